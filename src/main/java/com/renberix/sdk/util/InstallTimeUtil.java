/*
 * Returns the app's first-install time, in whole seconds since the epoch, as a decimal string; if
 * the package lookup throws, it returns the current time instead.
 */
package com.renberix.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class InstallTimeUtil {
    public static String getInstallTime(Context context) {
        long installTimeSeconds = System.currentTimeMillis() / 1000;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            installTimeSeconds = packageInfo.firstInstallTime / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(installTimeSeconds);
    }
}
