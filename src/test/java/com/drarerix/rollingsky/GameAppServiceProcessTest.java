/*
 * Runs the service-process start through ServiceSide and checks that it sets up less than the UI
 * side: no public-method implementation and no started service. It still sets the same channel ID,
 * a Wi-Fi network-state receiver, and a cloud-update receiver that stores the version it is sent.
 */
package com.drarerix.rollingsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.drarerix.rollingsky.cloud.CloudConfigGetter;
import com.drarerix.rollingsky.cloud.CloudUpdateReceiver;
import com.drarerix.rollingsky.ipc.ServiceSide;
import com.drarerix.rollingsky.system.RuntimeCheck;
import com.drarerix.rollingsky.update.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Uses the plain Application, so GameApp's own start-up never runs and only startServiceProcess
 * sets things up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameAppServiceProcessTest {

    @Test
    public void serviceProcessStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceSide.startServiceProcess();
        assertTrue(RuntimeCheck.IsServiceProcess());
        assertNull(PublicMethodUtil.getInst().getiPublicMethod());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(10001, Utils.sChannelId);
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getIntentFilter().hasAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)));
        // The broadcast reaches the receiver registered above once the main looper idles; the
        // getter then reports "42".
        app.sendBroadcast(new Intent(CloudUpdateReceiver.ACTION).putExtra(CloudUpdateReceiver.EXTRA_VERSION, "42"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42", CloudConfigGetter.getInstance().getCloudVersion());
    }
}
