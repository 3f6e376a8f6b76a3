/*
 * Turns ad events into status codes for native code. Each started, completed or shown event sends
 * exactly one code through NativeUtil.callbackAdShowStatues.
 */
package com.drarerix.rollingsky.ad.util;

import com.drarerix.rollingsky.ad.base.IAdListener;
import com.drarerix.rollingsky.util.NativeUtil;

public class AdListener implements IAdListener {
    /**
     * These integers are the values native code receives, so they must not be renumbered on one
     * side only.
     */
    public static final int INTERSTITIAL_PLAY_STATUES_SUCCESS = 1;
    public static final int INTERSTITIAL_PLAY_STATUES_FAILURE = 2;
    public static final int VIDEO_PLAY_STATUES_START = 3;
    public static final int VIDEO_PLAY_STATUES_SUCCESS = 4;
    public static final int VIDEO_PLAY_STATUES_FAILURE = 5;
    private int mAdId = -1;

    public AdListener(int id){
        mAdId = id;
    }

    @Override
    public void onVideoStarted() {
        NativeUtil.getInstance().callbackAdShowStatues(VIDEO_PLAY_STATUES_START);
    }

    @Override
    public void onVideoCompleted(boolean skip) {
        // A skipped video is reported as VIDEO_PLAY_STATUES_FAILURE (5), and a fully watched one
        // as VIDEO_PLAY_STATUES_SUCCESS (4).
        if (skip)
        {
            NativeUtil.getInstance().callbackAdShowStatues(VIDEO_PLAY_STATUES_FAILURE);
        }
        else
        {
            NativeUtil.getInstance().callbackAdShowStatues(VIDEO_PLAY_STATUES_SUCCESS);
        }
    }

    @Override
    public void onInterstitialShow() {
        // Success (1) is sent as soon as the interstitial shows, without waiting for it to close.
        NativeUtil.getInstance().callbackAdShowStatues(INTERSTITIAL_PLAY_STATUES_SUCCESS);
    }

    @Override
    public void onInterstitialClose() {

    }
}
