/*
 * Both methods catch every exception and log it through CMLog, so callers get a boolean instead of
 * a crash.
 */
package com.drarerix.rollingsky.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts activities and services from any context; a failure to start is logged, not thrown.
 */
public class Commons {
    private static final String TAG = "Commons";

    public static boolean startActivity(Context context, Intent intent) {
        try {
            // Outside an activity a new task is needed.
            if (!(context instanceof Activity)) {
                // The flag is added to the caller's own intent, so the intent passed in stays
                // changed after this call.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            CMLog.printStackTrace(TAG, e);
            return false;
        }
    }

    public static boolean startService(Context context, Intent intent) {
        try {
            // startService answers null when no matching service is found, and that null becomes
            // false here.
            return context.startService(intent) != null;
        } catch (Exception e) {
            CMLog.printStackTrace(TAG, e);
            return false;
        }
    }
}
