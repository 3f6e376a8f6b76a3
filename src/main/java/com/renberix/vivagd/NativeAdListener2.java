/*
 * The load callback carries either the whole loaded list with one ECPM for the batch, or an
 * adapter error. The click and exposure callbacks name the single ad they concern.
 */
package com.renberix.vivagd;

import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.List;

/**
 * What a NativeCustomAdapter reports to its host: the load result with its ECPM, and the events
 * of the loaded ads.
 */
public interface NativeAdListener2 {
    void onNativeAdLoadSuccess(List<TBVivaNativeData> list, int ecpm);

    void onNativeAdFailToLoad(TBVivaAdapterError error);

    void onADClicked(TBVivaNativeData nativeData);

    void onADExposure(TBVivaNativeData nativeData);

    void onRenderFail(TBVivaAdapterError error);
}
