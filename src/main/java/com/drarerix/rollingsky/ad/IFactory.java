/*
 * Initialises the ad SDK once per Application, then builds IAds instances per activity and
 * interstitial type, or asks whether any is ready.
 */
package com.drarerix.rollingsky.ad;

import android.app.Activity;
import android.app.Application;

import com.drarerix.rollingsky.ad.base.IAdListener;

public interface IFactory {
    public void InitAdSdk(Application application);

    public IAds getAdInstance(Activity activity, int interstitialType, IAdListener listener);

    public boolean isSomeoneReady(Activity activity, int interstitialType);

}
