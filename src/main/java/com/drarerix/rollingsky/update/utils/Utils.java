/*
 * Static helpers with no state apart from the two flags. Lookups that can fail return "", 0 or
 * false instead of throwing.
 */
package com.drarerix.rollingsky.update.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Calendar;

/**
 * App, device and channel facts the update check sends and the update rules read.
 */
public class Utils {
	/** The store channels whose own market updates the app: a silent check hands them nothing. */
	public static final int CHANNEL_MI = 200004;
	public static final int CHANNEL_YYB = 200008;

	/** The app's distribution channel, set by UpdateManager.setChannelId. */
	public static int sChannelId;
	/** True when the update work runs in more than one process. */
	public static boolean bIsMultiProc;

	/**
	 * sChannelId starts at 0, so neither channel test is true until a channel id is set.
	 */
	public static boolean isMIChannel() {
		return sChannelId == CHANNEL_MI;
	}

	public static boolean isYYBChannel() {
		return sChannelId == CHANNEL_YYB;
	}

	public static String getAndroidID(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Settings can return null for this id; callers get "" instead.
		return id == null ? "" : id;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** "" when the package is unknown. */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 0 when the package is unknown. */
	public static int getVersionCode(Context context) {
		try {
			// Reads the int versionCode field of the package info.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/** Today as year and day of the year, e.g. "2024-35". */
	public static String getDayConcatYear() {
		Calendar calendar = Calendar.getInstance();
		// The day of the year is not padded, so day 5 gives "-5". With the year in front, the
		// string changes every day and is never repeated in a later year.
		return calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.DAY_OF_YEAR);
	}

	public static boolean isNetConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No connectivity service, or no active network, counts as disconnected.
		return info != null && info.isConnected();
	}
}
