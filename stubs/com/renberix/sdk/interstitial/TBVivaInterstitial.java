package com.renberix.sdk.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.models.AdInfo;

import java.util.HashMap;

/**
 * Stand-in for the mediation SDK's interstitial: a load reports success later on the main thread;
 * show puts up a blank full-screen dialog (play start, then play end) and closing it reports the
 * close. Tests may make the next load or show fail with failNextLoad / failNextShow.
 */
public class TBVivaInterstitial {
    private static TBVivaError nextLoadError;
    private static TBVivaError nextShowError;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TBVivaInterstitialRequest request;
    private TBVivaInterstitialListener listener;
    private boolean ready;

    public static void failNextLoad(TBVivaError error) {
        nextLoadError = error;
    }

    public static void failNextShow(TBVivaError error) {
        nextShowError = error;
    }

    public TBVivaInterstitial(Activity activity, TBVivaInterstitialRequest request) {
        this.request = request;
    }

    public void setInterstitialAdListener(TBVivaInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final TBVivaError error = nextLoadError;
        nextLoadError = null;
        main.post(() -> {
            if (error != null) {
                listener.onInterstitialAdLoadError(error, request.placementId);
            } else {
                ready = true;
                listener.onInterstitialAdLoadSuccess(request.placementId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        ready = false;
        final AdInfo info = new AdInfo(request.placementId);
        final TBVivaError error = nextShowError;
        nextShowError = null;
        if (error != null) {
            main.post(() -> listener.onInterstitialAdPlayError(error, request.placementId));
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(new View(activity));
        dialog.setOnDismissListener(d -> listener.onInterstitialAdClosed(info));
        dialog.show();
        listener.onInterstitialAdPlayStart(info);
        main.post(() -> listener.onInterstitialAdPlayEnd(info));
    }
}
