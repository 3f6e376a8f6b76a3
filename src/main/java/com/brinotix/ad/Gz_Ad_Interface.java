/*
 * Base for ad backends that report ad events to Unity. Subclasses implement init, load and play
 * for rewarded and interstitial ads, and call the helpers here, which turn each outcome into a
 * UnitySendMessage to the GameObject named by UNITY_CLASS_NAME. Subclasses share the context and
 * activity set by setContext through the getters. Banner, pause and resume hooks default to doing
 * nothing, so a backend may leave them out.
 */
package com.brinotix.ad;

import android.app.Activity;
import android.content.Context;

import com.brinotix.GzAndroid;
import com.unity3d.player.UnityPlayer;

public abstract class Gz_Ad_Interface {


	public static boolean LOG_Reward 	= true;
	public static boolean LOG_Banner	= true;
	
	public String UNITY_CLASS_NAME="";
	
	public Context c;
	public Activity aca;
	public Context getContext() {
		return c;
	}
	
	public boolean isTestFlag;
	public boolean isTest() {
		return isTestFlag;
	}

	public Activity getActivity() {
		return aca;
	}

	public void setContext(Context _c,Activity _a)
	{
		c=_c;
		aca = _a;
	}
	
	/**
	 * Every ad message goes to this GameObject name unless a subclass changes the field after
	 * construction.
	 */
	public Gz_Ad_Interface() {
		UNITY_CLASS_NAME = "GzAd_Public";
	}
	
	
	public abstract void initReward();
	
	public abstract void loadReward();
	
	public abstract void playReward();
	
	public void CallUnityLog() {
		GzAndroid.Log(" CallUnityLog" );
		// Unlike CallUnityLogic, this passes null as the message argument and reports an insert
		// load success.
		UnityPlayer.UnitySendMessage(UNITY_CLASS_NAME, "insert_load_success", null);
	}
	
	public void CallUnityInsertLoad(boolean isSuccess) {
		if(isSuccess) {
			CallUnityLogic(UNITY_CLASS_NAME, "insert_load_success");
		}else {
			CallUnityLogic(UNITY_CLASS_NAME, "insert_load_fail");
		}
	}
	
	public void CallUnityInsertPlay(boolean isSuccess) {
		if(isSuccess) {
			CallUnityLogic(UNITY_CLASS_NAME,"insert_play_success");
		}else {
			CallUnityLogic(UNITY_CLASS_NAME,"insert_play_fail");
		}
	}
	
	//插屏用途
	public abstract void initInsert();
	public abstract void loadInsert();
	public abstract void playInsert();
		
	public void CallUnityLogic(String ClassName,String sub_AdLogic) {
		GzAndroid.Log("CallUnityLogic : " +ClassName+"."+sub_AdLogic );
		// Every event carries the fixed argument "test"; only the method name tells Unity the
		// outcome.
		UnityPlayer.UnitySendMessage(ClassName, sub_AdLogic, "test");
	}
	
	public void callUnityRewardSuccess() {
		if(LOG_Reward) GzAndroid.Log("callUnityRewardSuccess");
		CallUnityLogic(UNITY_CLASS_NAME,"rewardSuccess");
	}
	
	public void callUnityRewardClose() {
		if(LOG_Reward) GzAndroid.Log("callUnityRewardClose");
		CallUnityLogic(UNITY_CLASS_NAME,"rewardADClose");
	}
	
	public void callUnityRewardCancel() {
		if(LOG_Reward) GzAndroid.Log("callUnityRewardCancel");
		CallUnityLogic(UNITY_CLASS_NAME,"rewardCancel");
	}
	
	public void callUnityRewardLoadSuccess() {
		CallUnityLogic(UNITY_CLASS_NAME,"reward_load_success");
	}
	
	public void callUnityRewardLoadFail() {
		CallUnityLogic(UNITY_CLASS_NAME,"reward_load_fail");
	}
	
	public void callUnityRewardPlayFail() {
		CallUnityLogic(UNITY_CLASS_NAME,"reward_play_fail");
	}

	
	
	public void initBanner() {
	}
	public abstract boolean isCanShowVideoFunction();
	public void   showBanner(){};
	public void    hideBanner(){};
	public void   callUnityCloseBanner(){};
	
	public int SetUnityScreenHeight(int unityHeight){
		return 0;
	}
	public void   loadBanner(){};
	
	/**
	 * Returns the screen height left outside the Unity view. For example, a screen 1920 high with
	 * unityHeight 1800 gives 120; 0 means no Unity height has been set.
	 */
	public int getFixBannerHeight() {
		if(GzAndroid.unityHeight==0)
		{return 0;}
		else{return GzAndroid.getScreenSize().y-GzAndroid.unityHeight;}
	}
	
	public int    getBannerY(){return 0;}
	
	public void onPause() {};
	public void onResume(){};
	
	
	public static void  CallUnityInitInsertSuccess(){}
	public abstract void initAD();
	public void adInitCompleteLogic(){
		CallUnityLogic(UNITY_CLASS_NAME,"adInitCompleteLogic");
	}
	
	public void setNeedAutoShowBanner() {};
	

}
