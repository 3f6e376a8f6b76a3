/*
 * Checks the values PublicMethodImpt hands to the game: user data before and after the net uuid
 * arrives, the user ID, the signature key and which store wins, the saved order ID, version and
 * channel. StandInServer and ServiceSide run first, because the uuid fetch goes to GameServer.
 */
package com.drarerix.rollingsky;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.drarerix.rollingsky.ipc.ServiceSide;
import com.drarerix.rollingsky.util.KInfocCommon;
import com.drarerix.rollingsky.utils.SharePreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GameServer;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PublicMethodImptTest {

    @Test
    public void userDataKeysOrderVersionAndChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.start();
        ServiceSide.install();
        PublicMethodImpt impl = new PublicMethodImpt();
        // Settings fetches the net uuid once (one request at a time) and keeps it
        assertEquals(",0,,0", impl.getUserData());
        assertEquals("", impl.getUUID());
        // Up to 200 rounds of 25 ms, about 5 s, idling the main looper until the uuid is stored.
        for (int i = 0; i < 200 && SharePreferenceHelper.getString("key_net_uuid", "").isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String uuid = GameServer.INSTANCE.netUuids.values().iterator().next();
        SharePreferenceHelper.setString("key_net_uuid", "");
        // The preference is cleared, yet getUserData still returns the uuid twice, so it reads it
        // from another store as well.
        assertEquals(uuid + ",0," + uuid + ",0", impl.getUserData());
        // Still one request: clearing the preference did not cause a new fetch.
        assertEquals(1, GameServer.INSTANCE.requests.size());
        assertEquals(KInfocCommon.getUUID(app), impl.getUserId());

        app.getSharedPreferences("cache_utils", 0).edit().putString("key_public_sig", "C").commit();
        // The cache_utils value is used while the preference lacks key_public_sig; once the
        // preference holds one, that value wins.
        assertEquals("C", impl.getUKey());
        SharePreferenceHelper.setString("key_public_sig", "K");
        assertEquals("K", impl.getUKey());

        impl.saveOrderId("o1");
        assertEquals("o1", impl.getOrderId());
        assertEquals("40080002", impl.getVersionCode());
        assertEquals("10001", impl.getChannelId());
    }
}
