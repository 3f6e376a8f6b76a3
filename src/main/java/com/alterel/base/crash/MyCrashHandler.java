/*
 * Once initCrashHandler has stored the app's BaseDependence and register has made the singleton
 * the default uncaught-exception handler, every uncaught throwable goes through handleCrash. It
 * records the crash time, writes a UTF-8 text log of app facts and the stack trace to the
 * dependence's save path, uploads it on a helper thread when network access is allowed, and then
 * calls onFinishReport. The previous default handler still runs afterwards, so the process ends
 * the way it would have without this class.
 */
package com.alterel.base.crash;

import android.content.Context;
import android.util.Log;

import com.alterel.base.crash.util.net.CrashFileUploader;
import com.alterel.base.crash.util.system.ConflictCommons;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Handles the exceptions that no code catches: writes a crash log file, uploads it, then hands on
 * to the handler that was installed before.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "crash_sdk";

    private static MyCrashHandler sInstance;
    private static BaseDependence sDependence;

    private Thread.UncaughtExceptionHandler mPreviousHandler;

    /**
     * A later call swaps in the new dependence but keeps the same handler instance.
     */
    public static synchronized void initCrashHandler(BaseDependence dependence) {
        sDependence = dependence;
        if (sInstance == null) {
            sInstance = new MyCrashHandler();
        }
    }

    public static synchronized MyCrashHandler getInstance() {
        return sInstance;
    }

    public static BaseDependence getBaseDependence() {
        return sDependence;
    }

    public void register(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards against a second register: without the check the handler would record itself as
        // its own previous handler and call itself without end on a crash.
        if (current != this) {
            mPreviousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while reporting, a missing dependence included, is only logged, so the
        // previous handler is still reached.
        try {
            handleCrash(thread, ex);
        } catch (Throwable t) {
            Log.e(TAG, "crash handling failed", t);
        }
        if (mPreviousHandler != null) {
            mPreviousHandler.uncaughtException(thread, ex);
        }
    }

    private void handleCrash(Thread thread, Throwable ex) throws Exception {
        BaseDependence dep = sDependence;
        long now = System.currentTimeMillis();
        dep.saveRecentCrashTime(now);

        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        String content = "crash_key=" + dep.getCrashKey() + "\n"
                + "version=" + dep.getVERSION_CODE() + "\n"
                + "channel=" + dep.getChannelIdString() + "\n"
                + "data_version=" + dep.getDataVersionInt() + "\n"
                + "process=" + dep.GetProcName() + "\n"
                + "ui_process=" + dep.IsUIProcess() + "\n"
                + "root=" + dep.isMobileRoot() + "\n"
                + "app_start=" + dep.GetAppStartTime() + "\n"
                + "crash_time=" + now + "\n"
                + "thread=" + thread.getName() + "\n"
                + dep.getLogTagName() + "\n"
                + trace;

        File dir = new File(dep.getFileSavePath());
        dir.mkdirs();
        // The crash time keeps the names apart; for example, prefix log and time 1234 give
        // log_1234.txt.
        final String fileName = dep.getLogFileName() + "_" + now + ".txt";
        final File file = new File(dir, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        Log.e(TAG, "crash log written to " + file.getAbsolutePath());

        if (dep.isAllowAccessNetwork(dep.getContext())) {
            // The upload runs on its own thread, since the crashing thread may be the main thread.
            final String url = ConflictCommons.getPostCrashLogUrl(false);
            Thread upload = new Thread(new Runnable() {
                @Override
                public void run() {
                    CrashFileUploader.uploadCrashFile(fileName, url, file);
                }
            }, "crash-upload");
            upload.start();
            // Waits at most 30 seconds for the upload before onFinishReport and the previous
            // handler run; after a timeout the report goes on and leaves the upload thread
            // running.
            upload.join(30000);
        }
        dep.onFinishReport();
    }
}
