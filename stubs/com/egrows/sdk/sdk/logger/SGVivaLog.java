package com.egrows.sdk.sdk.logger;

import android.util.Log;

/** Stand-in for the mediation SDK's logger. */
public final class SGVivaLog {
    public static void i(String msg) {
        Log.i("SGVivaLog", msg);
    }
}
