/*
 * Do-nothing IAds base class: every hook is empty and every boolean query returns false, so
 * subclasses override only the calls their ad network needs.
 */
package com.drarerix.rollingsky.ad.base;

import android.app.Activity;
import android.content.Intent;

public class BaseAds implements IAds {
	
	@Override
	public void prepare() {
	}
	
	@Override
    public boolean show() {
        return false;
    }

	@Override
	public boolean canShow() {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPaused(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void setListener(IAdListener listener) {
	}
	
	@Override
	public boolean activityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

}
