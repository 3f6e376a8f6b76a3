/*
 * Checks BaseAds against Robolectric's audio service and against its static table of report ids.
 * The volume test sets the music stream, lowers it for an ad, and then restores it. The id test
 * asserts the id for each mediation type.
 */
package com.drarerix.rollingsky.ad;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseAdsTest {

    @Test
    public void volumeIsLoweredForAnAdAndRestoredAfter() {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        BaseAds ads = new BaseAds();
        // Each pair is {volume set before, volume expected while lowered}. For example, 5 drops to
        // 3 and 2 drops to 1, while 1 and 0 stay as they are.
        int[][] lowered = {{5, 3}, {2, 1}, {1, 1}, {0, 0}};
        for (int[] c : lowered) {
            am.setStreamVolume(AudioManager.STREAM_MUSIC, c[0], 0);
            ads.reduceVolume(app);
            assertEquals(c[1], am.getStreamVolume(AudioManager.STREAM_MUSIC));
            // Restoring after every reduction means each pair starts from its own set volume, not
            // from what the previous pair left behind.
            ads.recoverVolume(app);
            assertEquals(c[0], am.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        // A null context must not throw from either method; nothing else is asserted.
        ads.reduceVolume(null);
        ads.recoverVolume(null);
    }

    @Test
    public void mediationTypesMapToReportIds() {
        // The ids are not consecutive: UC maps to 9 and OPPO to 0.
        assertEquals(1, BaseAds.reportId(BaseAds.MEDIATION_TYPE_GDT));
        assertEquals(2, BaseAds.reportId(BaseAds.MEDIATION_TYPE_PICKS));
        assertEquals(3, BaseAds.reportId(BaseAds.MEDIATION_TYPE_BAIDU));
        assertEquals(4, BaseAds.reportId(BaseAds.MEDIATION_TYPE_XIAOMI));
        assertEquals(9, BaseAds.reportId(BaseAds.MEDIATION_TYPE_UC));
        assertEquals(0, BaseAds.reportId(BaseAds.MEDIATION_TYPE_OPPO));
    }
}
