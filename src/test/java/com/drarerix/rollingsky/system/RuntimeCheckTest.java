/*
 * Checks that RuntimeCheck picks the UI, service or web role from the current process name, which
 * it reads from ActivityManager's running-process list. The role is kept once decided. process()
 * clears the static flags to start as a new process before each init. name() re-inits without
 * clearing, which lets the keep-once rule be tested.
 */
package com.drarerix.rollingsky.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RuntimeCheckTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts a fresh process named name: RuntimeCheck decides once per process. */
    private void process(String name) throws Exception {
        // Clearing all four flags, sInited included, undoes the earlier decision. The second test
        // shows a decided RuntimeCheck ignores later inits.
        for (String f : new String[] {"sInited", "sIsUIProc", "sIsServerProc", "sIsWebProcess"}) {
            Field field = RuntimeCheck.class.getDeclaredField(f);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
        name(name);
    }

    private void name(String name) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // The entry uses Process.myPid() so it describes the running process.
        info.pid = Process.myPid();
        info.processName = name;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        RuntimeCheck.init(app);
    }

    /**
     * Joins the names of the roles that hold, so "" means none and two true flags would read, for
     * example, "uiservice".
     */
    private static String roles() {
        return (RuntimeCheck.IsUIProcess() ? "ui" : "") + (RuntimeCheck.IsServiceProcess() ? "service" : "")
                + (RuntimeCheck.IsWebProcess() ? "web" : "");
    }

    @Test
    public void processRoleFollowsTheProcessName() throws Exception {
        process("com.drarerix.rollingsky_cn.vivo");
        assertEquals("ui", roles());
        process("com.drarerix.rollingsky_cn.vivo:service");
        assertEquals("service", roles());
        // CheckServiceProcess, and checkWebProcess below, return normally when run in their own
        // role.
        RuntimeCheck.CheckServiceProcess();
        process("com.drarerix.rollingsky_cn.vivo:web");
        assertEquals("web", roles());
        RuntimeCheck.checkWebProcess();
        // ":push" matches no role, yet getProcessName still reports it. CheckServiceProcess then
        // throws a RuntimeException whose message contains "Service".
        process("com.drarerix.rollingsky_cn.vivo:push");
        assertEquals("", roles());
        assertEquals("com.drarerix.rollingsky_cn.vivo:push", RuntimeCheck.getProcessName());
        try {
            RuntimeCheck.CheckServiceProcess();
            throw new AssertionError("not the service process");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("Service"));
        }
    }

    @Test
    public void anUnnamedProcessIsDecidedOnALaterInit() throws Exception {
        // An empty name decides nothing: roles stay empty, and the next init with a real name
        // still takes effect.
        process("");
        assertEquals("", roles());
        name("com.drarerix.rollingsky_cn.vivo:service");
        assertEquals("service", roles());
        // decided: a later init changes nothing
        name("com.drarerix.rollingsky_cn.vivo");
        assertEquals("service", roles());
    }
}
