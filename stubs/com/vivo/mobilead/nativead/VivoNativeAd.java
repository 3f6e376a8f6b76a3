package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for vivo's self-render native ad loader: a load delivers the requested number of ads
 * later on the main thread. A test may make the next load fail with failNextLoad.
 */
public class VivoNativeAd {
    private static AdError nextLoadError;

    private final NativeAdParams params;
    private final NativeAdListener listener;

    public static void failNextLoad(AdError error) {
        nextLoadError = error;
    }

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    /**
     * vivo's SDK requests ads over the network; this one never does, fails only when failNextLoad
     * was set, and otherwise always delivers adCount ads.
     */
    public void loadAd() {
        final AdError error = nextLoadError;
        nextLoadError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeResponse> ads = new ArrayList<>();
            for (int i = 0; i < params.adCount; i++) {
                ads.add(new NativeResponse(listener));
            }
            listener.onADLoaded(ads);
        });
    }
}
