/*
 * Provides one background HandlerThread per process, started when first needed, to which callers
 * post Runnables. Every static accessor takes the class lock and calls ensureThreadLocked, so the
 * thread and its Handler are created once on first use and not replaced afterwards. changePriority
 * puts a priority change at the front of the queue so it runs before pending work.
 */
package com.drarerix.rollingsky.update;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.drarerix.rollingsky.update.utils.Utils;

public class UpdateTask extends HandlerThread {
	
	/**
	 * Created together with sHandler, and both are accessed only under the UpdateTask.class lock.
	 */
	private static UpdateTask sInstance;
	private static Handler sHandler;

	public UpdateTask() {
		super("UpdateTask", Process.THREAD_PRIORITY_DEFAULT);
	}

	/**
	 * Callers must hold the class lock. getLooper waits until the started thread has prepared its
	 * looper, so sHandler is bound to it.
	 */
	private static void ensureThreadLocked() {
		if (sInstance == null) {
			sInstance = new UpdateTask();
			sInstance.start();
			sHandler = new Handler(sInstance.getLooper());
		}
	}

	public static UpdateTask get() {
		synchronized (UpdateTask.class) {
			ensureThreadLocked();
			return sInstance;
		}
	}

	public static Handler getHandler() {
		synchronized (UpdateTask.class) {
			ensureThreadLocked();
			return sHandler;
		}

	}

	public static void post(Runnable r) {
		synchronized (UpdateTask.class) {
			ensureThreadLocked();
			sHandler.post(r);
		}
	}

	/**
     * 进程内生效,多进程时不生效
     */
	public static void changePriority(final boolean background) {
		synchronized (UpdateTask.class) {
			ensureThreadLocked();
			// Does nothing at all when Utils.bIsMultiProc is set.
			if (Utils.bIsMultiProc) {
				return;
			}
			if (background) {
                // Process.setThreadPriority without a thread id changes the calling thread, so the
                // change has to run on the task thread itself.
                sHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    }
                });
			} else {
                sHandler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                    }
                });
			}
		}
	}
}
