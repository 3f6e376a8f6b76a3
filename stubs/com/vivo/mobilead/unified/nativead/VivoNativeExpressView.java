package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;

/**
 * Stand-in for vivo's native express ad view: blank, it keeps the request it was made for, reports
 * its show when attached to a window, each click on it, and a click on its close button (its
 * only child) to its listener.
 */
public class VivoNativeExpressView extends FrameLayout {
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    VivoNativeExpressView(Context context, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        this.params = params;
        this.listener = listener;
        setOnClickListener(v -> listener.onAdClick(this));
        View close = new View(context);
        close.setOnClickListener(v -> listener.onAdClose(this));
        addView(close, new LayoutParams(48, 48));
    }

    public AdParams getAdParams() {
        return params;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onAdShow(this);
    }
}
