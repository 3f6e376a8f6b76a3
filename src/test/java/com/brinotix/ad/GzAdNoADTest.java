/*
 * Checks GzAd_NoAD, which answers ad calls as if they had succeeded while the static
 * isSimulationOrNoAd switch is on, and sends nothing while it is off. Messages are read raw from
 * the Unity tag, with prefix and (test) suffix.
 */
package com.brinotix.ad;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GzAdNoADTest {

    static List<String> unity() {
        return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    static void playAll(GzAd_NoAD ad) {
        ad.loadInsert();
        ad.playInsert();
        ad.loadReward();
        ad.playReward();
    }

    @Test
    public void simulatesOnlyWhileSwitchedOn() {
        GzAd_NoAD ad = new GzAd_NoAD();
        ad.initAD();
        playAll(ad);
        assertTrue(ad.isCanShowVideoFunction());
        // With the switch on, an insert play sends no message, while a reward play sends both
        // success and close.
        assertEquals(asList("GzAd_Public.adInitCompleteLogic(test)", "GzAd_Public.insert_load_success(test)",
                "GzAd_Public.reward_load_success(test)", "GzAd_Public.rewardSuccess(test)",
                "GzAd_Public.rewardADClose(test)"), unity());

        // The switch is static and shared across tests, so finally restores it even when an
        // assertion fails.
        GzAd_NoAD.isSimulationOrNoAd = false;
        try {
            playAll(ad);
            assertFalse(ad.isCanShowVideoFunction());
            // Still five messages: none of the four calls sent anything with the switch off.
            assertEquals(5, unity().size());
        } finally {
            GzAd_NoAD.isSimulationOrNoAd = true;
        }
    }
}
