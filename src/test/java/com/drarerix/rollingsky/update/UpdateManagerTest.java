/*
 * Exercises the update checker end to end against the test's update server. publish() puts a
 * release for this package on the server, a check goes through UpdateManager, its work runs on the
 * UpdateTask thread, and settle() waits for that thread and then drains the main looper so
 * dialogs, toasts and started services can be inspected. The server and UpdateManager keep static
 * state, so setUp() resets both before every test, and every report the manager makes is collected
 * in reports. Tests cover prompts and their limits, silent checks, downloads with stop and resume,
 * installing, alarms and the worker thread.
 */
package com.drarerix.rollingsky.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.drarerix.rollingsky.pay.VivoPayTest;
import com.drarerix.rollingsky.update.alarm.UpdateAlarm;
import com.drarerix.rollingsky.update.download.UpdateService;
import com.drarerix.rollingsky.update.model.UpdateInfo;
import com.drarerix.rollingsky.update.utils.CacheUtils;
import com.drarerix.rollingsky.update.utils.FileUtils;
import com.drarerix.rollingsky.update.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.UpdateServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class) // without GameApp's start
public class UpdateManagerTest {
    /**
     * Sent as ver_code in every query, so it has to match the version code of the app under test,
     * as userCheck asserts.
     */
    private static final int APP_VER = 40080002;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> reports = new ArrayList<>();
    private final UpdateServer server = UpdateServer.INSTANCE;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        server.releases.clear();
        server.ranges.clear();
        server.holdAt = 0;
        UpdateManager.setChannelId(0);
        UpdateManager.setGameState(false);
        // Each report is flattened in argument order (report, dialog, ver, force, check), so an
        // expected string such as "1,3,<ver>,2,1" reads field by field.
        UpdateManager.initReport((c, report, dialog, ver, force, check) ->
                reports.add(report + "," + dialog + "," + ver + "," + force + "," + check));
    }

    private void publish(int verCode, int force, int maxPrompt, byte[] apk) {
        // Keyed by package name, so a later publish replaces the earlier release; the version name
        // is "v" plus the code, which the dialog title shows.
        server.releases.put(app.getPackageName(), new UpdateServer.Release(verCode, "v" + verCode, force, maxPrompt, apk));
    }

    /** Waits for the UpdateTask thread's queue, then runs the main looper's posts; twice, for a check's download. */
    private static void settle() throws Exception {
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            UpdateTask.post(done::countDown);
            // A bounded wait: if the queue stalls, the assertion fails after 20 seconds instead of
            // hanging the run.
            assertTrue(done.await(20, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void click(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ServiceController<UpdateService> runStartedService() throws Exception {
        // Robolectric records startService calls without running them, so the recorded intent is
        // taken here and the service is built, started and settled by hand.
        Intent intent = shadowOf(app).getNextStartedService();
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        settle();
        return service;
    }

    private void check(boolean initiative) throws Exception {
        // The second argument is false here; silentCheckHandsInfoBack passes true together with a
        // callback instead.
        UpdateManager.checkUpdate(app, false, initiative, null, null);
        settle();
    }

    @Test
    public void userCheck() throws Exception {
        publish(APP_VER + 1, 0, -1, new byte[] {1});
        UpdateManager.checkUpdate(app);
        runStartedService();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本：v" + (APP_VER + 1), shadowOf(dialog).getTitle().toString());
        // In this user-started check the negative button is hidden; in the background check of
        // promptLimits it is visible.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Queries are never cleared in setUp, so the latest one is read from the end of the list.
        assertEquals(app.getPackageName(), server.queries.get(server.queries.size() - 1).get("pkg"));
        assertEquals(String.valueOf(APP_VER), server.queries.get(server.queries.size() - 1).get("ver_code"));
        // One report so far: report 1, dialog 3, the new version, force 2 (for a release published
        // with force 0), check 1.
        assertEquals("[1,3," + (APP_VER + 1) + ",2,1]", reports.toString());
        assertTrue(UpdateManager.hasNewVersion(app));

        // same version: no dialog, the downloaded package goes
        ShadowDialog.reset();
        // Downloaded packages are named after the version code (they end in _<code>.apk, see
        // silentUpdateDownloadsAndNotifies), so this path names a stale package one version
        // behind.
        UpdateInfo old = new UpdateInfo();
        old.newVerCode = APP_VER - 1;
        File apk = new File(FileUtils.getApkPath(app, old, false));
        Files.write(apk.toPath(), new byte[] {1});
        // The server now offers exactly the installed version, so there is nothing newer: no
        // dialog appears, and the stale file written above is deleted.
        publish(APP_VER, 0, -1, new byte[] {1});
        check(true);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(apk.exists());

        server.releases.clear();
        check(true);
        // A user-initiated check with no release toasts the up-to-date message; the same check
        // with initiative false stays silent.
        assertEquals("当前已是最新版本：4.8.2", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        check(false);
        assertNull(ShadowToast.getTextOfLatestToast());

        // With no network the check toasts at once and never starts UpdateService.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UpdateManager.checkUpdate(app);
        assertEquals(app.getString(R.string.update_no_network), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void promptLimits() throws Exception {
        // maxPrompt 0 suppresses the prompt entirely, even for a newer version.
        publish(APP_VER + 1, 0, 0, new byte[] {1});
        check(false);
        assertNull(ShadowDialog.getLatestDialog());

        publish(APP_VER + 2, 0, 1, new byte[] {1});
        check(false);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        ShadowDialog.reset();
        check(false); // the same day
        assertNull(ShadowDialog.getLatestDialog());
        // Prompt bookkeeping for this release sits in CacheUtils under a key built from its
        // version name, so writing the key directly changes the next check's outcome without
        // waiting a day.
        CacheUtils.get(app).put("v" + (APP_VER + 2) + ":INTERVAL_DAY", "1999-1");
        check(false); // the count is reached
        assertNull(ShadowDialog.getLatestDialog());

        // Republishing the same version with force 1 shows the dialog even though the count was
        // reached.
        publish(APP_VER + 2, 1, 1, new byte[] {1});
        check(false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The two reports differ only in the force field: 2 for the release published with force
        // 0, and 1 for the one published with force 1.
        assertEquals(reports.get(0), "1,1," + (APP_VER + 2) + ",2,1");
        assertEquals(reports.get(1), "1,1," + (APP_VER + 2) + ",1,1");
    }

    @Test
    public void silentCheckHandsInfoBack() throws Exception {
        publish(APP_VER + 1, 0, -1, new byte[] {1});
        List<UpdateInfo> got = new ArrayList<>();
        // Two named channels and 0; the query's channel parameter carries each one as a decimal
        // string.
        for (int channel : new int[] {Utils.CHANNEL_MI, Utils.CHANNEL_YYB, 0}) {
            UpdateManager.setChannelId(channel);
            UpdateManager.checkUpdate(app, true, false, null, got::add);
            settle();
            assertEquals(String.valueOf(channel), server.queries.get(server.queries.size() - 1).get("channel"));
        }
        // Three checks against the same newer release hand info back to the callback only once,
        // and none of them shows a dialog.
        assertEquals(1, got.size());
        assertEquals(APP_VER + 1, got.get(0).newVerCode);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void silentUpdateDownloadsAndNotifies() throws Exception {
        byte[] apk = new byte[100000];
        // A non-zero last byte makes a truncated file fail the array comparison below.
        apk[99999] = 9;
        publish(APP_VER + 1, 0, -1, apk);
        UpdateManager.startUpdateService(app, false, true);
        runStartedService();
        // The downloaded release's info is cached under this key; getApkPath with false gives the
        // finished file's path, and with true the partial one, as in downloadStopsAndResumes.
        UpdateInfo info = (UpdateInfo) CacheUtils.get(app).getAsObject("tag_cache_update_info");
        assertArrayEquals(apk, Files.readAllBytes(new File(FileUtils.getApkPath(app, info, false)).toPath()));
        assertTrue(UpdateManager.hasDownloadApk(app));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The notification's pending intent opens AppActivity with the notification_update extra
        // set.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.drarerix.rollingsky.AppActivity", open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("notification_update", false));
        assertNull(ShadowDialog.getLatestDialog());

        server.releases.clear(); // the local package is offered without a query
        UpdateManager.checkUpdate(app);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No service start means the already-downloaded file is offered directly; the positive
        // button then starts an ACTION_VIEW install for that file.
        assertNull(shadowOf(app).getNextStartedService());
        click(dialog);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getData().getPath().endsWith("_" + (APP_VER + 1) + ".apk"));
    }

    @Test
    public void downloadStopsAndResumes() throws Exception {
        byte[] apk = new byte[50000];
        apk[49999] = 5;
        publish(APP_VER + 1, 0, -1, apk);
        // The server holds the response after 20000 bytes, signals held and waits for go, which
        // gives a fixed point at which to stop the download.
        server.holdAt = 20000;
        check(true);
        click((AlertDialog) ShadowDialog.getLatestDialog());
        Intent intent = shadowOf(app).getNextStartedService();
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        // Blocks until the server has sent the first 20000 bytes.
        assertTrue(server.held.tryAcquire(20, TimeUnit.SECONDS));
        File temp = new File(FileUtils.getApkPath(app, (UpdateInfo) intent.getSerializableExtra("tag_update_info"), true));
        VivoPayTest.await(() -> temp.length() == 20000); // the sent bytes reach the file before the stop
        UpdateManager.stopUpdateService(app);
        shadowOf(Looper.getMainLooper()).idle();
        // The held response is released only after the stop has been processed; afterwards no
        // finished package exists.
        server.go.release();
        settle();
        assertFalse(UpdateManager.hasDownloadApk(app));

        UpdateManager.resumeUpdateService(app);
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        // The first request had no Range header; the resumed one asks from byte 20000, the partial
        // file's length, and the joined parts must equal the published bytes.
        assertEquals("[null, bytes=20000-]", server.ranges.toString());
        UpdateInfo info = (UpdateInfo) CacheUtils.get(app).getAsObject("tag_cache_update_info");
        assertArrayEquals(apk, Files.readAllBytes(new File(FileUtils.getApkPath(app, info, false)).toPath()));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        // Tears down the service controller built by hand above.
        service.destroy();
    }

    @Test
    public void stateFlagsAlarmsAndThread() throws Exception {
        // Nothing has been found in this test yet, so no new version is flagged.
        assertFalse(UpdateManager.hasNewVersion(app));
        UpdateManager.setCheckUpdateOnce(app, true);
        assertTrue(UpdateManager.getCheckUpdateOnce(app));
        UpdateManager.setCheckUpdateOnce(app, false);
        assertFalse(UpdateManager.getCheckUpdateOnce(app));

        publish(APP_VER + 1, 1, -1, new byte[] {1});
        // In the game state a forced release is recorded as new, but no dialog is shown.
        UpdateManager.setGameState(true);
        check(true);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(UpdateManager.hasNewVersion(app));
        UpdateManager.setGameState(false);
        UpdateManager.setExitGame(true);
        // With the exit-game flag set, no dialog appears under channel 0 (reset in setUp), while
        // channel 5 shows it.
        UpdateManager.showUpdateDialog(app, true);
        assertNull(ShadowDialog.getLatestDialog());
        UpdateManager.setChannelId(5);
        UpdateManager.showUpdateDialog(app, true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        UpdateAlarm.setUpdateAlarm(app);
        UpdateAlarm.setUpdateAlarm(app);
        UpdateAlarm.setUpdateServiceAlarm(app);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Three calls leave only two scheduled alarms; the first repeats every 21600000 ms, which
        // is six hours.
        assertEquals(2, shadowOf(am).getScheduledAlarms().size());
        assertEquals(21600000L, shadowOf(am).getScheduledAlarms().get(0).getIntervalMs());

        List<String> names = new ArrayList<>();
        // Posted work runs on a thread of its own named UpdateTask.
        UpdateTask.post(() -> names.add(Thread.currentThread().getName()));
        settle();
        assertEquals("[UpdateTask]", names.toString());
    }
}
