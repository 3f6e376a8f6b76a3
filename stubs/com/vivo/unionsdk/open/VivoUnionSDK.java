package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for vivo's union SDK (com.vivo.unionsdk.open.VivoUnionSDK): init, privacy consent,
 * login (signs a local account in and tells the registered account callback), real-name info,
 * payV2, the exit dialog (a plain two-button dialog) and missed orders. Answers come on the main
 * thread.
 * Billing: payV2 answers -100 (cancelled, nothing paid) unless a test has called
 * succeedNextPayment(); that payment is then paid: vivo's server notice goes to the order's
 * notifyUrl (a form POST: cpOrderNumber, transNo, orderAmount, tradeStatus=0000) and the callback
 * gets 0. A paid order stays a missed order until reportOrderComplete names its trans number.
 */
public class VivoUnionSDK {
    public static final String LOCAL_USER_NAME = "local";
    public static final String LOCAL_OPEN_ID = "local_open_id";

    /** Every payV2 request, in order (tests read it). */
    public static final List<VivoPayInfo> payments = new CopyOnWriteArrayList<>();
    /** Trans numbers reported complete, in order (tests read it). */
    public static final List<String> completedTransNos = new CopyOnWriteArrayList<>();
    private static final List<OrderResultInfo> sMissOrders = new CopyOnWriteArrayList<>();

    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static volatile boolean sNextPaymentSucceeds;
    private static volatile boolean sRealName;
    private static volatile int sAge;
    private static VivoAccountCallback sAccountCallback;
    private static MissOrderEventHandler sMissOrderHandler;
    private static int sTransCount;
    public static String appId;
    public static boolean privacyAgreed;

    /** Test hook: the next payV2 is paid. */
    public static void succeedNextPayment() {
        sNextPaymentSucceeds = true;
    }

    /** Test hook: what getRealNameInfo answers (default: not real-name verified). */
    public static void setRealNameInfo(boolean realName, int age) {
        sRealName = realName;
        sAge = age;
    }

    /**
     * initSdk only keeps the app id, and the context, debug flag and config go unread, whereas
     * vivo's SDK uses them to set itself up.
     */
    public static void initSdk(Context context, String id, boolean isDebug, VivoConfigInfo config) {
        appId = id;
    }

    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = true;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        sAccountCallback = callback;
    }

    /**
     * No account screen is shown here: the fixed local account signs in with the fixed token
     * "local_token", whereas vivo's SDK has the user sign in and reports that account's own name,
     * open id and token.
     */
    public static void login(Activity activity) {
        sMain.post(new Runnable() {
            @Override
            public void run() {
                if (sAccountCallback != null) {
                    sAccountCallback.onVivoAccountLogin(LOCAL_USER_NAME, LOCAL_OPEN_ID, "local_token");
                }
            }
        });
    }

    /**
     * The answer always goes to onGetRealNameInfoSucc with the values a test set, and
     * onGetRealNameInfoFailed is never called, though vivo's SDK calls it when the query fails.
     */
    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        sMain.post(new Runnable() {
            @Override
            public void run() {
                callback.onGetRealNameInfoSucc(sRealName, sAge);
            }
        });
    }

    public static void payV2(Activity activity, final VivoPayInfo info, final VivoPayCallback callback) {
        payments.add(info);
        if (!sNextPaymentSucceeds) {
            sMain.post(new Runnable() {
                @Override
                public void run() {
                    callback.onVivoPayResult(-100, new OrderResultInfo(info.getCpOrderNo(), "", "", -100));
                }
            });
            return;
        }
        sNextPaymentSucceeds = false;
        final OrderResultInfo result;
        synchronized (VivoUnionSDK.class) {
            result = new OrderResultInfo(info.getCpOrderNo(), "vivo" + (++sTransCount), "0000", 0);
        }
        sMissOrders.add(result);
        new Thread(new Runnable() {
            @Override
            public void run() {
                notifyServer(info, result);
                sMain.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVivoPayResult(0, result);
                    }
                });
            }
        }).start();
    }

    /**
     * This notice is posted from the device itself and carries only these four fields, with no
     * signature, whereas vivo's server sends its notice signed.
     */
    private static void notifyServer(VivoPayInfo info, OrderResultInfo result) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(info.getNotifyUrl()).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            String form = "cpOrderNumber=" + URLEncoder.encode(result.getCpOrderNumber(), "UTF-8")
                    + "&transNo=" + result.getTransNo() + "&orderAmount=" + info.getOrderAmount() + "&tradeStatus=0000";
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception e) {
            // the notice is lost, as when vivo's server can't reach the game's
        }
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        sMissOrderHandler = handler;
    }

    /** The paid orders not yet reported complete go to the registered handler. */
    public static void queryMissOrderResult(String openId) {
        final List<OrderResultInfo> list = new ArrayList<>(sMissOrders);
        sMain.post(new Runnable() {
            @Override
            public void run() {
                if (sMissOrderHandler != null) {
                    sMissOrderHandler.process(list);
                }
            }
        });
    }

    public static void reportOrderComplete(List<String> transNos, boolean isMissOrder) {
        for (String transNo : transNos) {
            completedTransNos.add(transNo);
            for (OrderResultInfo info : sMissOrders) {
                if (info.getTransNo().equals(transNo)) {
                    sMissOrders.remove(info);
                }
            }
        }
    }
}
