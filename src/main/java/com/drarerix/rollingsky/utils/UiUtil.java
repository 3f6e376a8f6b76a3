/*
 * Shows a fixed-text notice dialog on the given activity.
 */
package com.drarerix.rollingsky.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.drarerix.rollingsky.base.R;

public class UiUtil {

    /**
     * Tells a user under minAge about the play-time rules; one OK button closes it.
     */
    public static void showOnlyForSpecificUserDialog(Activity activity, int minAge) {
        // A null or finishing activity gets no dialog, so no window is opened on an activity that
        // is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog is not cancelable, so Back does not close it. The null OK listener simply
        // dismisses it.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.only_for_specific_user)
                .setPositiveButton(R.string.ok, null)
                .setCancelable(false)
                .show();
    }
}
