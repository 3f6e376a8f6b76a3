/*
 * Writes messages and stack traces to Android's log under the caller's tag. String.valueOf turns a
 * null message into "null" before it reaches Log.
 */
package com.drarerix.rollingsky.util;

import android.util.Log;

/**
 * Tagged logging for the app's own classes.
 */
public class CMLog {

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void printStackTrace(String tag, Throwable e) {
        Log.e(tag, Log.getStackTraceString(e));
    }
}
