/*
 * Builds package paths from the package name and the offered version code, so downloads of
 * different versions never share a file. The folder is created on every lookup, and
 * deleteLocalUpdate empties it.
 */
package com.drarerix.rollingsky.update.utils;

import android.content.Context;

import com.drarerix.rollingsky.update.model.UpdateInfo;

import java.io.File;

/**
 * Where the update packages are kept: one file per version in the app's external files folder
 * (readable by the package installer), falling back to its files folder.
 */
public class FileUtils {

	private static File getUpdateDir(Context context) {
		File dir = context.getExternalFilesDir("update");
		if (dir == null) {
			// getExternalFilesDir returns null when shared storage is unavailable.
			dir = new File(context.getFilesDir(), "update");
		}
		dir.mkdirs();
		return dir;
	}

	/**
	 * @param temp
	 *            true for the file a download writes into before it is complete
	 */
	public static String getApkPath(Context context, UpdateInfo updateInfo, boolean temp) {
		// For version 12 this gives <package>_12.apk, and <package>_12.apk.tmp while the download
		// is in progress.
		String name = Utils.getPackageName(context) + "_" + updateInfo.newVerCode + ".apk";
		return new File(getUpdateDir(context), temp ? name + ".tmp" : name).getAbsolutePath();
	}

	public static boolean isApkExist(String path) {
		return path != null && new File(path).isFile();
	}

	/** Deletes every downloaded and partly downloaded package. */
	public static void deleteLocalUpdate(Context context) {
		File[] files = getUpdateDir(context).listFiles();
		// listFiles returns null when the folder can't be listed.
		if (files == null) {
			return;
		}
		for (File file : files) {
			file.delete();
		}
	}
}
