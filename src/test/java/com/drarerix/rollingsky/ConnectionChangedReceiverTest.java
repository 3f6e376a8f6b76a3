/*
 * Feeds ConnectionChangedReceiver a series of active networks through Robolectric's
 * ConnectivityManager and checks the static state it keeps. That state is the network type in
 * APP_NETTYPE, the buffer size chosen for that type, and the notices sent to registered listeners.
 * Broadcasts are delivered by calling onReceive directly, and the statics carry over from step to
 * step, which the offline case relies on.
 */
package com.drarerix.rollingsky;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectionChangedReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The ints the registered listener receives, in arrival order.
     */
    private final List<Integer> notices = new ArrayList<>();

    private void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private static NetworkInfo mobile(int subType) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                subType, true, NetworkInfo.State.CONNECTED);
    }

    private void broadcast(ConnectionChangedReceiver receiver) {
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void typesBufferSizesAndNotices() {
        ConnectionChangedReceiver.registerNetworkListener(notices::add);
        ConnectionChangedReceiver receiver = new ConnectionChangedReceiver();

        // UMTS is classed here as NETWORK_TYPE_2G with a 5 * 1024 = 5120 byte buffer; the repeat
        // broadcast right after must add no notice.
        network(mobile(TelephonyManager.NETWORK_TYPE_UMTS));
        broadcast(receiver);
        assertEquals(ConnectionChangedReceiver.NETWORK_TYPE_2G, ConnectionChangedReceiver.APP_NETTYPE);
        assertEquals(5 * 1024, ConnectionChangedReceiver.buffer_size);
        broadcast(receiver);

        // LTE raises the buffer to 30 * 1024 = 30720 bytes.
        network(mobile(TelephonyManager.NETWORK_TYPE_LTE));
        broadcast(receiver);
        assertEquals(30 * 1024, ConnectionChangedReceiver.buffer_size);

        // Wi-Fi gives the largest buffer, 100 * 1024 = 102400 bytes.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED));
        broadcast(receiver);
        assertEquals(ConnectionChangedReceiver.NETWORK_TYPE_WIFI, ConnectionChangedReceiver.APP_NETTYPE);
        assertEquals(100 * 1024, ConnectionChangedReceiver.buffer_size);

        // offline keeps the buffer size; a PC-connection receiver never notifies
        network(null);
        broadcast(new ConnectionChangedReceiver(ConnectionChangedReceiver.REGIST_TYPE_PC_CONN));
        broadcast(receiver);
        assertEquals(100 * 1024, ConnectionChangedReceiver.buffer_size);
        // With no active network, getNetworkState gives NETWORK_TYPE_NONE; a null context gives
        // NETWORK_TYPE_UNKNOWN.
        assertEquals(ConnectionChangedReceiver.NETWORK_TYPE_NONE, ConnectionChangedReceiver.getNetworkState(app));
        assertEquals(ConnectionChangedReceiver.NETWORK_TYPE_UNKNOWN, ConnectionChangedReceiver.getNetworkState(null));

        // one notice per change of type, none for a repeat
        assertEquals(List.of(1, 2, 3, 4), notices);
    }
}
