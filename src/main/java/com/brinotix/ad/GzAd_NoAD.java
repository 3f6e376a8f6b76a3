/*
 * Ad backend with no real network: while isSimulationOrNoAd is true, it answers init, load and
 * play calls at once with the success messages Unity expects, so the game flow runs without ads.
 */
package com.brinotix.ad;

import com.brinotix.GzAndroid;

public class GzAd_NoAD extends Gz_Ad_Interface{

	public static boolean isSimulationOrNoAd=true;
	public GzAd_NoAD() {}

	@Override
	public void initAD(){
		adInitCompleteLogic();

	}

	@Override
	public void initInsert() {
		
	}

	@Override
	public void loadInsert() {
		if(isSimulationOrNoAd) {
			CallUnityInsertLoad(true);
		}
		
	}

	@Override
	public void playInsert() {
		
	}

	@Override
	public void initReward() {
		
		
	}

	@Override
	public void loadReward() {
		if(isSimulationOrNoAd) {
			callUnityRewardLoadSuccess();
		}
	}

	@Override
	public void playReward() {
		// Sends the reward message before the close message.
		if(isSimulationOrNoAd) {
			callUnityRewardSuccess();
			callUnityRewardClose();
		}
	}

	
	@Override
	public boolean isCanShowVideoFunction() {
		GzAndroid.Log("isCanShowVideoFunction" +isSimulationOrNoAd);
		return isSimulationOrNoAd;
	}
	

}
