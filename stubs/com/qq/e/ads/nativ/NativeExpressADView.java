package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Stand-in for the GDT ad SDK's express ad view: blank; render reports success later on the main
 * thread; it reports its exposure when attached to a window, each click on it, and a click on its
 * close button (its only child) to the load's listener.
 */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final int ecpm;
    private DownloadConfirmListener downloadConfirmListener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener, int ecpm) {
        super(context);
        this.listener = listener;
        this.ecpm = ecpm;
        setOnClickListener(v -> listener.onADClicked(this));
        View close = new View(context);
        close.setOnClickListener(v -> listener.onADClosed(this));
        addView(close, new LayoutParams(48, 48));
    }

    /**
     * The SDK's render can also end in onRenderFail, which the listener declares; this one always
     * reports onRenderSuccess.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRenderSuccess(this));
    }

    public int getECPM() {
        return ecpm;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public DownloadConfirmListener getDownloadConfirmListener() {
        return downloadConfirmListener;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }
}
