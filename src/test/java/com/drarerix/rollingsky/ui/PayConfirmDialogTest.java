/*
 * Drives the pay-confirm flow against a running AppActivity: a direct purchase that skips the
 * dialog, then the dialog's layout for product "1", its dismissal by the close button and by a key
 * press, and the toasts payThird shows when no pay service or no network is present. Each step
 * checks the payments recorded by the union SDK and the messages in unity(), so later counts build
 * on earlier ones.
 */
package com.drarerix.rollingsky.ui;

import static com.drarerix.rollingsky.pay.VivoPayTest.await;
import static com.drarerix.rollingsky.pay.VivoPayTest.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.drarerix.rollingsky.AppActivity;
import com.drarerix.rollingsky.R;
import com.drarerix.rollingsky.ipc.ServiceSide;
import com.drarerix.rollingsky.pay.ProductInfo;
import com.drarerix.rollingsky.pay.VivoPay;
import com.drarerix.rollingsky.utils.SharePreferenceHelper;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayConfirmDialogTest {

    @Test
    public void straightToVivoPayDialogReports200AndToasts() throws Exception {
        StandInServer.start();
        ServiceSide.install();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Waits until the activity's startup has filled this preference, before any purchase is
        // made.
        await(() -> !SharePreferenceHelper.getString("key_net_uuid", "").isEmpty());
        PayConfirmDialog.payShopping("1", activity, 0);
        // The payment and the callback may arrive after payShopping returns, so the test polls for
        // exactly one of each; the assertNull that follows shows that no dialog was opened on this
        // path.
        await(() -> VivoUnionSDK.payments.size() == 1 && unity().size() == 1);
        assertNull(ShadowDialog.getLatestDialog());

        // the dialog: vivo (third-party) pay only, no SMS; the product's title and price text
        PayConfirmDialog.startPayConfirmDialog(activity, "1", 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ProductInfo info = VivoPay.getInstance().getProductInfo("1");
        assertEquals("购买" + info.getTitle(), ((TextView) dialog.findViewById(R.id.payconfirm_tv_title)).getText().toString());
        assertEquals(info.getmPriceInfo(), ((TextView) dialog.findViewById(R.id.payconfirm_tv_count)).getText().toString());
        // The four pay buttons in order; only the first, the third-party-only button, is expected
        // visible, and the rest GONE.
        int[] shown = {R.id.payconfirm_btn_payonlaythird, R.id.payconfirm_btn_payother, R.id.payconfirm_btn_payduanxin,
                R.id.payconfirm_btn_payonlayduanxin};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, dialog.findViewById(shown[i]).getVisibility());
        }
        // The parent row of the number view is checked, not the view itself, so the whole count
        // row must be hidden.
        assertEquals(View.GONE, ((View) dialog.findViewById(R.id.payconfirm_tv_num).getParent()).getVisibility());
        dialog.findViewById(R.id.payconfirm_img_close).performClick();
        assertFalse(dialog.isShowing());
        PayConfirmDialog.startPayConfirmDialog(activity, "1", 0);
        ShadowDialog.getLatestDialog().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // The direct payment left one callback; the close click and the key press leave two more
        // identical ones, three in all.
        assertEquals(Collections.nCopies(3, "GzPay.payCallback(1,200)"), unity());

        PayConfirmDialog.payThird("1", activity, null, 0);
        assertEquals(activity.getString(R.string.no_pay_service), ShadowToast.getTextOfLatestToast());
        // Clearing the active network makes the connectivity check fail; the unchanged payment
        // count below shows that no second SDK payment was started.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PayConfirmDialog.payThird("1", activity, VivoPay.getInstance(), 0);
        assertEquals(activity.getString(R.string.nonetwork), ShadowToast.getTextOfLatestToast());
        assertEquals(1, VivoUnionSDK.payments.size());
    }
}
