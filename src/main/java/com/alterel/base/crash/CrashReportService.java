/*
 * Static, process-wide flag for a failed crash upload, plus a warning log; the field is volatile,
 * so a thread other than the one that set the flag sees the new value.
 */
package com.alterel.base.crash;

import android.util.Log;

/**
 * Keeps whether the last crash upload failed.
 */
public class CrashReportService {

    private static volatile boolean sUploadFailed = false;

    public static boolean isUploadFailed() {
        return sUploadFailed;
    }

    public static void setUploadFailed(boolean failed) {
        sUploadFailed = failed;
    }

    public static void onUploadFailed() {
        Log.w("crash_sdk", "crash upload failed, the log file stays for the next try");
    }
}
