/*
 * Load success delivers the ready ads as a list and failure a TBVivaAdapterError; click and
 * exposure each name the one ad they concern.
 */
package com.renberix.vivo;

import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.List;

/**
 * What a NativeAdAdapter reports to its host: the load result and the events of the loaded ads.
 */
public interface AdLoadCallback {
    void onNativeAdLoadSuccess(List<TBVivaNativeData> list);

    void onNativeAdFailToLoad(TBVivaAdapterError error);

    void onADClicked(TBVivaNativeData nativeData);

    void onADExposure(TBVivaNativeData nativeData);
}
