/*
 * Holds one loaded GDT self-render ad. bindViewForInteraction records the activity weakly and
 * adjusts download confirmation. It then installs an event listener that forwards each GDT event
 * with the adapter's ad info, and finally binds the ad to the container.
 */
package com.renberix.vivagd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

/**
 * One GDT self-render ad. Binding it into the host's container ties it to that activity (so
 * UnifiedNativeAdapter.onResume resumes it) and passes its exposure, clicks and errors to the
 * host's listener. Without download confirmation the confirm listener set at load is taken off.
 */
public class UnifiedNativeData extends TBVivaNativeData {
    /**
     * Package-private so that code in the same package can reach the GDT ad object.
     */
    final NativeUnifiedADData adData;
    private final TBVivaCustomNativeAdapter adapter;
    private final boolean downloadConfirm;
    /**
     * Held weakly so a bound ad does not keep a finished activity alive; it stays null until the
     * ad is bound.
     */
    WeakReference<Activity> activityRef;

    public UnifiedNativeData(NativeUnifiedADData adData, TBVivaCustomNativeAdapter adapter, Map<String, Object> localExtras, boolean downloadConfirm) {
        this.adData = adData;
        this.adapter = adapter;
        this.downloadConfirm = downloadConfirm;
    }

    @Override
    public void bindViewForInteraction(Activity activity, ViewGroup container, final NativeAdInteractionListener listener) {
        activityRef = new WeakReference<>(activity);
        // With confirmation off, the listener is cleared before binding. With it on, whatever
        // listener was set at load stays in place.
        if (!downloadConfirm) {
            adData.setDownloadConfirmListener(null);
        }
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // The ad info is read from the adapter when each event fires, not when the ad is
                // bound.
                listener.onADExposed(adapter.getAdInFo());
            }

            @Override
            public void onADClicked() {
                listener.onADClicked(adapter.getAdInFo());
            }

            @Override
            public void onADError(AdError error) {
                // GDT's error message is copied onto the adapter error before that error goes to
                // the host.
                TBVivaError tbError = TBVivaError.ERROR_AD_ADAPTER_PLAY;
                tbError.setMessage(error.getErrorMsg());
                listener.onADError(adapter.getAdInFo(), tbError);
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        // The container is the only clickable view passed, so a tap anywhere inside it counts as
        // an ad click.
        adData.bindAdToView(activity, container, null, Collections.<View>singletonList(container));
    }
}
