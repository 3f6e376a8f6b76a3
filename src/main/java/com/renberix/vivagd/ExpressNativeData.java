/*
 * Wraps one express view that has already loaded. Binding stores the host's listener, then places
 * and renders the view. The dislike call only stores its callback so the adapter can use it later.
 */
package com.renberix.vivagd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.natives.TBVivaNativeData;

/**
 * One GDT express ad. ExpressNativeAdapter passes the view's events to adListener (click, exposure,
 * render) and its close to selectListener, which the host sets when it shows the ad.
 */
public class ExpressNativeData extends TBVivaNativeData {
    private final NativeExpressADView expressADView;
    /**
     * Package-private so that ExpressNativeAdapter, in the same package, can read it.
     */
    NativeAdInteractionListener adListener;
    DislikeInteractionCallback selectListener;

    public ExpressNativeData(NativeExpressADView expressADView, TBVivaCustomNativeAdapter adapter) {
        this.expressADView = expressADView;
    }

    public View getExpressAdView() {
        return expressADView;
    }

    /**
     * Puts the express view into the container and renders it.
     */
    @Override
    public void bindViewForInteraction(Activity activity, ViewGroup container, NativeAdInteractionListener listener) {
        // The listener is stored before the null check, so it is kept even when there is no view
        // to show.
        adListener = listener;
        if (expressADView != null) {
            // The view must not already have a parent, or addView throws; binding the same ad a
            // second time therefore fails.
            container.addView(expressADView);
            expressADView.render();
        }
    }

    @Override
    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        selectListener = callback;
    }
}
