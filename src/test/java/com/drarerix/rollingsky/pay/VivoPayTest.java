/*
 * Runs purchases the way Unity starts them, through GzPay in a running AppActivity signed in to
 * vivo. GameServer records orders, keyed by the cp order number, along with their paid and
 * consumed flags. VivoUnionSDK records payments and completed transaction numbers. Each test waits
 * with await, which advances the main looper and real time together because the work spans both.
 * Results are read from Unity's log tag, the order map, and saved preferences. The tests also
 * cover missed-order recovery on sign-in and the back-key exit dialog.
 */
package com.drarerix.rollingsky.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.brinotix.GzPay;
import com.drarerix.rollingsky.AppActivity;
import com.drarerix.rollingsky.PublicMethodUtil;
import com.drarerix.rollingsky.ipc.ServiceSide;
import com.drarerix.rollingsky.ipl.IplPayCallback;
import com.drarerix.rollingsky.utils.PayConsumeOrder;
import com.drarerix.rollingsky.utils.SharePreferenceHelper;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.security.Permission;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import standin.GameServer;
import standin.StandInServer;

/** The purchase as Unity starts it (GzPay) in the running AppActivity, signed in to vivo. */
@RunWith(RobolectricTestRunner.class)
public class VivoPayTest {
    private final GameServer server = GameServer.INSTANCE;
    private AppActivity activity;

    /**
     * Runs up to 500 rounds of 20 ms of looper time plus a 20 ms sleep, about 10 s of each. The
     * final assert fails the test with no message if the condition never held.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** What Unity's GzPay object heard. */
    public static List<String> unity() {
        // Keeps only messages starting with "GzPay.", so ad calls or other Unity messages under
        // the same tag are not counted.
        return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("GzPay.")).collect(Collectors.toList());
    }

    @Before
    public void signIn() throws Exception {
        StandInServer.start();
        ServiceSide.install();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        await(() -> !SharePreferenceHelper.getString("key_net_uuid", "").isEmpty()); // sign-in, Settings' net uuid
    }

    private GameServer.Order buy(String id) throws InterruptedException {
        // Counts taken before paying let buy pick out its own payment (index before) and wait for
        // exactly one new Unity message.
        int before = VivoUnionSDK.payments.size(), told = unity().size();
        GzPay.payOfProductID(id, "", 0, "CNY");
        await(() -> unity().size() > told);
        // The cp order number sent to vivo is the key of the matching order on the game server.
        return server.orders.get(VivoUnionSDK.payments.get(before).getCpOrderNo());
    }

    /** Paid at vivo, then the app stops before the consume: a missed order. */
    private GameServer.Order unconsumed(String id) throws InterruptedException {
        int before = VivoUnionSDK.payments.size();
        // The next vivo payment succeeds. VivoPay.pay is called directly with a callback that does
        // nothing, and the wait stops as soon as the server marks the order paid, which leaves the
        // order for the missed-order path.
        VivoUnionSDK.succeedNextPayment();
        VivoPay.getInstance().pay(id, 0, new IplPayCallback(id) {
            public void onSendOrderInfo(IProduct product, int msg) {
            }
        });
        await(() -> VivoUnionSDK.payments.size() > before
                && server.orders.get(VivoUnionSDK.payments.get(before).getCpOrderNo()).paid);
        return server.orders.get(VivoUnionSDK.payments.get(before).getCpOrderNo());
    }

    @Test
    public void unpaidPurchaseFails() throws Exception {
        GameServer.Order order = buy("2");
        // A payment not set to succeed sends failure code 200 for product 2 to Unity. It leaves no
        // order id and no saved trans number, though the server still recorded the order.
        assertEquals(List.of("GzPay.payCallback(2,200)"), unity());
        assertEquals("3000", order.amount);
        assertFalse(order.paid);
        assertEquals("", PublicMethodUtil.getInst().getOrderId());
        assertEquals("", SharePreferenceHelper.getString("key_trans_no_of_buy", ""));
    }

    @Test
    public void paidPurchaseIsConsumedAndReportedComplete() throws Exception {
        VivoUnionSDK.succeedNextPayment();
        GameServer.Order order = buy("1");
        assertEquals(List.of("GzPay.payCallback(1,100)"), unity());
        assertEquals(order.orderId, PublicMethodUtil.getInst().getOrderId());
        // The saved record is the trans number, "&", the order id, then "|". For trans T and order
        // O this is "T&O|".
        assertEquals(order.transNo + "&" + order.orderId + "|", SharePreferenceHelper.getString("key_trans_no_of_buy", ""));
        // Completion reaches vivo after Unity has been told, so it is awaited rather than asserted
        // at once.
        await(() -> VivoUnionSDK.completedTransNos.contains(order.transNo));
        assertTrue(order.consumed);
    }

    @Test
    public void payHostErrorOrBadAnswerFails() throws Exception {
        // The first order request gets a 500 from the host, and the second gets a 200 answer that
        // still fails. Both end in the same payCallback(1,200).
        server.nextOrderStatus = 500;
        GzPay.payOfProductID("1", "", 0, "CNY");
        await(() -> unity().size() == 1);
        server.nextOrderStatus = 200;
        GzPay.payOfProductID("1", "", 0, "CNY");
        await(() -> unity().size() == 2);
        assertEquals(List.of("GzPay.payCallback(1,200)", "GzPay.payCallback(1,200)"), unity());
    }

    @Test
    public void missedOrdersAreConsumedOrAllReportedComplete() throws Exception {
        // known: reported to vivo already, still unconsumed at the game server: its trans number
        // comes from the saved order info (getTransNoByOrderId)
        GameServer.Order known = unconsumed("2");
        // Only known is reported complete to vivo before the sign-in. The login must then consume
        // both orders and report known a second time, hence a frequency of 2.
        VivoUnionSDK.reportOrderComplete(List.of(known.transNo), false);
        GameServer.Order missed = unconsumed("3");
        VivoUnionSDK.login(activity);
        await(() -> VivoUnionSDK.completedTransNos.contains(missed.transNo)
                && Collections.frequency(VivoUnionSDK.completedTransNos, known.transNo) == 2);
        assertTrue(missed.consumed && known.consumed);

        // consumed by the game server but never reported to vivo: no inventory, so all reported
        GameServer.Order paid = unconsumed("4");
        // Here the game server consumes the order directly, so no unconsumed order is left for
        // sign-in to find. The login is still expected to report its trans number complete.
        PayConsumeOrder.getInstance(activity).sendConsumeOrder(paid.orderId, PublicMethodUtil.PLATFORM_VIVO, null);
        await(() -> paid.consumed);
        VivoUnionSDK.login(activity);
        await(() -> VivoUnionSDK.completedTransNos.contains(paid.transNo));
    }

    @Test
    public void backKeyExitDialog() throws Exception {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press shows the exit dialog. Its negative button keeps the game, so the
        // activity must not be finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());

        // exitGameProcess ends in System.exit(0): a security manager turns it into an exception that
        // the method's own catch swallows, so the JVM lives on and the call is seen.
        List<Integer> exits = new CopyOnWriteArrayList<>();
        // checkPermission is left empty so this manager blocks nothing except exit.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit");
            }
        });
        // A fixed pid lets wasKilled confirm that the exit path killed this process.
        ShadowProcess.setPid(4242);
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            // The manager is removed in finally so later code in the JVM can exit normally.
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(4242));
        // Exactly one exit was attempted, with status 0.
        assertEquals(List.of(0), exits);
    }
}
