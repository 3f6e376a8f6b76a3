package com.drarerix.rollingsky;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.drarerix.rollingsky.ipc.ServiceSide;
import com.drarerix.rollingsky.util.KInfocCommon;
import com.drarerix.rollingsky.utils.SharePreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublicMethodImptTest {

    @Test
    public void userDataKeysOrderVersionAndChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceSide.install();
        PublicMethodImpt impl = new PublicMethodImpt();
        SharePreferenceHelper.setString("key_net_uuid", "U");
        assertEquals("U,0,U,0", impl.getUserData());
        assertEquals("U", impl.getUUID());
        assertEquals(KInfocCommon.getUUID(app), impl.getUserId());

        app.getSharedPreferences("cache_utils", 0).edit().putString("key_public_sig", "C").commit();
        assertEquals("C", impl.getUKey());
        SharePreferenceHelper.setString("key_public_sig", "K");
        assertEquals("K", impl.getUKey());

        impl.saveOrderId("o1");
        assertEquals("o1", impl.getOrderId());
        assertEquals("40080002", impl.getVersionCode());
        assertEquals("10001", impl.getChannelId());
    }
}
