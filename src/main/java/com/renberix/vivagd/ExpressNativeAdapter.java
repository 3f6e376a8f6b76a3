/*
 * Loads template ("express") native ads through the ad SDK's NativeExpressAD and exposes them to
 * the host framework as a list of ExpressNativeData wrappers. loadAd first resets state and reads
 * the view size from options. It then builds a listener and creates the loader, passing a bidding
 * response string when the adapter's bidding type is 0. Next it applies download and video
 * settings from localParams and requests adapter.getAdCount() ads. The SDK callbacks share
 * nativeDataList and downloadConfirmEnabled with loadAd: results are wrapped into the list, and
 * later click, exposure, close and render events go to the wrapper whose view equals the view the
 * SDK reports. Win and loss notices are forwarded to every loaded view.
 */
package com.renberix.vivagd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.egrows.sdk.sdk.logger.SGVivaLog;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.base.TBVivaLogUtil;
import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ExpressNativeAdapter extends NativeCustomAdapter {
    private Context context;
    /**
     * Set in loadAd; destroy only clears this reference.
     */
    private NativeExpressAD nativeExpressAD;

    /**
     * Host-side adapter supplying bidding type, bidding response string, ad count and AdInfo. The
     * callbacks skip click, exposure and render forwarding when it is null, but loadAd calls it
     * directly, so a null adapter ends in the catch-all failure report.
     */
    TBVivaCustomNativeAdapter adapter;
    /**
     * Receives load success or failure, click, exposure and render-failure events; every use is
     * null-checked.
     */
    NativeAdListener2 listener;
    /**
     * Wrappers from the latest load, one per returned view in SDK order. It is cleared at the
     * start of each loadAd, so it never mixes results of two loads. Only ExpressNativeData
     * instances are added, which the casts in the callbacks and notices rely on.
     */
    List<TBVivaNativeData> nativeDataList = new ArrayList<>();
    /**
     * Written in loadAd from localParams after the listener is built but before loadAD, and read
     * inside onADLoaded. Because the callback reads the field when results arrive, the value set
     * for this load applies to its views.
     */
    boolean downloadConfirmEnabled = false;

    public ExpressNativeAdapter(Context context, TBVivaCustomNativeAdapter adapter, NativeAdListener2 listener) {
        this.context = context;
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void loadAd(String placementId, Map<String, Object> options, Map<String, Object> localParams) {
        try{
            // Resetting first means a failed or empty load does not leave earlier ads reported as
            // loaded, and the download-confirm flag stays off when localParams omits it.
            nativeDataList.clear();
            downloadConfirmEnabled = false;

            SGVivaLog.i(getClass().getSimpleName() + " loadAd " + placementId);
            // These defaults ask the SDK for full-width, auto-height views; they stand unless
            // options supplies nonzero integers.
            int expressViewWidth = ADSize.FULL_WIDTH;
            int expressViewHeight = ADSize.AUTO_HEIGHT;
            if(options != null) {
                // The casts assume Integer values. A value of another type throws
                // ClassCastException, which is swallowed here and leaves both defaults in place. A
                // stored 0 also means default: width 0 with height 250 gives FULL_WIDTH by 250.
                try{
                    Object width = options.get("ad_key_width");
                    // the width is only applied once the height has been read without error
                    int widthValue = width != null && ((int)width != 0) ? (int)width : ADSize.FULL_WIDTH;

                    Object height = options.get("ad_key_height");
                    expressViewHeight = height != null && ((int)height != 0) ? (int)height : ADSize.AUTO_HEIGHT;
                    expressViewWidth = widthValue;
                }catch (Exception ignore){}
            }

            TBVivaLogUtil.d(TBVivaLogUtil.TAG, expressViewWidth + "-----expressViewWidth--------expressViewHeight-------:" + expressViewHeight);
            // These callbacks run after loadAD and share nativeDataList, adapter and listener with
            // the rest of the class.
            NativeExpressAD.NativeExpressADListener nativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onNoAD---------" + adError.toString());
                    if (listener != null) {
                        // The SDK code and message pass through unchanged, and
                        // GDTAdapterProxy.getDetailCode derives an extra detail code from the
                        // message text.
                        TBVivaAdapterError error = new TBVivaAdapterError(adError.getErrorCode(), GDTAdapterProxy.getDetailCode(adError.getErrorMsg()), adError.getErrorMsg());
                        listener.onNativeAdFailToLoad(error);
                    }
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "onADLoad()");
                    // An empty or null result is reported as a load failure with the placement id
                    // in the message. With a listener present, each onADLoaded call therefore
                    // produces exactly one of failure or success.
                    if (list==null || list.isEmpty()) {
                        TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onADLoaded---------"+(list != null ? list.size() : 0));
                        if (listener != null) {
                            TBVivaAdapterError error = new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null or size be 0 " + placementId);
                            listener.onNativeAdFailToLoad(error);
                        }
                        return;
                    }

                    // Keeps the first nonzero eCPM in list order as the bid price: views reporting
                    // 0, 120 and 90 give 120, and all zeros give 0.
                    int bidEcpm = 0;
                    for (int i = 0; i < list.size(); i++) {
                        NativeExpressADView nativeExpressADView = list.get(i);
                        if (nativeExpressADView != null) {
                            // The confirm listener is attached per view only when localParams set
                            // showDownloadDialog for this load.
                            if (downloadConfirmEnabled) {
                                nativeExpressADView.setDownloadConfirmListener(GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER);
                            }
                        }
                        // Each view gets a wrapper in the order the SDK returned them. Success is
                        // then reported with the shared list itself, together with the chosen
                        // eCPM.
                        ExpressNativeData nativeData = new ExpressNativeData(nativeExpressADView, adapter);
                        nativeDataList.add(nativeData);
                        if(bidEcpm == 0) {
                            bidEcpm = nativeExpressADView.getECPM();
                        }
                    }

                    if (listener != null) {
                        listener.onNativeAdLoadSuccess(nativeDataList, bidEcpm);
                    }

                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onADClosed---------" + nativeExpressADView.toString());
                    // Every wrapper whose view equals the closed view is notified, because the
                    // loop does not stop at the first match. Its select listener receives the
                    // fixed arguments 0, "vivagd" and true.
                    if(nativeDataList != null && nativeDataList.size() > 0){
                        for (int i = 0; i < nativeDataList.size(); i++) {
                            ExpressNativeData nativeData = (ExpressNativeData) nativeDataList.get(i);
                            NativeExpressADView expressAdView = (NativeExpressADView) nativeData.getExpressAdView();

                            if(expressAdView != null && expressAdView.equals(nativeExpressADView)){
                                if (nativeData.selectListener != null) {
                                    nativeData.selectListener.onSelected(0, "vivagd", true);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onADClicked---------" + nativeExpressADView.toString());
                    if(nativeDataList != null && nativeDataList.size() > 0){
                        for (int i = 0; i < nativeDataList.size(); i++) {
                            TBVivaNativeData tbVivaNativeData = nativeDataList.get(i);
                            ExpressNativeData nativeData = (ExpressNativeData) tbVivaNativeData;
                            NativeExpressADView expressAdView = (NativeExpressADView) nativeData.getExpressAdView();

                            // On a match, the wrapper's own ad listener gets the adapter's AdInfo
                            // first, and then the adapter-level listener gets the wrapper itself.
                            // Both are skipped when adapter is null.
                            if(expressAdView != null && expressAdView.equals(nativeExpressADView)){
                                if (adapter != null) {
                                    AdInfo adInfo = adapter.getAdInFo();
                                    if (nativeData.adListener != null) {
                                        nativeData.adListener.onADClicked(adInfo);
                                    }

                                    if (listener != null) {
                                        listener.onADClicked(tbVivaNativeData);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onADExposure---------" + nativeExpressADView.toString());
                    if(nativeDataList != null && nativeDataList.size() > 0){
                        for (int i = 0; i < nativeDataList.size(); i++) {
                            TBVivaNativeData tbVivaNativeData = nativeDataList.get(i);
                            ExpressNativeData nativeData = (ExpressNativeData) tbVivaNativeData;
                            NativeExpressADView expressAdView = (NativeExpressADView) nativeData.getExpressAdView();

                            // Same routing as clicks: the per-wrapper onADExposed receives the
                            // AdInfo, then listener.onADExposure receives the wrapper.
                            if(expressAdView != null && expressAdView.equals(nativeExpressADView)){
                                if (adapter != null) {
                                    AdInfo adInfo = adapter.getAdInFo();
                                    if (nativeData.adListener != null) {
                                        nativeData.adListener.onADExposed(adInfo);
                                    }

                                    if (listener != null) {
                                        listener.onADExposure(tbVivaNativeData);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onRenderFail---------" + nativeExpressADView.toString());
                    if(nativeDataList != null && nativeDataList.size() > 0){
                        for (int i = 0; i < nativeDataList.size(); i++) {
                            ExpressNativeData nativeData = (ExpressNativeData) nativeDataList.get(i);
                            NativeExpressADView expressAdView = (NativeExpressADView) nativeData.getExpressAdView();

                            if(expressAdView !=null && expressAdView.equals(nativeExpressADView)){
                                if (adapter != null) {
                                    AdInfo adInfo = adapter.getAdInFo();
                                    if (nativeData.adListener != null) {
                                        // The ERROR_AD_ADAPTER_PLAY value has its message set
                                        // before it is passed to the wrapper's listener. The
                                        // adapter-level listener gets a separate
                                        // TBVivaAdapterError with the same code.
                                        TBVivaError error = TBVivaError.ERROR_AD_ADAPTER_PLAY;
                                        error.setMessage("vivagd ad onRenderFail");
                                        nativeData.adListener.onADError(adInfo, error);
                                    }

                                    if (listener != null) {
                                        TBVivaAdapterError adapterError = new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "vivagd onRenderFail");
                                        listener.onRenderFail(adapterError);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                    TBVivaLogUtil.d(TBVivaLogUtil.TAG, "-----------onRenderSuccess---------" + nativeExpressADView.toString());
                    if(nativeDataList != null && nativeDataList.size() > 0){
                        for (int i = 0; i < nativeDataList.size(); i++) {
                            ExpressNativeData nativeData = (ExpressNativeData) nativeDataList.get(i);
                            NativeExpressADView expressAdView = (NativeExpressADView) nativeData.getExpressAdView();

                            if(expressAdView != null && expressAdView.equals(nativeExpressADView)){
                                if (adapter != null) {
                                    AdInfo adInfo = adapter.getAdInFo();
                                    if (nativeData.adListener != null) {
                                        // Passes the rendered view and the width and height the
                                        // View currently reports to the wrapper's listener; no
                                        // adapter-level event is raised for render success.
                                        nativeData.adListener.onADRenderSuccess(adInfo, nativeExpressADView,  nativeExpressADView.getWidth(), nativeExpressADView.getHeight());
                                    }
                                }
                            }
                        }
                    }
                }
            };

           // Bidding type 0 hands the adapter's bidding response string to the constructor; any
           // other type loads without it.
           if(adapter.getBiddingType() == 0){
               nativeExpressAD = new NativeExpressAD(context, new ADSize(expressViewWidth, expressViewHeight), placementId, nativeExpressADListener, adapter.getHbResponseStr());
           }else{
               nativeExpressAD = new NativeExpressAD(context, new ADSize(expressViewWidth, expressViewHeight), placementId, nativeExpressADListener);
           }

            // These settings are applied after the loader exists and before loadAD, so they take
            // effect for this request. With null localParams, no video option or duration limit is
            // set.
            if(localParams != null){
                Object showPopLayer = localParams.get("showDownloadDialog");
                // Only the String "1" enables the confirm dialog; any other value, including
                // Integer 1, leaves it off.
                downloadConfirmEnabled = showPopLayer != null && showPopLayer.equals("1");

                Object videoAutoPlayPolicy = localParams.get("autoPlayPolicy");
                Object autoPlayMuted = localParams.get("autoPlayMuted");
                Object detailPageMuted = localParams.get("detailPageMuted");

                // The builder is built and set even when none of the three keys match, so
                // unrecognised values leave the builder's own defaults.
                VideoOption.Builder builder = new VideoOption.Builder();
                // These values are cast to CharSequence, so a non-text value throws and ends in
                // the outer catch as a load failure. Unknown strings are simply ignored.
                if(!TextUtils.isEmpty((CharSequence) videoAutoPlayPolicy)){
                    if(videoAutoPlayPolicy.equals("WIFI")){
                        builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI);
                    }else if(videoAutoPlayPolicy.equals("ALWAYS")){
                        builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
                    }else if(videoAutoPlayPolicy.equals("NEVER")){
                        builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.NEVER);
                    }
                }

                if(!TextUtils.isEmpty((CharSequence) autoPlayMuted)){
                    // "1" mutes and "0" unmutes; any other string leaves the setting untouched.
                    // The detail-page setting below follows the same rule.
                    if(autoPlayMuted.equals("1")){
                        builder.setAutoPlayMuted(true);
                    }else if(autoPlayMuted.equals("0")){
                        builder.setAutoPlayMuted(false);
                    }
                }

                if(!TextUtils.isEmpty((CharSequence) detailPageMuted)){
                    if(detailPageMuted.equals("1")){
                        builder.setDetailPageMuted(true);
                    }else if(detailPageMuted.equals("0")){
                        builder.setDetailPageMuted(false);
                    }
                }

                VideoOption videoOption = builder.build();
                nativeExpressAD.setVideoOption(videoOption);

                Object  minValue = localParams.get("minVideoDuration");
                Object  maxValue = localParams.get("maxVideoDuration");
                // A minimum of 5 or more is applied as given, smaller numbers are ignored, and
                // unparsable text falls back to 5. For example, "10" sets 10, "3" sets nothing and
                // "ten" sets 5.
                if(!TextUtils.isEmpty((CharSequence) minValue)){
                    try{
                        int min = Integer.parseInt((String) minValue);
                        if(min >= 5){
                            nativeExpressAD.setMinVideoDuration(min);
                        }
                    }catch(Exception e){
                        nativeExpressAD.setMinVideoDuration(5);
                    }
                }

                // Mirrors the minimum with a ceiling: 60 or less is applied, larger numbers are
                // ignored, and unparsable text sets 60. For example, "90" sets nothing.
                if(!TextUtils.isEmpty((CharSequence) maxValue)){
                    try{
                        int max = Integer.parseInt((String) maxValue);
                        if(max <= 60){
                            nativeExpressAD.setMaxVideoDuration(max);
                        }
                    }catch(Exception e){
                        nativeExpressAD.setMaxVideoDuration(60);
                    }
                }
            }

            // Starts the asynchronous request for adapter.getAdCount() ads; results arrive through
            // the listener above.
            nativeExpressAD.loadAD(adapter.getAdCount());

        } catch (Throwable th) {
            // Any throwable from setup, including the casts above, becomes a single load-failure
            // report. It carries the throwable's message, which may be null.
            SGVivaLog.i(getClass().getSimpleName() + " catch throwable " + th);
            if (listener != null) {
                listener.onNativeAdFailToLoad(new TBVivaAdapterError(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), th.getMessage()));
            }
        }
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public boolean isLoaded() {
        // True once the latest load has added at least one wrapper. A failed or still-pending load
        // reports false because loadAd cleared the list.
        return nativeDataList.size() > 0;
    }

    @Override
    public List<TBVivaNativeData> getAdList() {
        // Returns the live list, so a later loadAd clears and refills what the caller holds.
        return nativeDataList;
    }

    @Override
    public void destroy() {
        // Only drops the reference to the loader; the wrappers and their views remain in
        // nativeDataList.
        if (nativeExpressAD != null) {
            nativeExpressAD = null;
        }
    }

    @Override
    public void sendWinNotice(int ecpm) {
        // Forwards the winning price to every loaded view. Each entry is cast to
        // ExpressNativeData, which holds because only those are added.
        if (nativeDataList != null) {
            for (int i = 0; i < nativeDataList.size(); i++) {
                View adView = ((ExpressNativeData) nativeDataList.get(i)).getExpressAdView();

                if (adView != null) {
                    NativeExpressADView  templateView = (NativeExpressADView) adView;
                    templateView.sendWinNotification(ecpm);
                }
            }
        }
    }

    @Override
    public void sendLossNotice(int ecpm) {
        if (nativeDataList != null) {
            for (int i = 0; i < nativeDataList.size(); i++) {
                View adView = ((ExpressNativeData) nativeDataList.get(i)).getExpressAdView();

                if (adView != null) {
                    NativeExpressADView templateView = (NativeExpressADView) adView;
                    // Reports the loss price to every loaded view with the fixed extra arguments 1
                    // and "2".
                    templateView.sendLossNotification(ecpm, 1, "2");
                }
            }
        }
    }

}
