/*
 * Drives order verification and consumption against the pay and game servers. order() and pay()
 * create and settle orders over HTTP; the app's PayOrderVerify and PayConsumeOrder then ask the
 * game server, and routed() counts those requests so retry counts can be checked. Answers come
 * back through the verify and consume callbacks into heard, a copy-on-write list, since answers
 * and the test's checks may run on different threads.
 */
package com.drarerix.rollingsky.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import com.drarerix.rollingsky.PublicMethodUtil;
import com.drarerix.rollingsky.ipc.ServiceSide;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayServerOrderTest {
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final PayOrderVerify.IOrderVerify verify = new PayOrderVerify.IOrderVerify() {
        public void onVerifySuccess(String json) {
            heard.add("verified");
        }

        public void onVerifyFail() {
            heard.add("verify failed");
        }
    };
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        ServiceSide.install();
        // Gives requests that send the net uuid a known value; yybConsumeUserIdPerChannel expects
        // it for channel 1.
        SharePreferenceHelper.setString("key_net_uuid", "net-uuid");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void await(long seconds, BooleanSupplier done) throws InterruptedException {
        // Each pass advances the main looper's clock by 20 ms and sleeps 20 ms of real time, so
        // seconds measures main-looper time: await(120, ...) allows 6000 passes, two minutes of
        // timers. The final assert fails if the condition never held.
        for (long i = 0; i < seconds * 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A new, unpaid order at the pay server. */
    private static String order() throws Exception {
        // Reads the orderId field of the server's JSON answer; the order stays unpaid until pay()
        // posts the notice.
        return new JSONObject(new OkHttpClient().newCall(new Request.Builder().url("https://pay.game.example/pay/vivo/getOrderId?userId=u"
                + "&productCode=1&orderAmount=600&gameCode=2").build()).execute().body().string()).getString("orderId");
    }

    /** vivo's paid notice for the order. */
    private static void pay(String orderId) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url("https://pay.game.example/pay/vivo/callback").post(new FormBody.Builder()
                .add("cpOrderNumber", orderId).add("transNo", "t" + orderId).add("tradeStatus", "0000").build()).build()).execute().close();
    }

    /** An order paid through the pay server, as vivo's notice makes it. */
    private static String paidOrder() throws Exception {
        String orderId = order();
        pay(orderId);
        return orderId;
    }

    private static long routed() {
        // Counts every /routerjson request the game server has seen; tests compare values taken
        // before and after, because the list is shared across tests.
        return GameServer.INSTANCE.requests.stream().filter(r -> r.equals("/routerjson")).count();
    }

    @Test
    public void firstAnswerSucceedsAndUnretriedFailureReportsAtOnce() throws Exception {
        String orderId = paidOrder();
        // Verifying a paid order succeeds on the first answer, and consuming it then marks the
        // order consumed.
        PayOrderVerify.getInstance(activity).sendOrderVerify(orderId, PublicMethodUtil.PAY_PLATFORM_VIVO, true, verify);
        await(10, () -> heard.size() == 1);
        PayConsumeOrder.getInstance(activity).sendConsumeOrder(orderId, PublicMethodUtil.PLATFORM_VIVO, ok -> heard.add("consumed " + ok));
        await(10, () -> heard.size() == 2);
        assertTrue(GameServer.INSTANCE.orders.get(orderId).consumed);

        long before = routed();
        // With false passed, a failed verify is not retried: it makes one request and reports the
        // failure at once.
        PayOrderVerify.getInstance(activity).sendOrderVerify("CP-none", PublicMethodUtil.PAY_PLATFORM_VIVO, false, verify);
        await(10, () -> heard.size() == 3);
        assertEquals(List.of("verified", "consumed true", "verify failed"), heard);
        assertEquals(1, routed() - before);
    }

    @Test
    public void failuresRetryTenTimesOnATimerThenReportOnce() throws Exception {
        long before = routed();
        PayOrderVerify.getInstance(activity).sendOrderVerify("CP-none", PublicMethodUtil.PAY_PLATFORM_VIVO, true, verify);
        PayConsumeOrder.getInstance(activity).sendConsumeOrder("CP-none", PublicMethodUtil.PLATFORM_VIVO, ok -> heard.add("consumed " + ok));
        // 11 is verify's first try plus ten resends, 1 is consume's first try, and 2 more means
        // the timer has already fired; heard is still empty, so no failure is reported while
        // retries remain.
        await(10, () -> routed() - before >= 11 + 1 + 2);
        assertTrue(heard.isEmpty());
        // The timed retries need main-looper time, which await supplies at 20 ms per pass.
        await(120, () -> heard.size() == 2);
        // verify: the first try, 10 resends at once, 10 on the timer; consume: the first try, 10 on the timer
        assertEquals(21 + 11, routed() - before);
        assertTrue(heard.containsAll(List.of("verify failed", "consumed false")));
    }

    @Test
    public void lateTimedFailureAfterSuccessStartsNoNewTimer() throws Exception {
        // The order starts unpaid, so the early requests all fail.
        String orderId = order();
        long before = routed();
        // the first timed request (after the first try and 10 resends) is slow and answers unpaid;
        // the order is paid meanwhile, so the next timed request succeeds before it answers
        GameServer.INSTANCE.slowVerifyIn = 12;
        PayOrderVerify.getInstance(activity).sendOrderVerify(orderId, PublicMethodUtil.PAY_PLATFORM_VIVO, true, verify);
        // 12 requests: the first try, ten resends, and the first timed one, which is the slow one.
        await(10, () -> routed() - before == 12);
        pay(orderId);
        await(20, () -> heard.size() == 1);
        // The slow request answers about eight seconds later; waiting past that point shows its
        // late failure adds no report and starts no further timer, as the count of 13 confirms.
        long slowAnswered = System.currentTimeMillis() + 8000;
        await(10, () -> System.currentTimeMillis() > slowAnswered);
        assertEquals(List.of("verified"), heard);
        assertEquals(13, routed() - before);
    }

    @Test
    public void yybConsumeUserIdPerChannel() throws Exception {
        for (int channel = 1; channel <= 3; channel++) {
            String orderId = paidOrder();
            // The userId sent depends on the channel: the stored net uuid for 1, Build.SERIAL for
            // 2, and empty for 3.
            PayConsumeOrderYYB.getInstance(activity).sendConsumeOrder(orderId, ok -> heard.add("consumed " + ok), channel);
            await(10, () -> GameServer.INSTANCE.orders.get(orderId).consumed);
            List<String> requests = GameServer.INSTANCE.requests;
            // The JSON body travels in the last request's content query parameter and is parsed
            // from there.
            JSONObject content = new JSONObject(Uri.parse(requests.get(requests.size() - 1)).getQueryParameter("content"));
            assertEquals(channel == 1 ? "net-uuid" : channel == 2 ? Build.SERIAL : "", content.optString("userId"));
        }
        await(10, () -> heard.size() == 3);
        assertFalse(heard.contains("consumed false"));
    }
}
