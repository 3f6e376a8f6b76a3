/*
 * Builds a view intent for the url, pins it to the Play store package and starts it through
 * Commons. A missing store app therefore yields false rather than an exception.
 */
package com.drarerix.rollingsky.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ComponentUtil {

    /**
     * Opens the url in the Google Play store app.
     */
    public static boolean startGooglePlayByUrl(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(PackageUtil.GOOGLE_PLAY_PKG);
        return Commons.startActivity(context, intent);
    }
}
