/*
 * Ad backend built on the TBViva SDK: initAD starts the SDK and creates one rewarded and one
 * interstitial ad object for fixed placement ids, and the load and play methods drive those
 * objects. Two listener objects turn SDK callbacks into the Unity messages of the base class.
 * initAD must run before any load or play call, since the ad objects are static fields created
 * there. The listeners are attached only in loadInsert and loadReward, so events reach Unity only
 * after a load.
 */
package com.brinotix.ad;

import com.brinotix.GzAndroid;
import com.renberix.sdk.TBVivaAd;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.interstitial.TBVivaInterstitial;
import com.renberix.sdk.interstitial.TBVivaInterstitialListener;
import com.renberix.sdk.interstitial.TBVivaInterstitialRequest;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.reward.TBVivaReward;
import com.renberix.sdk.reward.TBVivaRewardInfo;
import com.renberix.sdk.reward.TBVivaRewardListener;
import com.renberix.sdk.reward.TBVivaRewardRequest;

import java.util.HashMap;

public class VivoAd extends Gz_Ad_Interface
{
	private static String appId="YOUR_APP_ID";
	private static TBVivaInterstitial interstitialAd;
	private static TBVivaReward
			rewardVideoAd;
	private static String insertId="YOUR_INSERT_PLACEMENT_ID";
	private static String rewardId="YOUR_REWARD_PLACEMENT_ID";
	//插屏
	private TBVivaInterstitialListener wmInterstitialAdListener = new TBVivaInterstitialListener() {
		@Override
		public void onInterstitialAdLoadSuccess(String placementId) {
			CallUnityInsertLoad(true);
			log("insert ad is loaded");
		}

		@Override
		public void onInterstitialAdLoadError(TBVivaError wmError, String placementId) {
			log("插屏加载失败"+wmError.getErrorCode()+":"+wmError.getMessage());
			CallUnityInsertLoad(false);
		}

		@Override
		public void onInterstitialAdPlayStart(AdInfo info) {
			//播放开始回调

		}

		@Override
		public void onInterstitialAdPlayEnd(AdInfo info) {
			//播放结束回调

			CallUnityInsertPlay(true);
			log("insertAd is end");
		}

		@Override
		public void onInterstitialAdPlayError(TBVivaError wmError, String placementId) {
			//播放错误回调
			log("insertad play error");
			CallUnityInsertPlay(false);
		}

		@Override
		public void onInterstitialAdClicked(AdInfo info) {
			//点击回调
		}

		@Override
		public void onInterstitialAdClosed(AdInfo info) {
			//插屏关闭回调
			CallUnityInsertPlay(true);
			log("insertAd is close");
		}
	};

	//激励
	private TBVivaRewardListener wmRewardAdListener = new TBVivaRewardListener() {

		@Override
		public void onVideoAdLoadSuccess(String placementId) {
			callUnityRewardLoadSuccess();
			log("reward ad is loaded");
		}
		@Override
		public void onVideoAdLoadError(TBVivaError wmError, String placementId) {
			log("reward加载失败"+wmError.getErrorCode()+":"+wmError.getMessage());
			callUnityRewardLoadFail();
		}

		@Override
		public void onVideoAdPlayStart(AdInfo info) {
			//播放开始回调
		}

		@Override
		public void onVideoAdPlayEnd(AdInfo info) {
			//播放结束回调
		}

		@Override
		public void onVideoAdPlayError(TBVivaError wmError, String placementId) {
			//播放错误回调
		}

		@Override
		public void onVideoAdClicked(AdInfo info) {
			//点击回调
		}

		@Override
		public void onVideoRewarded(AdInfo info, TBVivaRewardInfo verify) {
			//奖励回调
			callUnityRewardSuccess();
			log("rewardAd is over");
		}

		@Override
		public void onVideoAdClosed(AdInfo info) {
			//激励视频关闭回调
			callUnityRewardClose();
		}
	};


	@Override
	public void initAD() {
		HashMap<String,String>map=new HashMap<>();
		TBVivaAd.sharedAds().initCustomMap(map);
		TBVivaAd.sharedAds().setAdult(true);
		TBVivaAd.sharedAds().setPersonalizedAdvertisingOn(true);
		// The SDK starts with the context from GzAndroid, while the ad objects below use its
		// activity.
		TBVivaAd.sharedAds().startWithAppId(GzAndroid.c,appId);
		TBVivaRewardRequest rewardRequest = new TBVivaRewardRequest(rewardId, null, null);
		rewardVideoAd= new TBVivaReward(GzAndroid.aca,rewardRequest);
		TBVivaInterstitialRequest interstitialRequest = new TBVivaInterstitialRequest(insertId, null, null);
		interstitialAd = new TBVivaInterstitial(GzAndroid.aca,interstitialRequest);
		log("init is end");
		// Unity is told initialization finished as soon as the objects exist, without waiting for
		// any ad to load.
		adInitCompleteLogic();
	}

	@Override
	public void initInsert() {

	}

	@Override
	public void loadInsert() {
		log("insert ad is load start");
		// The listener is set on each load, so the callbacks that report load and play results are
		// attached before the request starts.
		interstitialAd.setInterstitialAdListener(wmInterstitialAdListener);
		interstitialAd.loadAd();
		log("insert ad is load end");
	}

	@Override
	public void playInsert() {
		log("insert ad is show start");
		//只有ready才可以显示
		if (interstitialAd.isReady()){
			interstitialAd.show(GzAndroid.aca, null);
		} else {
			log("ad insert is not ready");
		}
	}

	@Override
	public void initReward() {

	}

	@Override
	public boolean isCanShowVideoFunction() {
		// Always reports rewarded video as available, even before a load has finished.
		return true;
	}

	@Override
	public void loadReward() {
		log("reward ad is load start");
		rewardVideoAd.setRewardedAdListener(wmRewardAdListener);
		rewardVideoAd.loadAd();
		log("reward ad is load end");
	}

	@Override
	public void playReward() {
		log("reward ad is show start");
		//只有ready才可以显示
		if (rewardVideoAd != null && rewardVideoAd.isReady()) {
			rewardVideoAd.show(GzAndroid.aca, null);
		} else {
			log("Ad is not ready");
		}
		log("reward ad is show end");
	}
	/**
	 * Prints to standard output with a fixed prefix rather than through GzAndroid.Log.
	 */
	private static void log(String content){
		System.out.println("===="+"vivo:"+content);
	}
}
