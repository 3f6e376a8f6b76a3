/*
 * Checks what GameApp sets up at start in the UI process: the public-method implementation and pay
 * agent holder, the RollingSkyService it starts, the cached check flag, a control broadcast, the
 * channel ID and the crash handler. Robolectric creates the manifest's GameApp before the test, so
 * the test only inspects the result.
 */
package com.drarerix.rollingsky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alterel.base.crash.MyCrashHandler;
import com.drarerix.rollingsky.commons.RollingSkyService;
import com.drarerix.rollingsky.pay.PayAgentHolder;
import com.drarerix.rollingsky.system.RuntimeCheck;
import com.drarerix.rollingsky.update.utils.CacheUtils;
import com.drarerix.rollingsky.update.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameAppTest {

    @Test
    public void uiProcessStart() {
        GameApp app = (GameApp) RuntimeEnvironment.getApplication();
        assertTrue(RuntimeCheck.IsUIProcess());
        assertTrue(PublicMethodUtil.getInst().getiPublicMethod() instanceof PublicMethodImpt);
        // createInstance must yield a holder equal to the one installed at start.
        assertEquals(PayAgentHolder.createInstance(), PublicMethodUtil.getInst().getPayAgentHolder());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RollingSkyService.class.getName(), started.getComponent().getClassName());
        assertEquals("false", CacheUtils.get(app).getAsString("check_once"));
        // Only the first control_service broadcast is checked; a missing receive_action reads as 0
        // and fails.
        assertEquals(10002, shadowOf(app).getBroadcastIntents().stream().filter(i -> "control_service".equals(i.getAction()))
                .findFirst().get().getIntExtra("receive_action", 0)); // update service stopped
        assertEquals(10001, Utils.sChannelId);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MyCrashHandler);
    }
}
