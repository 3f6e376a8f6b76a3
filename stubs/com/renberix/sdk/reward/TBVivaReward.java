package com.renberix.sdk.reward;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.models.AdInfo;

import java.util.HashMap;

/**
 * Stand-in for the mediation SDK's reward video: a load reports success later on the main thread;
 * show puts up a blank full-screen dialog (play start, then play end and the reward) and closing
 * it reports the close. A test may make the next load fail with failNextLoad.
 */
public class TBVivaReward {
    private static TBVivaError nextLoadError;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TBVivaRewardRequest request;
    private TBVivaRewardListener listener;
    private boolean ready;

    public static void failNextLoad(TBVivaError error) {
        nextLoadError = error;
    }

    public TBVivaReward(Activity activity, TBVivaRewardRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(TBVivaRewardListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final TBVivaError error = nextLoadError;
        nextLoadError = null;
        main.post(() -> {
            if (error != null) {
                listener.onVideoAdLoadError(error, request.placementId);
            } else {
                ready = true;
                listener.onVideoAdLoadSuccess(request.placementId);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        ready = false;
        final AdInfo info = new AdInfo(request.placementId);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(new View(activity));
        dialog.setOnDismissListener(d -> listener.onVideoAdClosed(info));
        dialog.show();
        listener.onVideoAdPlayStart(info);
        main.post(() -> {
            listener.onVideoAdPlayEnd(info);
            listener.onVideoRewarded(info, new TBVivaRewardInfo());
        });
    }
}
