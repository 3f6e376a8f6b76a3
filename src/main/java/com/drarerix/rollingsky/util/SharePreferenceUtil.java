/*
 * Saves an editor's pending changes using the method that the API level allows. The boolean from
 * commit() is not passed back, so callers never learn of a failed write.
 */
package com.drarerix.rollingsky.util;

import android.content.SharedPreferences;

public class SharePreferenceUtil {

    /**
     * Writes in the background where apply() exists (API 9), else blocks on commit().
     */
    public static void applyToEditor(SharedPreferences.Editor ed) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            ed.apply();
        } else {
            ed.commit();
        }
    }
}
