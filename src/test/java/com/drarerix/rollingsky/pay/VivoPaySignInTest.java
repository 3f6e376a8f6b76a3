package com.drarerix.rollingsky.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.drarerix.rollingsky.PayHost;
import com.drarerix.rollingsky.base.R;
import com.drarerix.rollingsky.system.RuntimeCheck;
import com.drarerix.rollingsky.utils.DataConfigUtil;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.GameServer;
import standin.StandInServer;

/** Its own JVM: VivoPay's sign-in is process-wide. */
@RunWith(RobolectricTestRunner.class)
public class VivoPaySignInTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void payBeforeSignInSignsInThenRealNameAgeChecked() throws Exception {
        StandInServer.start();
        DataConfigUtil.initAssetsConfigDataUtil(app);
        RuntimeCheck.init(app);
        PayHost.install(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoPay.getInstance().onCreate(activity);
        VivoUnionSDK.setRealNameInfo(true, 17);
        VivoPay.getInstance().pay("1", 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog underAge = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.only_for_specific_user),
                shadowOf((AlertDialog) underAge).getMessage().toString());

        underAge.dismiss();
        VivoUnionSDK.setRealNameInfo(true, 18);
        VivoUnionSDK.login(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(GameServer.INSTANCE.requests.isEmpty() && VivoUnionSDK.payments.isEmpty());
    }
}
