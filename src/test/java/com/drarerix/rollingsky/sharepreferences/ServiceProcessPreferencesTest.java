/*
 * In the service role set by ServiceSide.role(true), ServicePreferencesHelper and
 * ServiceConfigManager read and write SharedPreferences files directly. Writes appear in the file,
 * and a value committed straight into the file is read back through the helper.
 */
package com.drarerix.rollingsky.sharepreferences;

import static org.junit.Assert.assertEquals;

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
        pref.setLongValue("l", 8);
        pref.setStringValue("s", "x");
        SharedPreferences file = app.getSharedPreferences("p", 0);
        assertEquals(8, file.getLong("l", 0));
        // The value is written around the helper, so reading 9 back shows the helper reads the
        // same file, not values of its own.
        file.edit().putInt("i", 9).commit();
        assertEquals(9, pref.getIntValue("i", 0));
        assertEquals("x", pref.getStringValue("s", null));
        assertEquals(3, pref.getIntValue("none", 3));

        ServiceConfigManager config = ServiceConfigManager.getInstance(app);
        // With nothing stored the getter gives -1. After the set, the time is in the same service
        // file that holds the install message id.
        assertEquals(-1, config.getLastFetchMessageTime());
        config.setLastFetchMessageTime(6);
        assertEquals(6, app.getSharedPreferences("rolling_sky_service_name", 0).getLong("last_fetch_message_time", 0));
        assertEquals(6, config.getLastFetchMessageTime());
    }
}
