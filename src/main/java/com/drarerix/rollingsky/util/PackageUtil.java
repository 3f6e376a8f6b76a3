/*
 * Checks for the Play store by its package name through KInfocCommon. ComponentUtil uses the same
 * name to pin its Play intents.
 */
package com.drarerix.rollingsky.util;

import android.content.Context;

public class PackageUtil {
    public static final String GOOGLE_PLAY_PKG = "com.android.vending";

    /**
     * Whether the Google Play store app is installed.
     */
    public static boolean isGPAvailable(Context context) {
        return KInfocCommon.isApplicationExsit(context, GOOGLE_PLAY_PKG);
    }
}
