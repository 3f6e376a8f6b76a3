/*
 * Three paths meet in download: an explicit package request, an update found by a check, and a
 * resume broadcast. download stores the info and mode in fields and streams the file on
 * UpdateTask. It then returns to the main thread, where it clears the busy flag, notifies or opens
 * the installer, and stops the service. The receiver lives from onCreate to onDestroy.
 */
package com.drarerix.rollingsky.update.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.drarerix.rollingsky.update.R;
import com.drarerix.rollingsky.update.UpdateManager;
import com.drarerix.rollingsky.update.UpdateTask;
import com.drarerix.rollingsky.update.model.UpdateInfo;
import com.drarerix.rollingsky.update.ui.WhilteTileUpdateDialog;
import com.drarerix.rollingsky.update.utils.FileUtils;
import com.drarerix.rollingsky.update.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs update checks and package downloads. "tag_update_info" downloads that package; otherwise
 * "is_initiative"/"is_background" start a check. A silent check downloads in the background and
 * then posts a notification; a download the user started opens the installer. The
 * "control_service" broadcast stops (10002) and resumes (10001) the download, which goes on from
 * where it stopped.
 */
public class UpdateService extends Service {
	public static final int NOTIFICATION_ID = 6001;

	/**
	 * The last download's info and mode, kept so that a 10001 resume can repeat it in the same
	 * mode; null before the first download.
	 */
	private UpdateInfo mInfo;
	private boolean mSilent;
	/**
	 * Set and cleared on the main thread only. While it is true, every further download call is
	 * ignored, whether a resume or a new request.
	 */
	private boolean mDownloading;
	/**
	 * Written by the receiver on the main thread and read by the worker between chunks, so it must
	 * be volatile.
	 */
	private volatile boolean mStopped;

	private final BroadcastReceiver mControlReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int action = intent.getIntExtra("receive_action", 0);
			LogUtil.d("control_service " + action);
			if (action == 10002) {
				mStopped = true;
			} else if (action == 10001 && mInfo != null) {
				download(mInfo, mSilent);
			}
		}
	};

	public static void startUpdateService(Context context, Bundle extra) {
		Intent intent = new Intent(context, UpdateService.class);
		intent.putExtras(extra);
		context.startService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(mControlReceiver, new IntentFilter("control_service"));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mControlReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		// An explicit package request downloads in foreground mode, so completion opens the
		// installer directly.
		UpdateInfo info = (UpdateInfo) intent.getSerializableExtra("tag_update_info");
		if (info != null) {
			download(info, false);
		} else {
			final boolean silent = intent.getBooleanExtra("is_background", false);
			UpdateManager.checkUpdate(this, silent, intent.getBooleanExtra("is_initiative", false), null, new UpdateManager.IUpdateBack() {
				@Override
				public void onUpdate(UpdateInfo updateInfo) {
					// An update found by the check always downloads in silent mode, whatever
					// is_background held, and ends in a notification.
					download(updateInfo, true);
				}
			});
		}
		return START_NOT_STICKY;
	}

	/** Main thread only; one download at a time. */
	private void download(final UpdateInfo info, final boolean silent) {
		if (mDownloading) {
			return;
		}
		mInfo = info;
		mSilent = silent;
		// Reset so that a stop sent during an earlier download does not end this one at once.
		mStopped = false;
		mDownloading = true;
		UpdateTask.post(new Runnable() {
			@Override
			public void run() {
				final boolean done = fetch(info);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Cleared before the result is checked, so a stopped or failed download
						// can be resumed or requested again.
						mDownloading = false;
						if (!done) {
							return;
						}
						if (silent) {
							notifyDownloaded(info);
						} else {
							WhilteTileUpdateDialog.install(UpdateService.this, info);
						}
						// The service stops only after success. After a failure it keeps running,
						// so its receiver can still take a resume.
						stopSelf();
					}
				});
			}
		});
	}

	/** Downloads into the temporary file, continuing a partial one; true once the package is complete. */
	private boolean fetch(UpdateInfo info) {
		File apk = new File(FileUtils.getApkPath(this, info, false));
		// A complete package left by an earlier run counts as success at once, with no network
		// use.
		if (apk.isFile()) {
			return true;
		}
		File temp = new File(FileUtils.getApkPath(this, info, true));
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(info.downloadUrl).openConnection();
			if (temp.length() > 0) {
				// Asks only for the rest, e.g. a 1048576-byte temp file sends "bytes=1048576-".
				conn.setRequestProperty("Range", "bytes=" + temp.length() + "-");
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
				conn.disconnect();
				return false;
			}
			try (InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(temp, status == HttpURLConnection.HTTP_PARTIAL)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					if (mStopped) {
						// Stopping keeps the bytes written so far, so the next fetch resumes from
						// there.
						return false;
					}
					out.write(buf, 0, n);
				}
			} finally {
				conn.disconnect();
			}
			// The final name appears only once the body is complete, which the apk.isFile check
			// above relies on; a failed rename reports failure.
			return temp.renameTo(apk);
		} catch (Exception e) {
			LogUtil.e(e);
			return false;
		}
	}

	private void notifyDownloaded(UpdateInfo info) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(getPackageName(), "com.drarerix.rollingsky.AppActivity"));
		intent.putExtra("notification_update", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The fixed request code with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes
		// its extras each time.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(getString(R.string.update_downloaded) + info.newVerName)
				.setContentText(getString(R.string.update_click_install))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
	}
}
