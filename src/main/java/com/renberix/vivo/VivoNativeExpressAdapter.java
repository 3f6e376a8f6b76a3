/*
 * Requests express native views from the vivo unified SDK, sizing them from the options map and
 * setting the video autoplay policy from localParams. Each view the SDK reports as ready is
 * wrapped as a VivoExpressNativeData and appended to a shared list, and that list is passed to the
 * AdLoadCallback on success. Show, click and close events find the wrapper whose view equals the
 * reported one. Show and click notify the wrapper's interaction listener and the callback, while
 * close only notifies the wrapper's dislike listener. loadAd clears the list first, and isReady
 * and getNativeDataList read it.
 */
package com.renberix.vivo;

import android.app.Activity;
import android.text.TextUtils;

import com.egrows.sdk.sdk.logger.SGVivaLog;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.base.TBVivaLogUtil;
import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.natives.TBVivaNativeData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class VivoNativeExpressAdapter extends NativeAdAdapter {


    private NativeExpressAD nativeExpressAd;


    /**
     * Holds the SDK express ad created by the most recent loadAd.
     */
    private UnifiedVivoNativeExpressAd vivoExpressAd;


    private  Activity activity;


    /**
     * Passed into each wrapper; the event handlers read AdInfo through the wrapper's own adapter
     * field rather than this one.
     */
    TBVivaCustomNativeAdapter adapter;
    /**
     * Every entry is a VivoExpressNativeData; the show, click and close handlers cast to it.
     */
    List<TBVivaNativeData> nativeDataList = new ArrayList<>();

    AdLoadCallback listener;


    public VivoNativeExpressAdapter (Activity activity , TBVivaCustomNativeAdapter adapter, AdLoadCallback listener) {
        this.activity = activity;
        this.adapter = adapter;
        this.listener = listener;
    }


    /**
     * Errors thrown while setting up or starting the request are caught and reported through
     * onNativeAdFailToLoad with the adapter load code and the throwable's message.
     */
    @Override
    public void loadAd(final String codeId, Map<String, Object> options, Map<String, Object> localParams) {
        try {
            nativeDataList.clear();
            SGVivaLog.i(getClass().getSimpleName() + " loadAd " + codeId);

            // Width defaults to 340 and height to 0; a height of 0 is never passed to the builder.
            int expressViewWidth = 340, expressViewHeight = 0;
            try {
                if (options != null) {
                    // the width only takes effect once both values were read without error
                    int acceptedWidth = 340;
                    Object mExpressViewAcceptedWidth = options.get("ad_key_width");
                    // Each value must be an Integer, since the cast throws for any other type and
                    // the catch below keeps the defaults; 0 counts as absent. Example: width 360
                    // with height given as the string "200" makes the height cast throw, so the
                    // width stays 340 and the height stays 0.
                    if (mExpressViewAcceptedWidth != null && ((Integer) mExpressViewAcceptedWidth) != 0) {
                        acceptedWidth = Integer.parseInt(String.valueOf(mExpressViewAcceptedWidth));
                    }
                    Object mExpressViewAcceptedHeight = options.get("ad_key_height");
                    if (mExpressViewAcceptedHeight != null && ((Integer) mExpressViewAcceptedHeight) != 0) {
                        expressViewHeight = Integer.parseInt(String.valueOf(mExpressViewAcceptedHeight));
                    }
                    expressViewWidth = acceptedWidth;
                }
            } catch (Exception e) {
                // Only logs; the request still proceeds with whatever sizes were assigned before
                // the exception.
                TBVivaLogUtil.d(TBVivaLogUtil.TAG, "expressViewWidth:" + e.getMessage());
            }
            TBVivaLogUtil.d(TBVivaLogUtil.TAG , expressViewWidth + "-----expressViewWidth--------expressViewHeight-------:" + expressViewHeight);

            AdParams.Builder builder = new AdParams.Builder(codeId);
            if (localParams != null) {
                // The value is cast to CharSequence for the emptiness check, so a non-string value
                // throws and reaches the outer catch, which fails the whole load.
                Object autoPlayPolicy = localParams.get("autoPlayPolicy");
                if (!TextUtils.isEmpty((CharSequence) autoPlayPolicy)) {
                    // WIFI passes 0, ALWAYS 1 and NEVER 2. Any other string leaves the builder's
                    // video policy untouched.
                    if (!autoPlayPolicy.equals("WIFI")) {
                        if (autoPlayPolicy.equals("ALWAYS")) {
                            builder.setVideoPolicy(1);
                        } else if (autoPlayPolicy.equals("NEVER")) {
                            builder.setVideoPolicy(2);
                        }
                    } else {
                        builder.setVideoPolicy(0);
                    }
                }
            }

            // Only positive sizes reach the builder, so a negative width from options is dropped
            // here.
            if (expressViewWidth > 0) {
                builder.setNativeExpressWidth(expressViewWidth);
            }
            if (expressViewHeight > 0) {
                builder.setNativeExpressHegiht(expressViewHeight);
            }

            vivoExpressAd = new UnifiedVivoNativeExpressAd(activity, builder.build(), new UnifiedVivoNativeExpressAdListener() {
                @Override
                public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "onAdReady()");

                    // A null view is reported as a load failure naming the code id, and nothing is
                    // added to the list.
                    if (vivoNativeExpressView == null) {
                        if (listener != null) {
                            TBVivaAdapterError error = new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "vivoNativeExpressView is null " + codeId);
                            listener.onNativeAdFailToLoad(error);
                        }
                        return;
                    }

                    VivoExpressNativeData vivoExpressNativeData = new VivoExpressNativeData(vivoNativeExpressView, adapter);

                    nativeDataList.add(vivoExpressNativeData);

                    if (listener != null) {
                        // Runs on every onAdReady call, each time passing the whole list
                        // accumulated since the last loadAd.
                        listener.onNativeAdLoadSuccess(nativeDataList);
                    }

                }

                @Override
                public void onAdFailed(VivoAdError vivoAdError) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onAdFailed---------" + vivoAdError.toString());

                    if (listener != null) {
                        // The SDK's error code and message are forwarded unchanged.
                        TBVivaAdapterError error = new TBVivaAdapterError(vivoAdError.getCode(), vivoAdError.getMsg());
                        listener.onNativeAdFailToLoad(error);
                    }
                }

                @Override
                public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onAdShow---------" + vivoNativeExpressView.toString());
                    if (nativeDataList != null && nativeDataList.size() > 0) {
                        for(int index = 0; index < nativeDataList.size(); index ++) {
                            TBVivaNativeData nativeData = nativeDataList.get(index);
                            VivoExpressNativeData vivoExpressNativeData = (VivoExpressNativeData) nativeData;
                            VivoNativeExpressView vivoNativeExpress= (VivoNativeExpressView) vivoExpressNativeData.getExpressAdView();
                            // Views are matched with equals. The interaction listener also needs
                            // the wrapper's adapter to be non-null, while the callback is notified
                            // whenever it exists.
                            if (vivoNativeExpress != null && vivoNativeExpress.equals(vivoNativeExpressView)) {
                                if (vivoExpressNativeData.interactionListener !=  null && vivoExpressNativeData.adapter != null) {
                                    vivoExpressNativeData.interactionListener.onADExposed(vivoExpressNativeData.adapter.getAdInFo());
                                }
                                if (listener != null) {
                                    listener.onADExposure(nativeData);
                                }

                            }
                        }
                    }
                }

                @Override
                public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onADClicked---------" + vivoNativeExpressView.toString());
                    if (nativeDataList != null && nativeDataList.size() > 0) {
                        for(int index = 0; index < nativeDataList.size(); index ++) {
                            TBVivaNativeData nativeData = nativeDataList.get(index);
                            VivoExpressNativeData vivoExpressNativeData = (VivoExpressNativeData) nativeData;
                            VivoNativeExpressView vivoNativeExpress= (VivoNativeExpressView) vivoExpressNativeData.getExpressAdView();
                            // Same matching as onAdShow; each matching wrapper triggers both
                            // notifications.
                            if (vivoNativeExpress != null && vivoNativeExpress.equals(vivoNativeExpressView)) {
                                if (vivoExpressNativeData.interactionListener !=  null && vivoExpressNativeData.adapter != null) {
                                    vivoExpressNativeData.interactionListener.onADClicked(vivoExpressNativeData.adapter.getAdInFo());
                                }

                                if (listener != null) {
                                    listener.onADClicked(nativeData);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onAdClose---------" + vivoNativeExpressView.toString());
                    if (nativeDataList != null && nativeDataList.size() > 0) {
                        for(int index = 0; index < nativeDataList.size(); index ++) {
                            TBVivaNativeData nativeData = nativeDataList.get(index);
                            VivoExpressNativeData vivoExpressNativeData = (VivoExpressNativeData) nativeData;
                            VivoNativeExpressView vivoNativeExpress= (VivoNativeExpressView) vivoExpressNativeData.getExpressAdView();
                            if (vivoNativeExpress != null && vivoNativeExpress.equals(vivoNativeExpressView)) {
                                if (vivoExpressNativeData.dislikeListener !=  null) {
                                    // A close is passed to the dislike listener as position 0,
                                    // label "vivo" and true; the AdLoadCallback is not told about
                                    // it.
                                    vivoExpressNativeData.dislikeListener.onSelected(0, "vivo", true);
                                }
                            }
                        }
                    }
                }
            });
            vivoExpressAd.loadAd();
        } catch(Throwable e) {
            SGVivaLog.i(getClass().getSimpleName() + " catch throwable " + e);
            if (listener != null) {
                listener.onNativeAdFailToLoad(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
            }
        }

    }

    @Override
    public boolean isReady() {
        // True once any ready view has been wrapped since the last loadAd cleared the list.
        return nativeDataList.size() > 0;
    }

    @Override
    public void destroy() {
        // Only clears nativeExpressAd; the list keeps its entries, so isReady is unchanged
        // afterwards.
        if(nativeExpressAd != null) {
            nativeExpressAd = null;
        }
    }

    @Override
    public List<TBVivaNativeData> getNativeDataList() {
        // Returns the live field, so callers see later additions and the clear in the next loadAd.
        return nativeDataList;
    }


}
