/*
 * Routes a URL either into the Google Play app through ComponentUtil or to any ACTION_VIEW handler
 * through Commons.startActivity, based on a prefix check and PackageUtil.isGPAvailable.
 */
package com.drarerix.rollingsky.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class MarketUtil {


	/**
	 * 是否是google play链接
	 * @param url
	 * @return
     */
	public static boolean isGooglePlayUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		return url.startsWith("https://play.google.com") || url.startsWith("http://play.google.com") ||  url.startsWith("market:");
	}


	/**
	 *去google play
	 * @param context
	 * @param url
     */
	public static void goToGP(Context context, String url) {
		if (TextUtils.isEmpty(url) || (null == context)) {
			return;
		}
        // The store path needs both a store URL and an available store. Otherwise even a store
        // link opens through a generic view intent.
        if(isGooglePlayUrl(url) && PackageUtil.isGPAvailable(context) ){
            ComponentUtil.startGooglePlayByUrl(url, context);
        }else{
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            Commons.startActivity(context, intent);
        }
	}

	/**
	 * 去浏览器
	 * @param context
	 * @param url
     */
	public static void goToBrowser(Context context, String url) {
		// Leaves the choice of handling app to the system's intent resolution.
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		Commons.startActivity(context, it);
	}
}
