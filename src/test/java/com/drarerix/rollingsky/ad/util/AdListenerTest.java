/*
 * Drives an AdListener through interstitial and video events. Under Robolectric, it reads back
 * from the "Unity" log tag the status codes the listener sent as GzAd_Public.adShowStatus(...)
 * messages.
 */
package com.drarerix.rollingsky.ad.util;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdListenerTest {

    @Test
    public void adEventsReachUnityAsStatusCodes() {
        AdListener listener = new AdListener(1);
        listener.onInterstitialShow();
        listener.onInterstitialClose();
        listener.onVideoStarted();
        listener.onVideoCompleted(false);
        listener.onVideoCompleted(true);
        // Five events yield only four codes, so one of them reports nothing. substring(25, length
        // - 1) cuts the 25-character prefix "GzAd_Public.adShowStatus(" and the closing
        // parenthesis, which leaves the code.
        assertEquals(asList("1", "3", "4", "5"), ShadowLog.getLogsForTag("Unity").stream()
                .map(l -> l.msg).filter(m -> m.startsWith("GzAd_Public.adShowStatus("))
                .map(m -> m.substring(25, m.length() - 1)).collect(Collectors.toList()));
    }
}
