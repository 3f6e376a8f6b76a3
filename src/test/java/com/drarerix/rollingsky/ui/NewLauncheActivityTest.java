/*
 * Launches NewLauncheActivity, answers its consent dialog, and checks where it goes next. It may
 * request permissions, start AppActivity, or both, and it always finishes. Robolectric's activity
 * shadow records started intents and permission requests, which the test reads and drains.
 */
package com.drarerix.rollingsky.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.drarerix.rollingsky.AppActivity;
import com.drarerix.rollingsky.ipc.ServiceSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NewLauncheActivityTest {

    /**
     * Sets the activity up and clicks the given button of the latest alert dialog. It then idles
     * the main looper so the work the click posts can run.
     */
    private static NewLauncheActivity launch(int consentButton) {
        NewLauncheActivity launcher = Robolectric.buildActivity(NewLauncheActivity.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(consentButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    private static void assertGameStarted(NewLauncheActivity launcher) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        assertEquals(AppActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void consentPermissionsThenGame() {
        ServiceSide.install();
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // agreed, permissions missing: asked; the game starts whatever the answer
        NewLauncheActivity launcher = launch(DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(permissions, shadowOf(launcher).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity with this action.
        // Taking it off the queue leaves the queue empty, so the null below shows the game has not
        // started yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(launcher).getNextStartedActivity().getAction());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // Request code 100 with both results denied (-1): the game still starts.
        launcher.onRequestPermissionsResult(100, permissions, new int[] {-1, -1});
        assertGameStarted(launcher);

        // refused, permissions granted: the game starts at once
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        launcher = launch(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(launcher).getLastRequestedPermission());
        assertGameStarted(launcher);

        // an AppActivity alive: the launcher just finishes
        Robolectric.buildActivity(AppActivity.class).create();
        launcher = Robolectric.buildActivity(NewLauncheActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
