/*
 * Static bridge between a Unity game and a payment backend: setContext stores the context and
 * activity, initPay builds a GzPayOfDefault and initializes it, and the purchase and subscription
 * calls then forward to that instance. Results go back to Unity through UnitySendMessage on the
 * GameObject named by unityObjectName. initPay must run before payOfProductID or
 * isClientSubscribeLogic, because payLogic stays null until then.
 */
package com.brinotix;

import android.app.Activity;
import android.content.Context;

import com.brinotix.pay.PayInterface;
import com.brinotix.platform.defaultPay.GzPayOfDefault;
import com.unity3d.player.UnityPlayer;

public class GzPay {
	public static PayInterface payLogic;

	public static String unityObjectName = "GzPay";
	
	//上下文
	public static Context c;
	public static Activity aca;
	public static void setContext(Context _c,Activity _a)
	{
		c=_c;
		aca = _a;
	}
	
	public static void initPay(){	
		Log("初始化支付");
		
		payLogic = new GzPayOfDefault();	
		payLogic.payInit();
	}
	
	public static void Log(String msg) {
		GzAndroid.Log(".pay " + msg);
	}
	public static void callUnity(String cmdStr, String params) {
    	UnityPlayer.UnitySendMessage(unityObjectName, cmdStr, params);
    }
	public static void callUnity(String cmdStr) {
    	// Sends an empty string as the message argument when the caller gives none.
    	UnityPlayer.UnitySendMessage(unityObjectName, cmdStr, "");
    }
    public static void payOfProductID(String payID,String description, int priceCents,String currency) {
    	
    	Log("payOf1");
    	payLogic.payOfProductID(payID,description, priceCents, currency);
    }
	public static void payOfProductID(String payID,String description, int priceCents,String currency,String notify_Url) {
    	
    	Log("payOf2");
    	payLogic.payOfProductID(payID,description, priceCents, currency,notify_Url);
    }
	
	public static boolean isClientSubscribeLogic() {	
		return payLogic.isClientSubscribeLogic();
	}

	
	public static void onGameExit() {
		Log("exit game");
	}
	
}
