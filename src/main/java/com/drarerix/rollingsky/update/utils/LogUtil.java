/*
 * d writes a debug line; e writes the throwable's text with its stack trace as an error line.
 */
package com.drarerix.rollingsky.update.utils;

import android.util.Log;

/**
 * Log output of the update package, under one tag.
 */
public class LogUtil {
	private static final String TAG = "GameUpdate";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
