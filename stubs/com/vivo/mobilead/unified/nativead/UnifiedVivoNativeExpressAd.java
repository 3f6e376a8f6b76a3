package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for vivo's unified native express ad: a load delivers one express view later on the
 * main thread. A test may make the next load fail with failNextLoad.
 */
public class UnifiedVivoNativeExpressAd {
    private static VivoAdError nextLoadError;

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public static void failNextLoad(VivoAdError error) {
        nextLoadError = error;
    }

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    /**
     * The params are never read here and nothing is fetched, whereas vivo's SDK requests an ad for
     * them over the network.
     */
    public void loadAd() {
        final VivoAdError error = nextLoadError;
        nextLoadError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onAdFailed(error);
            } else {
                listener.onAdReady(new VivoNativeExpressView(activity, params, listener));
            }
        });
    }
}
