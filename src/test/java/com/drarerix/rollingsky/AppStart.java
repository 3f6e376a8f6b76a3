/*
 * Walks the path a user takes: launcher, agreement prompt, permission request and game activity,
 * then a purchase and a rewarded video requested as Unity would. Between steps, settle advances
 * the main looper in 100 ms slices and prints anything new, so the output reads as a transcript.
 * seen and unityLines remember what has been printed, so nothing appears twice. The order matters:
 * the game activity exists only after the permission result reaches the launcher.
 */
package com.drarerix.rollingsky;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.brinotix.GzAd_Public;
import com.brinotix.GzPay;
import com.drarerix.rollingsky.ipc.ServiceSide;
import com.drarerix.rollingsky.system.RuntimeCheck;
import com.drarerix.rollingsky.ui.NewLauncheActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The start (README: mvn -q test -Dtest=AppStart): runs the app from its manifest and does the
 * host's part only: the user's taps on the prompts, Android's :service process for IpcProvider
 * (ServiceSide), and the Unity game's calls. Prints what the app shows and what Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Dialogs already printed, so each one is reported once.
     */
    private final Set<Dialog> seen = new HashSet<>();
    /**
     * Index of the next Unity log line to print; the log only grows, so every line before it is
     * already out.
     */
    private int unityLines;

    private void settle(long millis) throws Exception {
        // Runs millis/100 + 1 slices: settle(0) idles once for 100 ms, settle(3000) 31 times. The
        // 20 ms sleep gives background threads time to post back.
        for (long t = 0; t <= millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (seen.add(d)) {
                System.out.println("app shows dialog: " + text(d));
            }
        }
        // Only the latest toast is printed, then reset so the same toast is not printed again.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("app shows toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
        for (; unityLines < unity.size(); unityLines++) {
            System.out.println("Unity receives: " + unity.get(unityLines).msg);
        }
    }

    private static String text(Dialog d) {
        // Dialogs with the standard message view show its text; others print only their class
        // name.
        TextView message = d.findViewById(android.R.id.message);
        return d.getClass().getSimpleName() + (message != null ? " \"" + message.getText() + "\"" : "");
    }

    private Activity start(Intent intent) throws Exception {
        // The intent's component names the class to build, so the manifest's launcher and whatever
        // it starts next are built the same way.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("app shows activity: " + type.getSimpleName());
        settle(0);
        return activity;
    }

    @Test
    public void run() throws Exception {
        StandInServer.start();
        ServiceSide.install(); // Android's :service process for IpcProvider
        System.out.println("app: " + app.getClass().getSimpleName() + " in process " + RuntimeCheck.getProcessName());

        PackageManager pm = app.getPackageManager();
        // The launch intent comes from the manifest; the first dialog there is the agreement
        // prompt.
        Activity launcher = start(pm.getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("user taps: agree");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        // Whatever the launcher asked for is granted, then the result is delivered by hand with
        // request code 100 and an array of zeros, which equal PackageManager.PERMISSION_GRANTED.
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        System.out.println("app asks for permissions: " + String.join(", ", asked));
        System.out.println("user taps: allow");
        shadowOf(app).grantPermissions(asked);
        shadowOf(launcher).getNextStartedActivity(); // the permission prompt
        ((NewLauncheActivity) launcher).onRequestPermissionsResult(100, asked, new int[asked.length]);
        // With the prompt's intent discarded, the next started activity is the game.
        Activity game = start(shadowOf(launcher).getNextStartedActivity());
        // Shows whether the launcher finished itself after starting the game.
        System.out.println("launcher finished: " + launcher.isFinishing());
        settle(3000); // vivo sign-in, Settings' net uuid

        System.out.println("Unity calls: GzPay.payOfProductID(\"1\")");
        // The call goes straight to GzPay with product ID "1", a product name, 600 and "CNY";
        // settle then prints the pay flow's dialogs and messages.
        GzPay.payOfProductID("1", "钻石x60", 600, "CNY");
        settle(3000);

        System.out.println("Unity calls: GzAd_Public.initAD, loadReward, playReward");
        GzAd_Public.initAD();
        GzAd_Public.loadReward();
        settle(1000);
        GzAd_Public.playReward();
        settle(1000);
        System.out.println("user closes the video");
        // Dismissing the video's dialog stands for the user closing it, which sends the close
        // message, as GzAdPublicTest also expects.
        ShadowDialog.getLatestDialog().dismiss();
        settle(500);
        // Logged under its own tag, so it reaches the log but not the Unity transcript.
        Log.d("AppStart", "game " + game.getClass().getSimpleName() + " done");
    }
}
