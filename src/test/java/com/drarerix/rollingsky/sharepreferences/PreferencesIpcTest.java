/*
 * In the default role, SharePreferenceHelper, ServicePreferencesHelper and ServiceConfigManager
 * write through IpcProvider. The test then reads the same files directly to confirm the writes
 * landed. ServiceSide's provider answers first, so values round-trip. Registering Silent
 * afterwards under the same authority shows what the getters return when the provider gives back
 * no value.
 */
package com.drarerix.rollingsky.sharepreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.drarerix.rollingsky.ipc.IpcProvider;
import com.drarerix.rollingsky.ipc.ServiceSide;
import com.drarerix.rollingsky.utils.SharePreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The UI process: preferences go through IpcProvider to the :service process's file. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesIpcTest {

    /** Answers nothing: the bare uri + '/'. */
    public static class Silent extends IpcProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned Uri is the request Uri with a trailing '/' and nothing after it, so no
            // value comes back.
            return Uri.parse(uri + "/");
        }
    }

    @Test
    public void uiProcessUsesTheServiceFileThroughIpc() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceSide.install();
        SharePreferenceHelper.setString("k", "v");
        // The helper's file is "rollingsky_preferences". Reading it directly shows the write went
        // through the provider into the file.
        assertEquals("v", app.getSharedPreferences("rollingsky_preferences", 0).getString("k", null));
        assertEquals("v", SharePreferenceHelper.getString("k", "d"));

        ServicePreferencesHelper pref = new ServicePreferencesHelper(app, "p");
        pref.setBooleanValue("b", true);
        pref.setIntValue("i", 7);
        // 1L << 40 is 1,099,511,627,776, beyond int range, so the value reads back equal only if
        // it keeps its full long width through IPC.
        pref.setLongValue("l", 1L << 40);
        pref.setFloatValue("f", 1.5f);
        pref.setStringValue("s", "x");
        assertEquals(7, app.getSharedPreferences("p", 0).getInt("i", 0));
        assertTrue(pref.getBooleanValue("b", false));
        assertEquals(7, pref.getIntValue("i", 0));
        assertEquals(1L << 40, pref.getLongValue("l", 0));
        assertEquals(1.5f, pref.getFloatValue("f", 0), 0);
        assertEquals("x", pref.getStringValue("s", null));
        assertTrue(pref.getBooleanValue("none", true));
        assertEquals(3, pref.getIntValue("none", 3));
        assertEquals("d", pref.getStringValue("none", "d"));
        // A missing string with a null default comes back as "", while a non-null default such as
        // "d" is returned as given.
        assertEquals("", pref.getStringValue("none", null));

        ServiceConfigManager config = ServiceConfigManager.getInstance(app);
        // With nothing stored, the getter gives -1.
        assertEquals(-1, config.getLastInstallMsgId());
        config.setLastInstallMsgId(5);
        // The id lands in the "rolling_sky_service_name" file under "last_matched_install_msg_id".
        assertEquals(5, app.getSharedPreferences("rolling_sky_service_name", 0).getLong("last_matched_install_msg_id", 0));
        assertEquals(5, config.getLastInstallMsgId());

        // no answer from the provider: the number getters give their default
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.drarerix.rollingsky_cn.vivo.ipc_provider";
        Robolectric.buildContentProvider(Silent.class).create(info);
        // The values stored earlier are still in the file, but with Silent answering, these
        // getters return the passed defaults 3 and 2.5, and the config getter returns -1.
        assertEquals(3, pref.getIntValue("i", 3));
        assertEquals(2.5f, pref.getFloatValue("f", 2.5f), 0);
        assertEquals(-1, config.getLastInstallMsgId());
    }
}
