/*
 * Holds one vivo self-render NativeResponse. The host lays out its own views in a container, and
 * binding hands that container to registerView so the SDK can track it.
 */
package com.renberix.vivo;

import android.app.Activity;
import android.view.ViewGroup;

import com.renberix.sdk.custom.TBVivaCustomNativeAdapter;
import com.renberix.sdk.natives.TBVivaNativeData;
import com.vivo.ad.nativead.NativeResponse;

/**
 * One vivo self-render ad. Binding registers the host's container with the SDK, whose show and
 * click events VivoNativeAdAdapter passes to interactionListener.
 */
public class VivoNativeResponseData extends TBVivaNativeData {
    final NativeResponse nativeResponse;
    /**
     * Null until bindViewForInteraction runs, which is the only place it is set.
     */
    NativeAdInteractionListener interactionListener;

    public VivoNativeResponseData(Activity activity, TBVivaCustomNativeAdapter adapter, NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    @Override
    public void bindViewForInteraction(Activity activity, ViewGroup container, NativeAdInteractionListener listener) {
        interactionListener = listener;
        // Registers the container itself, so every view the host placed inside it is covered by
        // the registration.
        nativeResponse.registerView(container);
    }
}
