/*
 * Wraps one vivo express view and hands it to the host as TBVivaNativeData. The host calls
 * bindViewForInteraction, which stores its listener and attaches the view, and may set a dislike
 * callback. Both listener fields stay null until the host sets them.
 */
package com.renberix.vivo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.natives.TBVivaNativeData;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * One vivo express ad. VivoNativeExpressAdapter passes the view's show and click to
 * interactionListener and its close to dislikeListener, which the host sets when it shows the ad.
 */
public class VivoExpressNativeData extends TBVivaNativeData {
    private final VivoNativeExpressView expressView;
    /**
     * Final and package-private: the constructor sets it once, and code in this package reads it.
     */
    final TBVivaCustomNativeAdapter adapter;
    NativeAdInteractionListener interactionListener;
    DislikeInteractionCallback dislikeListener;

    public VivoExpressNativeData(VivoNativeExpressView expressView, TBVivaCustomNativeAdapter adapter) {
        this.expressView = expressView;
        this.adapter = adapter;
    }

    /**
     * Returns the wrapped view itself, which after binding is a child of the host's container.
     */
    public View getExpressAdView() {
        return expressView;
    }

    /**
     * Puts the express view into the container.
     */
    @Override
    public void bindViewForInteraction(Activity activity, ViewGroup container, NativeAdInteractionListener listener) {
        interactionListener = listener;
        // ViewGroup.addView throws if the view already has a parent, so binding the same ad into a
        // second container without detaching it first fails.
        container.addView(expressView);
    }

    @Override
    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        dislikeListener = callback;
    }
}
