package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.List;

/**
 * Stand-in for the GDT ad SDK's self-render ad: once bound into the host's container it reports its
 * exposure (later, on the main thread) and each click on one of the click views to its event
 * listener.
 */
public class NativeUnifiedADData {
    private final int ecpm;
    private NativeADEventListener eventListener;
    private DownloadConfirmListener downloadConfirmListener;

    NativeUnifiedADData(int ecpm) {
        this.ecpm = ecpm;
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

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> eventListener.onADClicked());
        }
        new Handler(Looper.getMainLooper()).post(() -> eventListener.onADExposed());
    }

    public void resume() {
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }
}
