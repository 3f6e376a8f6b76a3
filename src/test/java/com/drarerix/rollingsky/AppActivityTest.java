/*
 * Starts AppActivity as the update notification would and checks what it sets up around the game.
 * It checks the pay agent's privacy flag, the update dialog chosen from cached update info, the
 * delayed net uuid fetch from GameServer, the fetch rerun when the network returns, and the back
 * key routed to vivo's exit dialog. The fetch completes asynchronously, so storedUuid polls the
 * preferences while idling the main looper.
 */
package com.drarerix.rollingsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.drarerix.rollingsky.ipc.ServiceSide;
import com.drarerix.rollingsky.update.model.UpdateInfo;
import com.drarerix.rollingsky.update.utils.CacheUtils;
import com.drarerix.rollingsky.utils.SharePreferenceHelper;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.GameServer;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static long uuidRequests() {
        // GameServer.requests holds request paths, so this counts hits on /routerjson, the uuid
        // fetch.
        return GameServer.INSTANCE.requests.stream().filter("/routerjson"::equals).count();
    }

    private static String storedUuid() throws Exception {
        // Up to 100 rounds of 50 ms, about 5 s, idling the main looper each round so replies
        // posted there run; returns empty if nothing is stored in time.
        for (int i = 0; i < 100 && SharePreferenceHelper.getString("key_net_uuid", "").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return SharePreferenceHelper.getString("key_net_uuid", "");
    }

    private void network(int type, NetworkInfo.State state) {
        // Connected is true only for State.CONNECTED; the broadcast then goes straight to a new
        // receiver's onReceive.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(null, type, 0, state == NetworkInfo.State.CONNECTED, state));
        new ConnectionChangedReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void hostsPaySettingsUpdatePromptAndBackKey() throws Exception {
        StandInServer.start();
        ServiceSide.install();
        // The cached UpdateInfo plus the notification_update extra make the activity show the
        // update dialog on creation, checked by class name.
        UpdateInfo info = new UpdateInfo();
        info.newVerName = "9.9";
        CacheUtils.get(app).put("tag_cache_update_info", info);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class,
                new Intent(app, AppActivity.class).putExtra("notification_update", true)).setup().get();
        assertTrue(VivoUnionSDK.privacyAgreed); // the pay agent's onCreate
        assertTrue(ShadowDialog.getLatestDialog().getClass().getName().endsWith("WhilteTileUpdateDialog"));

        // Settings 1 s after creation: the net uuid is asked for and kept
        assertEquals(0, uuidRequests());
        // Moving the looper clock one second ahead releases the delayed Settings step; storedUuid
        // then waits for the reply.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        String uuid = storedUuid();
        // The stored value must be the uuid GameServer issued, and the utils CacheUtils must hold
        // the same value.
        assertEquals(GameServer.INSTANCE.netUuids.values().iterator().next(), uuid);
        assertEquals(uuid, com.drarerix.rollingsky.utils.CacheUtils.getNetuuid(app));

        // the network returns: Settings runs again
        SharePreferenceHelper.setString("key_net_uuid", "");
        app.getSharedPreferences("cache_utils", 0).edit().clear().commit();
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        // Going offline sends no request; the count stays at the one from creation.
        assertEquals(1, uuidRequests());
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        assertEquals(uuid, storedUuid());
        // Reconnecting sends exactly one more request, and GameServer answers it with the same
        // uuid.
        assertEquals(2, uuidRequests());

        // the back key goes to the pay agent first: vivo's exit dialog
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // The exit prompt must be the latest dialog and still showing after the looper idles.
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
    }
}
