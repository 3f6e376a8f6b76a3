/*
 * Callbacks that an ad unit fires while it shows a video or an interstitial.
 */
package com.drarerix.rollingsky.ad.base;

/**
 * Events of an ad as it is shown.
 */
public interface IAdListener {
    void onVideoStarted();

    /**
     * skip is true when the video was left before its end.
     */
    void onVideoCompleted(boolean skip);

    void onInterstitialShow();

    void onInterstitialClose();
}
