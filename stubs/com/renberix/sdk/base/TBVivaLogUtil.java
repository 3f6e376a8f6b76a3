package com.renberix.sdk.base;

import android.util.Log;

/** Stand-in for the mediation SDK's log helper. */
public final class TBVivaLogUtil {
    public static final String TAG = "TBViva";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
