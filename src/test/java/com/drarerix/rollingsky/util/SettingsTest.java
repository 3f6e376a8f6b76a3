package com.drarerix.rollingsky.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.drarerix.rollingsky.ipc.ServiceSide;
import com.drarerix.rollingsky.utils.CacheUtils;
import com.drarerix.rollingsky.utils.SharePreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GameServer;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void netUuidIsFetchedOnceAndKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.start();
        ServiceSide.install();
        assertEquals("", Settings.getNetUuid());
        assertEquals("", Settings.getNetUuid()); // one request at a time
        for (int i = 0; i < 200 && SharePreferenceHelper.getString("key_net_uuid", "").isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String uuid = GameServer.INSTANCE.netUuids.values().iterator().next();
        assertEquals(uuid, Settings.getNetUuid());
        assertEquals(uuid, CacheUtils.getNetuuid(app));
        SharePreferenceHelper.setString("key_net_uuid", "");
        assertEquals(uuid, Settings.getNetUuid());
        assertEquals(1, GameServer.INSTANCE.requests.size());
    }
}
