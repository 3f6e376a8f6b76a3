/*
 * Static holder of the host context and activity, with a debug-log helper and a screen-size query.
 */
package com.brinotix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * The host's context for the ad and pay logic. AppActivity sets it in onCreate; VivoAd builds its
 * ads on c and aca. unityHeight is the height of the Unity view, 0 while unset.
 */
public class GzAndroid {
	public static Context c;
	public static Activity aca;
	public static int unityHeight = 0;

	public static void setContext(Context _c, Activity _a)
	{
		c = _c;
		aca = _a;
	}

	public static void Log(String msg) {
		// Every message goes under the single tag GzAndroid at debug level.
		android.util.Log.d("GzAndroid", msg);
	}

	/**
	 * The full screen size in pixels, system bars included.
	 */
	public static Point getScreenSize() {
		Point size = new Point();
		// Throws NullPointerException when called before setContext, because c is still null then.
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getRealSize(size);
		return size;
	}
}
