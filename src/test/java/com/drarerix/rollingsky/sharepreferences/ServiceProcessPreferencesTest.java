package com.drarerix.rollingsky.sharepreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.drarerix.rollingsky.ipc.ServiceSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The :service process uses the files directly (no provider is registered here). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceProcessPreferencesTest {

    @Test
    public void serviceProcessUsesTheFileDirectly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceSide.role(true);
        ServicePreferencesHelper pref = new ServicePreferencesHelper(app, "p");
        pref.setBooleanValue("b", true);
        pref.setIntValue("i", 7);
        pref.setLongValue("l", 8);
        pref.setFloatValue("f", 1.5f);
        pref.setStringValue("s", "x");
        SharedPreferences file = app.getSharedPreferences("p", 0);
        assertTrue(file.getBoolean("b", false));
        assertEquals(7, file.getInt("i", 0));
        assertEquals(8, file.getLong("l", 0));
        assertEquals(1.5f, file.getFloat("f", 0), 0);
        assertEquals("x", file.getString("s", null));
        file.edit().putInt("i", 9).commit();
        assertEquals(9, pref.getIntValue("i", 0));
        assertEquals(3, pref.getIntValue("none", 3));
        assertEquals("d", pref.getStringValue("none", "d"));

        ServiceConfigManager config = ServiceConfigManager.getInstanse(app);
        assertEquals(-1, config.getLastFetchMessageTime());
        config.setLastFetchMessageTime(6);
        config.setStringValue("s", "y");
        SharedPreferences service = app.getSharedPreferences("rolling_sky_service_name", 0);
        assertEquals(6, service.getLong("last_fetch_message_time", 0));
        service.edit().putBoolean("b", true).putInt("i", 2).commit();
        assertTrue(config.getBooleanValue("b", false));
        assertEquals(2, config.getIntValue("i", 0));
        assertEquals("y", config.getStringValue("s", null));
        assertEquals(6, config.getLastFetchMessageTime());
    }
}
