/*
 * Static facade that logs each ad call with a ".ad" prefix and forwards it to the installed
 * Gz_Ad_Interface.
 */
package com.brinotix;

import android.app.Activity;
import android.content.Context;

import com.brinotix.ad.Gz_Ad_Interface;
import com.brinotix.ad.VivoAd;

/**
 * Unity's entry for ads. All members are static, so there is one ad logic per process. adLogic
 * stays null until setContext, so the ad calls throw NullPointerException before it. Results go
 * back to Unity from the ad logic (the Unity object "GzAd_Public").
 */
public class GzAd_Public {
	public static Gz_Ad_Interface adLogic;

	//上下文
	public static Context c;
	public static Activity aca;

	/**
	 * Installs this vivo build's ad logic with the given context. Calling again replaces it.
	 */
	public static void setContext(Context _c,Activity _a)
	{
		c=_c;
		aca = _a;
		// Always a VivoAd; the instance that was there before gets no further call.
		adLogic = new VivoAd();
		adLogic.setContext(c, aca);
	}

	public static void initAD() {
		Log("initAD");
		adLogic.initAD();
	}

	public static void loadInsert() {
		Log("loadInsert");
		adLogic.loadInsert();
	}

	public static void playInsert() {
		Log("playInsert");
		adLogic.playInsert();
	}

	public static void loadReward() {
		Log("loadReward");
		adLogic.loadReward();
	}

	public static void playReward() {
		Log("playReward");
		adLogic.playReward();
	}

	/**
	 * Unlike the other calls, this one writes no log line.
	 */
	public static boolean isCanShowVideoFunction() {
		return adLogic.isCanShowVideoFunction();
	}

	/**
	 * Goes through GzAndroid.Log, so ad lines appear under that class's tag.
	 */
	public static void Log(String msg) {
		GzAndroid.Log(".ad " + msg);
	}
}
