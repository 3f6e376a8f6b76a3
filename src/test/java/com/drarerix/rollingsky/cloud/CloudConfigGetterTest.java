/*
 * Tests CloudConfigGetter in the UI role, where reads go through IpcProvider to the provider
 * ServiceSide.install registers, with config held by CloudConfigServer. Before any pull, the
 * getters give their defaults and both cloud-ad switches read false. After one pull, the typed
 * getters read the stored JSON, missing entries fall back, and both switches turn on. awaitPulls
 * is shared with CloudServiceProcessTest as the way to wait for background pulls.
 */
package com.drarerix.rollingsky.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarerix.rollingsky.PublicMethodImpt;
import com.drarerix.rollingsky.ad.AdControlUtil;
import com.drarerix.rollingsky.ipc.ServiceSide;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CloudConfigServer;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigGetterTest {

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), until the server has seen n pulls and the
     * version is no longer "unknow". It idles the main looper each round so posted work runs. The
     * extra 100 ms afterwards gives any unwanted further pull time to arrive, so the count must
     * equal n exactly, not merely reach it.
     */
    static void awaitPulls(int n) throws Exception {
        for (int i = 0; i < 200 && (CloudConfigServer.INSTANCE.pulls.size() < n
                || CloudConfigGetter.getInstance().getCloudVersion().equals("unknow")); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(n, CloudConfigServer.INSTANCE.pulls.size());
    }

    @Test
    public void uiProcessReadsThroughIpcAndPulls() throws Exception {
        StandInServer.start();
        ServiceSide.install();
        CloudConfigGetter cloud = CloudConfigGetter.getInstance();
        CloudConfigServer.INSTANCE.put(3, "k", "{\"s\":\"a\",\"i\":2,\"l\":3,\"b\":true,\"d\":1.5}");
        CloudConfigServer.INSTANCE.put(3, "rs_cn_cloud_setting", "{\"ad_control_close\":0}");
        CloudConfigServer.INSTANCE.put(3, "game_cloud_setting_cn", "{\"cnkey_interactive_open\":1}");
        // The data is on the server but not yet pulled, so the getter returns its default 5 rather
        // than 2.
        assertEquals(5, cloud.getIntValue(3, "k", "i", 5));
        assertFalse(new PublicMethodImpt().getIsCloudAd());
        assertFalse(AdControlUtil.getInstance().isCloudOpen());

        cloud.refreshData(null);
        awaitPulls(1);
        String version = cloud.getCloudVersion();
        // After a pull the version parses as a positive number, unlike the "unknow" it held
        // before.
        assertTrue(Long.parseLong(version) > 0);
        assertEquals("a", cloud.getStringValue(3, "k", "s", "z"));
        assertEquals(2, cloud.getIntValue(3, "k", "i", 5));
        assertEquals(3L, cloud.getLongValue(3, "k", "l", 5));
        assertTrue(cloud.getBooleanValue(3, "k", "b", false));
        assertEquals(1.5, cloud.getDoubleValue(3, "k", "d", 0), 0);
        assertEquals("{\"ad_control_close\":0}", cloud.getData(3, "rs_cn_cloud_setting"));
        assertEquals(Arrays.asList("{\"cnkey_interactive_open\":1}"), cloud.getDatas(3, "game_cloud_setting_cn"));
        // A missing field or key gives the passed default, getData gives null, and getDatas gives
        // an empty list.
        assertEquals("z", cloud.getStringValue(3, "k", "none", "z"));
        assertEquals(5, cloud.getIntValue(3, "none", "i", 5));
        assertTrue(cloud.getBooleanValue(3, "k", "none", true));
        assertNull(cloud.getData(3, "none"));
        assertEquals(Collections.emptyList(), cloud.getDatas(3, "none"));
        assertTrue(new PublicMethodImpt().getIsCloudAd());
        assertTrue(AdControlUtil.getInstance().isCloudOpen());

        // a refresh within 4 hours pulls nothing, a forced one pulls
        cloud.refreshData(null);
        // Idling right after the unforced refresh lets any pull it posted run. awaitPulls(2) then
        // requires exactly two pulls, which proves only the forced refresh pulled.
        shadowOf(Looper.getMainLooper()).idle();
        cloud.forceRefreshData(null);
        awaitPulls(2);
    }
}
