/*
 * Wraps android.util.Log with one fixed tag. The switch is read on every call, so debug and info
 * lines written before the config is loaded are dropped.
 */
package com.drarerix.rollingsky.utils;

import android.util.Log;

/**
 * Debug and info lines are written only while the config's log switch is on; errors always.
 */
public class LogUtil {
    public static final String TAG = "rollingsky";

    public static void d(String msg) {
        if (DataConfigUtil.isLogOpen()) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (DataConfigUtil.isLogOpen()) {
            Log.i(TAG, msg);
        }
    }

    public static void e(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
