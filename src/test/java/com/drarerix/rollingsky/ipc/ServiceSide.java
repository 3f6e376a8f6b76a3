/*
 * All role state lives in RuntimeCheck's static boolean fields, which role() overwrites by
 * reflection, so every later RuntimeCheck query in the JVM sees the new role. Provider switches to
 * the service role only for one insert and then puts the caller's role back. This lets a UI-role
 * test reach service-role code through the content resolver. startServiceProcess sets the
 * running-process list first, so the name is in place when the new GameApp's onCreate runs.
 */
package com.drarerix.rollingsky.ipc;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Process;

import com.drarerix.rollingsky.GameApp;
import com.drarerix.rollingsky.system.RuntimeCheck;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The test side of Android's process boundary (Robolectric has one process): install() makes
 * IpcProvider's calls run in the service role; startServiceProcess() starts a GameApp as the
 * :service process would.
 */
public final class ServiceSide {

    /** Sets this JVM's process role as RuntimeCheck keeps it. */
    public static void role(boolean service) throws Exception {
        set("sInited", true);
        set("sIsServerProc", service);
        set("sIsUIProc", !service);
        set("sIsWebProcess", false);
    }

    /**
     * Writes one static boolean of RuntimeCheck by field name. A misspelt name throws
     * NoSuchFieldException, which reaches the caller through the declared Exception.
     */
    private static void set(String name, boolean value) throws Exception {
        Field field = RuntimeCheck.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setBoolean(null, value);
    }

    /** IpcProvider whose calls run in the service role, as in the :service process. */
    public static class Provider extends IpcProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The caller's role is saved first so the finally block can restore it, whether the
            // insert returns or throws.
            boolean service = RuntimeCheck.IsServiceProcess();
            try {
                role(true);
                return super.insert(uri, values);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            } finally {
                // A failure while restoring is ignored so it cannot replace the insert's own
                // result or exception.
                try {
                    role(service);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Registers Provider for IpcProvider's authority: the UI side's invokes reach it. */
    public static Provider install() {
        // This authority is the one IpcProvider's callers resolve. PreferencesIpcTest registers
        // its Silent provider under the same string later, and from then on Silent is the one that
        // answers.
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.drarerix.rollingsky_cn.vivo.ipc_provider";
        return Robolectric.buildContentProvider(Provider.class).create(info).get();
    }

    /**
     * A GameApp started in the :service process (named so before its onCreate). The test class
     * runs with @Config(application = Application.class), so no UI-side GameApp decided first.
     */
    public static GameApp startServiceProcess() throws Exception {
        // Under @Config(application = Application.class) this is a plain Application, and the new
        // GameApp is attached to its base context.
        Context base = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        // The package name plus ":service" is the name RuntimeCheckTest shows being read as the
        // service role.
        info.processName = base.getPackageName() + ":service";
        Shadows.shadowOf((ActivityManager) base.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        GameApp app = new GameApp();
        // attachBaseContext is protected in ContextWrapper, so reflection is needed to attach the
        // context, as the framework does before onCreate.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, ((ContextWrapper) base).getBaseContext());
        app.onCreate();
        return app;
    }
}
