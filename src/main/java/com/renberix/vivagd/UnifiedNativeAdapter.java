/*
 * Loads native ad data items through the ad SDK's NativeUnifiedAD and wraps each one as
 * UnifiedNativeData for the host framework. loadAd clears dataList, builds a listener and creates
 * the loader, passing a bidding response string when the bidding type is 0. It then applies video
 * duration limits from localExtras and requests adapter.getAdCount() items. onADLoaded fills
 * dataList and reports the first nonzero eCPM, and the resume hook and win/loss notices later walk
 * the same list.
 */
package com.renberix.vivagd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.egrows.sdk.sdk.logger.SGVivaLog;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.base.TBVivaLogUtil;
import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class UnifiedNativeAdapter extends NativeCustomAdapter {
    /**
     * Supplies bidding type, bidding response string and ad count; loadAd and the callbacks'
     * logging call it without a null check.
     */
    TBVivaCustomNativeAdapter adapter;
    private Context context;
    NativeAdListener2 listener;
    /**
     * Wrappers from the latest load in SDK order, cleared at the start of each loadAd. Only
     * UnifiedNativeData is added, which the casts in the notices rely on.
     */
    List<TBVivaNativeData> dataList = new ArrayList<>();
    private NativeUnifiedAD nativeUnifiedAD;
    /**
     * Set once in the constructor and passed unchanged to every wrapper; it does not decide
     * whether the confirm listener is attached.
     */
    boolean downloadConfirmEnabled;

    public UnifiedNativeAdapter(Context context, boolean downloadConfirm, TBVivaCustomNativeAdapter adapter, NativeAdListener2 listener) {
        this.context = context;
        this.downloadConfirmEnabled = downloadConfirm;
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void loadAd(String placementId, Map<String, Object> options, final Map<String, Object> localExtras) {
        try {
            // Clearing first makes isLoaded report false until this load succeeds.
            dataList.clear();
            SGVivaLog.i(getClass().getSimpleName() + " loadAd " + placementId);
            NativeADUnifiedListener nativeADUnifiedListener = new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    SGVivaLog.i(adapter.getClass().getSimpleName() + " onADLoad()");
                    // An empty or null result becomes a load failure naming the placement id.
                    if(list == null || list.isEmpty()){
                        if (listener != null) {
                            TBVivaAdapterError error = new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null or size be 0 " + placementId);
                            listener.onNativeAdFailToLoad(error);
                        }
                        return;
                    }
                    int bestEcpm = 0;
                    for (int i = 0; i < list.size(); i++) {
                        NativeUnifiedADData nativeADDataRef = list.get(i);
                        // Every item gets the shared confirm listener, and the wrapper separately
                        // receives localExtras and downloadConfirmEnabled.
                        nativeADDataRef.setDownloadConfirmListener(GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER);
                        UnifiedNativeData nativeData = new UnifiedNativeData(nativeADDataRef, adapter, localExtras, downloadConfirmEnabled);
                        dataList.add(nativeData);
                        // Keeps the first nonzero eCPM in list order: items reporting 0, 80 and
                        // 100 give 80.
                        if(bestEcpm == 0) {
                            bestEcpm = nativeADDataRef.getECPM();
                        }
                    }

                    if (listener != null) {
                        listener.onNativeAdLoadSuccess(dataList, bestEcpm);
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    SGVivaLog.i(adapter.getClass().getSimpleName() + " onNoAD " + adError.getErrorCode() + ":" + adError.getErrorMsg());
                    if (listener != null) {
                        // The SDK code and message pass through, with a detail code derived from
                        // the message by GDTAdapterProxy.getDetailCode.
                        TBVivaAdapterError error = new TBVivaAdapterError(adError.getErrorCode(), GDTAdapterProxy.getDetailCode(adError.getErrorMsg()), adError.getErrorMsg());
                        listener.onNativeAdFailToLoad(error);
                    }
                }
            };

            // Bidding type 0 passes the bidding response string to the constructor; other types
            // load without it.
            if (adapter.getBiddingType() == 0) {
                nativeUnifiedAD = new NativeUnifiedAD(context, placementId, nativeADUnifiedListener, adapter.getHbResponseStr());
            }else{
                nativeUnifiedAD = new NativeUnifiedAD(context, placementId, nativeADUnifiedListener);
            }

            if(localExtras != null){
                Object  minValue = localExtras.get("minVideoDuration");
                Object  maxValue = localExtras.get("maxVideoDuration");
                // A minimum of 5 or more is applied, a smaller one is ignored, and unparsable text
                // sets 5. The maximum below applies 60 or less, ignores larger values and falls
                // back to 60. A non-text value throws on the cast and ends as a load failure in
                // the catch below.
                if(!TextUtils.isEmpty((CharSequence) minValue)){
                    try{
                        int min = Integer.parseInt((String) minValue);
                        if(min >= 5){
                            nativeUnifiedAD.setMinVideoDuration(min);
                        }
                    }catch(Exception e){
                        nativeUnifiedAD.setMinVideoDuration(5);
                    }
                }

                if(!TextUtils.isEmpty((CharSequence) maxValue)){
                    try{
                        int max = Integer.parseInt((String) maxValue);
                        if(max <= 60){
                            nativeUnifiedAD.setMaxVideoDuration(max);
                        }
                    }catch(Exception e){
                        nativeUnifiedAD.setMaxVideoDuration(60);
                    }
                }
            }

            // Starts the asynchronous load; results arrive through the listener above.
            nativeUnifiedAD.loadData(adapter.getAdCount());
        } catch (Throwable th) {
            // Any throwable during setup is reported once as a load failure with its message.
            SGVivaLog.i(getClass().getSimpleName() + " catch throwable " + th);
            if (listener != null) {
                listener.onNativeAdFailToLoad(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), th.getMessage()));
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Resumes only wrappers whose remembered activity equals the one being resumed, so ads
        // tied to other activities are left alone. Wrappers with no activity reference are
        // skipped.
        if (dataList != null) {
            for (TBVivaNativeData tbNativeData : dataList) {
                if (tbNativeData instanceof UnifiedNativeData) {
                    UnifiedNativeData gdtData = (UnifiedNativeData) tbNativeData;
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "---------resume----------");
                    if(gdtData.activityRef != null && activity.equals(gdtData.activityRef.get())){
                        if(gdtData.adData != null){
                            gdtData.adData.resume();
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean isLoaded() {
        // True once the latest load has added at least one wrapper.
        return dataList.size() > 0;
    }

    @Override
    public List<TBVivaNativeData> getAdList() {
        // Returns the live list, which a later loadAd clears and refills.
        return dataList;
    }

    @Override
    public void destroy() {
        // Only drops the loader reference; the wrappers and their ad data remain in dataList.
        if (nativeUnifiedAD != null) {
            nativeUnifiedAD = null;
        }
    }

    @Override
    public void sendWinNotice(int ecpm) {
        // Forwards the winning price to every wrapper's ad data, skipping wrappers whose data is
        // null.
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                UnifiedNativeData unifiedNativeData = (UnifiedNativeData) dataList.get(i);
                NativeUnifiedADData gdtNativeAdData = unifiedNativeData.adData;
                if (gdtNativeAdData != null) {
                    gdtNativeAdData.sendWinNotification(ecpm);
                }
            }
        }
    }

    @Override
    public void sendLossNotice(int ecpm) {
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                UnifiedNativeData unifiedNativeData = (UnifiedNativeData) dataList.get(i);
                NativeUnifiedADData gdtNativeAdData = unifiedNativeData.adData;
                if (gdtNativeAdData != null) {
                    // Sends the loss notice to every item with the fixed extra arguments 1 and
                    // "2".
                    gdtNativeAdData.sendLossNotification(ecpm, 1, "2");
                }
            }
        }
    }

}
