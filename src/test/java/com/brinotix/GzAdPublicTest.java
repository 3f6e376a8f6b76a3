/*
 * Drives the ad entry points the Unity game calls and checks, through the messages logged under
 * the Unity tag, which callbacks the game receives and in what order. Each test gets a fresh
 * activity, set as context for both GzAndroid and GzAd_Public, and starts ad init, so every
 * expected list begins with adInitCompleteLogic. Ad events arrive on the main looper, so every
 * call is followed by idleMainLooper.
 */
package com.brinotix;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.interstitial.TBVivaInterstitial;
import com.renberix.sdk.reward.TBVivaReward;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GzAdPublicTest {

    /** What the game received, as "method" per UnitySendMessage to GzAd_Public. */
    static List<String> unity() {
        // Strips the receiver prefix and the (test) suffix: "GzAd_Public.rewardSuccess(test)"
        // becomes "rewardSuccess".
        return ShadowLog.getLogsForTag("Unity").stream()
                .map(l -> l.msg.replace("GzAd_Public.", "").replace("(test)", ""))
                .collect(Collectors.toList());
    }

    @Before
    public void startAds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GzAndroid.setContext(activity, activity);
        GzAd_Public.setContext(activity, activity);
        GzAd_Public.initAD();
    }

    @Test
    public void rewardAd() {
        // A play before any load sends nothing beyond the init message.
        GzAd_Public.playReward();
        idleMainLooper();
        assertEquals(asList("adInitCompleteLogic"), unity());

        GzAd_Public.loadReward();
        idleMainLooper();
        GzAd_Public.playReward();
        idleMainLooper();
        // Dismissing the video's dialog closes the ad; rewardSuccess is expected before
        // rewardADClose.
        ShadowDialog.getLatestDialog().dismiss();
        idleMainLooper();
        assertEquals(asList("adInitCompleteLogic", "reward_load_success", "rewardSuccess", "rewardADClose"), unity());

        // After a forced load failure, the play that follows sends no message at all.
        TBVivaReward.failNextLoad(TBVivaError.ERROR_AD_LOAD_FAIL);
        GzAd_Public.loadReward();
        idleMainLooper();
        GzAd_Public.playReward();
        idleMainLooper();
        assertEquals(asList("adInitCompleteLogic", "reward_load_success", "rewardSuccess", "rewardADClose",
                "reward_load_fail"), unity());
    }

    @Test
    public void insertAd() {
        // The sequence: a forced load failure, a normal load and play closed by dismissing the
        // dialog, then a load followed by a forced play failure.
        TBVivaInterstitial.failNextLoad(TBVivaError.ERROR_AD_LOAD_FAIL);
        GzAd_Public.loadInsert();
        idleMainLooper();
        GzAd_Public.loadInsert();
        idleMainLooper();
        GzAd_Public.playInsert();
        idleMainLooper();
        ShadowDialog.getLatestDialog().dismiss();
        idleMainLooper();
        // The second play reports insert_play_fail and no success message.
        TBVivaInterstitial.failNextShow(TBVivaError.ERROR_AD_PLAY);
        GzAd_Public.loadInsert();
        idleMainLooper();
        GzAd_Public.playInsert();
        idleMainLooper();
        // play end and close both report insert_play_success
        assertEquals(asList("adInitCompleteLogic", "insert_load_fail", "insert_load_success", "insert_play_success",
                "insert_play_success", "insert_load_success", "insert_play_fail"), unity());
    }
}
