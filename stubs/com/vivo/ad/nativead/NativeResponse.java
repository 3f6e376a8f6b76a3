package com.vivo.ad.nativead;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Stand-in for vivo's self-render native ad: once registered into the host's container it reports
 * its show, and each click on the container, to the load's listener.
 */
public class NativeResponse {
    private final NativeAdListener listener;

    public NativeResponse(NativeAdListener listener) {
        this.listener = listener;
    }

    public void registerView(ViewGroup container) {
        container.setOnClickListener(v -> listener.onClick(this));
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow(this));
    }
}
