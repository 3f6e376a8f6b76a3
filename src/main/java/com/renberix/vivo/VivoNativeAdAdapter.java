/*
 * Loads native ads from the vivo SDK for a code id and wraps each returned NativeResponse as a
 * VivoNativeResponseData in one shared list. loadAd clears the list, builds request parameters
 * using the custom adapter's ad count, and starts the request. The SDK listener then fills the
 * list and reports success or failure to the AdLoadCallback. Click and show events are routed back
 * by finding each list entry whose response equals the one the SDK reports, then notifying that
 * entry's interaction listener and the callback. isReady and getNativeDataList read the same list,
 * so they reflect the latest load.
 */
package com.renberix.vivo;

import android.app.Activity;

import com.egrows.sdk.sdk.logger.SGVivaLog;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.base.TBVivaLogUtil;
import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.natives.TBVivaNativeData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class VivoNativeAdAdapter extends NativeAdAdapter{

    /**
     * Host activity, passed both to the SDK ad object and to each wrapped response.
     */
    Activity activity;

    /**
     * Supplies the requested ad count and the AdInfo attached to click and exposure events; when
     * it is null the event handlers notify nothing, not even the callback.
     */
    TBVivaCustomNativeAdapter adapter;

    /**
     * Shared by the load, click and show handlers and cleared at the start of each loadAd. Every
     * entry is a VivoNativeResponseData, which the event handlers cast to.
     */
    List<TBVivaNativeData> nativeDataList = new ArrayList<>();


    /**
     * Receives load results and events; each call on it is guarded by a null check.
     */
    AdLoadCallback listener;

    private VivoNativeAd vivoNativeAd;

    public VivoNativeAdAdapter (Activity activity , TBVivaCustomNativeAdapter adapter, AdLoadCallback listener) {
        this.activity = activity;
        this.adapter = adapter;
        this.listener = listener;
    }


    /**
     * Any Throwable raised while building or starting the request is reported as a load failure
     * with the adapter load error code and the throwable's message instead of propagating. options
     * and localParams are not read here.
     */
    @Override
    public void loadAd(final String codeId, Map<String, Object> options, Map<String, Object> localParams) {
        try {
            nativeDataList.clear();
            SGVivaLog.i(getClass().getSimpleName() + " loadAd " + codeId);

            // 构造广告请求参数
            NativeAdParams.Builder builder = new NativeAdParams.Builder(codeId);
            // One wrapper is created per response the SDK returns, so a count of 3 yields at most
            // 3 list entries.
            builder.setAdCount(adapter.getAdCount());
            NativeAdParams vivoAdParams = builder.build();

            vivoNativeAd = new VivoNativeAd(activity, vivoAdParams, new NativeAdListener() {
                @Override
                public void onADLoaded(List<NativeResponse> list) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onADLoaded---------");
                    // A null or empty response list is reported as a failure carrying the adapter
                    // load code and the code id, not as an empty success.
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i ++) {
                            NativeResponse response = list.get(i);
                            VivoNativeResponseData  vivoNativeResponseData = new VivoNativeResponseData(activity, adapter, response);
                            nativeDataList.add(vivoNativeResponseData);

                        }
                        if (listener != null) {
                            // The callback receives the field itself, not a copy, so a later
                            // loadAd clearing it empties the list the callback holds.
                            listener.onNativeAdLoadSuccess(nativeDataList);
                        }
                    } else {
                        if (listener != null) {
                            TBVivaAdapterError error = new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null or size be 0 " + codeId);
                            listener.onNativeAdFailToLoad(error);
                        }
                    }

                }

                @Override
                public void onClick(NativeResponse nativeResponse) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onClick---------" + nativeResponse.hashCode());
                    if (nativeDataList != null && nativeDataList.size() > 0) {
                        for(int index = 0; index < nativeDataList.size(); index ++) {
                            TBVivaNativeData nativeData = nativeDataList.get(index);
                            VivoNativeResponseData vivoNativeResponseData = (VivoNativeResponseData) nativeData;
                            NativeResponse  responseData = vivoNativeResponseData.nativeResponse;
                            // Responses are matched with equals; if several entries match, each
                            // triggers both notifications.
                            if (responseData != null && responseData.equals(nativeResponse) && adapter != null) {
                                AdInfo adInfo = adapter.getAdInFo();
                                if (vivoNativeResponseData.interactionListener !=  null) {
                                    vivoNativeResponseData.interactionListener.onADClicked(adInfo);
                                }
                                if (listener != null) {
                                    listener.onADClicked(nativeData);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onNoAD---------" + adError.toString());
                    if (listener != null) {
                        // The SDK's error code and message are forwarded unchanged.
                        TBVivaAdapterError error = new TBVivaAdapterError(adError.getErrorCode(), adError.getErrorMsg());
                        listener.onNativeAdFailToLoad(error);
                    }
                }

                @Override
                public void onAdShow(NativeResponse nativeResponse) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onAdShow---------" + nativeResponse.hashCode());
                    if (nativeDataList != null && nativeDataList.size() > 0) {
                        for(int index = 0; index < nativeDataList.size(); index ++) {
                            TBVivaNativeData nativeData = nativeDataList.get(index);
                            VivoNativeResponseData vivoNativeResponseData = (VivoNativeResponseData) nativeData;
                            NativeResponse  responseData = vivoNativeResponseData.nativeResponse;
                            if (responseData != null && responseData.equals(nativeResponse) && adapter != null) {
                                AdInfo adInfo = adapter.getAdInFo();
                                if (vivoNativeResponseData.interactionListener !=  null) {
                                    vivoNativeResponseData.interactionListener.onADExposed(adInfo);
                                }

                                if (listener != null) {
                                    listener.onADExposure(nativeData);
                                }
                            }
                        }
                    }
                }
            });
             // 发起广告请求
            vivoNativeAd.loadAd();
        } catch(Throwable e) {
            SGVivaLog.i(getClass().getSimpleName() + " catch throwable " + e);
            if (listener != null) {
                listener.onNativeAdFailToLoad(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
            }
        }

    }

    @Override
    public boolean isReady() {
        // True once the latest load wrapped at least one response; stays true until the next
        // loadAd clears the list.
        return nativeDataList.size() > 0;
    }

    @Override
    public void destroy() {
        // Only drops the reference to the SDK object; the wrapped list keeps its entries, so
        // isReady still reports them.
        if(vivoNativeAd != null) {
            vivoNativeAd = null;
        }
    }

    @Override
    public List<TBVivaNativeData> getNativeDataList() {
        // Returns the live field, so callers see later additions and clears.
        return nativeDataList;
    }
}
