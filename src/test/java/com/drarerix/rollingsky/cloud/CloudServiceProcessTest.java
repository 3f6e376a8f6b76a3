/*
 * Tests CloudConfigGetter inside a GameApp started as the :service process. There, reads go
 * straight to local data and a Wi-Fi reconnect leads to a pull. Wi-Fi state broadcasts go through
 * the Robolectric application, and the main looper is advanced in measured steps. This shows that
 * the pull waits on a delay before it starts.
 */
package com.drarerix.rollingsky.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.drarerix.rollingsky.ipc.ServiceSide;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.CloudConfigServer;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudServiceProcessTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Broadcasts a network-state change carrying a Wi-Fi NetworkInfo in the given state. It then
     * advances the main looper by 999 ms, one short of a full second.
     */
    private void wifi(boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idleFor(999, TimeUnit.MILLISECONDS);
    }

    @Test
    public void readsDirectlyAndPullsOnWifiReconnect() throws Exception {
        StandInServer.start();
        ServiceSide.startServiceProcess();
        CloudConfigGetter cloud = CloudConfigGetter.getInstance();
        CloudConfigServer.INSTANCE.put(3, "k", "{\"i\":2}");
        assertEquals(5, cloud.getIntValue(3, "k", "i", 5));

        wifi(true); // the notice at registration
        wifi(false);
        wifi(true);
        // After 200 ms of real time the server has seen no pull: the work is still queued on the
        // looper, which wifi() advanced only 999 ms past the last reconnect.
        Thread.sleep(200);
        assertEquals(0, CloudConfigServer.INSTANCE.pulls.size());
        // One more millisecond brings the looper to a full second after the last reconnect, and
        // only then does the pull start.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        CloudConfigGetterTest.awaitPulls(1);
        assertNotEquals("unknow", cloud.getCloudVersion());
        assertEquals(2, cloud.getIntValue(3, "k", "i", 5));

        // Right after a pull, an unforced refresh pulls nothing here as well, while a forced one
        // pulls.
        cloud.refreshData(null);
        CloudConfigGetterTest.awaitPulls(1);
        cloud.forceRefreshData(null);
        CloudConfigGetterTest.awaitPulls(2);
    }
}
