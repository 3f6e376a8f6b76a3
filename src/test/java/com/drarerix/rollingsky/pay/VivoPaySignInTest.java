/*
 * Starts a purchase from Unity through GzPay before the vivo sign-in has happened, with
 * VivoUnionSDK set to a real-name age. The test checks that an under-age account ends in a refusal
 * dialog. It also checks that a later adult sign-in starts no payment and tells Unity nothing.
 */
package com.drarerix.rollingsky.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.brinotix.GzPay;
import com.drarerix.rollingsky.AppActivity;
import com.drarerix.rollingsky.base.R;
import com.drarerix.rollingsky.ipc.ServiceSide;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Its own JVM: VivoPay's sign-in is process-wide. */
@RunWith(RobolectricTestRunner.class)
public class VivoPaySignInTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void payBeforeSignInSignsInThenRealNameAgeChecked() throws Exception {
        StandInServer.start();
        ServiceSide.install();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Real name verified with age 17: the purchase below is expected to end in the under-age
        // message, not a payment.
        VivoUnionSDK.setRealNameInfo(true, 17);
        GzPay.payOfProductID("1", "", 0, "CNY"); // before the delayed sign-in
        shadowOf(Looper.getMainLooper()).idle();
        Dialog underAge = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.only_for_specific_user),
                shadowOf((AlertDialog) underAge).getMessage().toString());

        // With the dialog dismissed and the account now 18, signing in must not bring back the
        // refused purchase.
        underAge.dismiss();
        VivoUnionSDK.setRealNameInfo(true, 18);
        VivoUnionSDK.login(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // getShownDialogs counts every dialog shown so far, so 1 means the under-age dialog was
        // the only one. The following assert confirms that no payment and no Unity callback
        // occurred.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(VivoUnionSDK.payments.isEmpty() && VivoPayTest.unity().isEmpty());
    }
}
