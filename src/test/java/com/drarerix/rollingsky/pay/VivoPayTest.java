package com.drarerix.rollingsky.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.drarerix.rollingsky.PayHost;
import com.drarerix.rollingsky.PublicMethodUtil;
import com.drarerix.rollingsky.system.RuntimeCheck;
import com.drarerix.rollingsky.utils.DataConfigUtil;
import com.drarerix.rollingsky.utils.PayConsumeOrder;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import standin.GameServer;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VivoPayTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final GameServer server = GameServer.INSTANCE;
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private Activity activity;

    /** The game's pay callback for a product: 200 failed, 100 sent (then consumed as IplPayCallback does). */
    private PayCallback game(String id, boolean consume) {
        return new PayCallback() {
            public void onPaySuccess(IProduct product, int channel, String... extInfo) {
            }

            public void onPayFailed(IProduct product, int channel, String... reason) {
                heard.add("200:" + id);
            }

            public void onPayCancel(IProduct product, int channel, String... reason) {
                heard.add("200:" + id);
            }

            public void onSendOrderInfo(IProduct product, int msg) {
                heard.add("100:" + id);
                if (consume) {
                    PayConsumeOrder.getInstance(activity).AsyncConsumeVivo(PublicMethodUtil.getInst().getOrderId(), "4", "2");
                }
            }
        };
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void signIn() throws Exception {
        StandInServer.start();
        DataConfigUtil.initAssetsConfigDataUtil(app);
        RuntimeCheck.init(app);
        PayHost.install(app);
        PayHost.prefs.put("key_net_uuid", "net-uuid");
        PayHost.callbacks = id -> game(id, true);
        PayAgentHolder.createInstance().init();
        PublicMethodUtil.getInst().setPayAgentHolder(PayAgentHolder.createInstance());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoPay.getInstance().onCreate(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private GameServer.Order buy(String id, boolean consume) throws InterruptedException {
        int before = VivoUnionSDK.payments.size(), told = heard.size();
        VivoPay.getInstance().pay(id, 0, game(id, consume));
        await(() -> heard.size() > told);
        return server.orders.get(VivoUnionSDK.payments.get(before).getCpOrderNo());
    }

    @Test
    public void unpaidPurchaseFails() throws Exception {
        GameServer.Order order = buy("2", true);
        assertEquals(List.of("200:2"), heard);
        assertEquals("3000", order.amount);
        assertFalse(order.paid);
        assertEquals("", PublicMethodUtil.getInst().getOrderId());
        assertFalse(PayHost.prefs.containsKey("key_trans_no_of_buy"));
    }

    @Test
    public void paidPurchaseIsConsumedAndReportedComplete() throws Exception {
        VivoUnionSDK.succeedNextPayment();
        GameServer.Order order = buy("1", true);
        assertEquals(List.of("100:1"), heard);
        assertEquals(order.orderId, PublicMethodUtil.getInst().getOrderId());
        assertEquals(order.transNo + "&" + order.orderId + "|", PayHost.prefs.get("key_trans_no_of_buy"));
        await(() -> VivoUnionSDK.completedTransNos.contains(order.transNo));
        assertTrue(order.consumed);
    }

    @Test
    public void payHostErrorOrBadAnswerFails() throws Exception {
        server.nextOrderStatus = 500;
        VivoPay.getInstance().pay("1", 0, game("1", true));
        await(() -> heard.size() == 1);
        server.nextOrderStatus = 200;
        VivoPay.getInstance().pay("1", 0, game("1", true));
        await(() -> heard.size() == 2);
        assertEquals(List.of("200:1", "200:1"), heard);
    }

    @Test
    public void missedOrdersAreConsumedOrAllReportedComplete() throws Exception {
        VivoUnionSDK.succeedNextPayment();
        GameServer.Order missed = buy("3", false);
        VivoUnionSDK.login(activity);
        await(() -> VivoUnionSDK.completedTransNos.contains(missed.transNo));
        assertTrue(missed.consumed);

        // consumed by the game server but never reported to vivo: no inventory, so all reported
        VivoUnionSDK.succeedNextPayment();
        GameServer.Order paid = buy("4", false);
        PayConsumeOrder.getInstance(activity).sendConsumeOrder(paid.orderId, PublicMethodUtil.PLATFORM_VIVO, null);
        await(() -> paid.consumed);
        VivoUnionSDK.login(activity);
        await(() -> VivoUnionSDK.completedTransNos.contains(paid.transNo));
    }

    @Test
    public void backKeyExitDialog() throws Exception {
        assertFalse(VivoPay.getInstance().onBackPressed(activity));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());

        // exitGameProcess ends in System.exit(0): a security manager turns it into an exception that
        // the method's own catch swallows, so the JVM lives on and the call is seen.
        List<Integer> exits = new CopyOnWriteArrayList<>();
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit");
            }
        });
        ShadowProcess.setPid(4242);
        try {
            VivoPay.getInstance().onBackPressed(activity);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(4242));
        assertEquals(List.of(0), exits);
    }
}
