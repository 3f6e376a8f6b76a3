/*
 * Connects the game's purchase flow to the vivo union SDK. onCreate stores the activity,
 * initializes the SDK, loads the product configuration and registers an account callback whose
 * login sets the static vivo uid that pay requires. pay asks the pay host for an order id and
 * access key over OkHttp, then doPay2 builds a VivoPayInfo and starts the SDK payment, passing
 * success on through the stored PayCallback. After a successful buy the transaction number is kept
 * in memory and appended to shared preferences, so onConsume can later report the order complete.
 * Missed orders that the SDK delivers after login are cached in orderResultInfos and checked
 * against the server inventory.
 */
package com.drarerix.rollingsky.pay;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.drarerix.rollingsky.GzAndroidSub;
import com.drarerix.rollingsky.PublicMethodUtil;
import com.drarerix.rollingsky.pay.util.OrderBean;
import com.drarerix.rollingsky.pay.util.RoleInfoBean;
import com.drarerix.rollingsky.pay.util.VivoSign;
import com.drarerix.rollingsky.pay.util.VivoUnionHelper;
import com.drarerix.rollingsky.utils.DataConfigUtil;
import com.drarerix.rollingsky.utils.HttpUtil;
import com.drarerix.rollingsky.system.RuntimeCheck;
import com.drarerix.rollingsky.utils.SharePreferenceHelper;
import com.drarerix.rollingsky.utils.UiUtil;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through getInstance. Per-purchase state (product, callback) lives in instance fields,
 * while the uids and the activity reference are static and shared by every instance.
 */
public class VivoPay extends PayAgent {

    /**
     * Product of the purchase in progress. pay sets it, and the async response, doPay2 and the
     * success branch read it again, so a second pay call before the first finishes overwrites it.
     */
    private ProductInfo mProductInfo;
    /**
     * Receives the result of the current purchase. pay sets it, and missed-order handling replaces
     * it with a callback built for each product code.
     */
    private PayCallback mCallback;
    private String mCpOrderId;

    private String mAuthToken;

    /**
     * Held weakly so the agent does not keep the activity alive. It is set in onCreate, so getRef
     * yields null before that call or after the activity is collected.
     */
    private static WeakReference<Activity> mActRef;
    private static final String TAG = "vivo_pay";

    private static VivoPay sInstance = null;
    /**
     * Game-side user id from IPublicMethod. It is refreshed in pay and before inventory queries,
     * and an empty value makes the inventory query return early.
     */
    private static String mUid = "";
    /**
     * vivo account uid, set only by onVivoAccountLogin. While it is empty, pay starts a login
     * instead of creating an order.
     */
    private static String mVivoUid = "";

    /**
     * Lazily creates the shared instance with double-checked locking on the class object. The
     * missed-order handler also routes back through here.
     */
    public static VivoPay getInstance() {
        if (sInstance == null) {
            synchronized (VivoPay.class) {
                if (sInstance == null) {
                    sInstance = new VivoPay();
                }
            }
        }
        return sInstance;
    }

    private Activity getRef() {
        if (mActRef != null && mActRef.get() != null) {
            return mActRef.get();
        }
        return null;
    }

    /**
     * Requires a vivo login. With no uid it starts a login and returns without calling the
     * callback, so the caller gets no result for that attempt. Otherwise it stores the callback,
     * looks up the product and fetches a server order asynchronously, and the SDK payment starts
     * only from the response handler.
     */
    @Override
    public void pay(final String id, int key, PayCallback callback) {
        if (TextUtils.isEmpty(mVivoUid)) {
            LogInfo(" into pay 未登录 call VivoUnionHelper.login again");
            GzAndroidSub.printLog(" into pay 未登录 call VivoUnionHelper.login again");
            VivoUnionHelper.login(getRef());
            return;
        }

        mCallback = callback;
        setPayCallBack(callback);
        mProductInfo = getProductInfo(id);
        LogInfo("vivopay pay productId:" + id);
        GzAndroidSub.printLog("vivopay pay productId:" + id);

        // Fetched here but not sent in the order request; doPay2 only logs it.
        mUid = PublicMethodUtil.getInst().getiPublicMethod().getUUID();

        if (TextUtils.isEmpty(mVivoUid)) {
            callbackFaile();
            return;
        }
        try {

            // Worked example: uid u1, product p1, title Gems and price 6.9 give
            // userId=u1&productCode=p1&orderTitle=Gems&orderDesc=Gems&orderAmount=6&gameCode=… The
            // title is URL-encoded and sent as both title and description, and the int cast
            // truncates the amount toward zero.
            String httpPath = DataConfigUtil.getPayHost() + "/pay/vivo/getOrderId?userId=" + mVivoUid
                    + "&productCode=" + mProductInfo.getProductId() + "&orderTitle=" + URLEncoder.encode(mProductInfo.getTitle(), "utf-8")
                    + "&orderDesc=" + URLEncoder.encode(mProductInfo.getTitle(), "utf-8") + "&orderAmount=" + (int) mProductInfo.getPriceAmount()
                    +"&gameCode="+ DataConfigUtil.getStringByKey("GameCode");

            // A new client is built for each purchase, with 10-second connect and read timeouts.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();

            LogInfo(" getOrderId  url:" + httpPath);
            GzAndroidSub.printLog(" userId  :" + mUid);

            Request request = new Request.Builder()
                    .url(httpPath)
                    .method("GET", null)
                    .build();

            Call call = client.newCall(request);
            // OkHttp runs these callbacks on a worker thread, so the JSON handling and the SDK
            // call are moved to the UI thread below.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callbackFaile();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // A response body can be read only once, so it is captured as a string
                        // before it is posted to the UI thread.
                        final String body = response.body().string();
                        LogInfo(" getOrderId  onResponse:" + body);
                        GzAndroidSub.printLog(" getOrderId  onResponse:" + body);

                        getRef().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Expects the keys price, orderId, socialId and accessKey, and
                                    // a missing one throws JSONException, which reports failure.
                                    // The price sent into the payment is the server's, not the
                                    // local product price.
                                    JSONObject jsonObject = new JSONObject(body);
                                    String price = jsonObject.getString("price");
                                    GzAndroidSub.printLog("======VivoPay====" + jsonObject.toString());
                                    GzAndroidSub.printLog("orderId" + jsonObject.getString("orderId"));
                                    GzAndroidSub.printLog("socialId" + jsonObject.getString("socialId"));
                                    // accessKey arrives in doPay2 as vivoSignature, where it is
                                    // only written to the logs.
                                    doPay2(mProductInfo.getTitle(), mVivoUid, jsonObject.getString("orderId"), price, jsonObject.getString("accessKey"));
                                } catch (JSONException e) {
                                    GzAndroidSub.printLog("请求支付出错" + e.toString());
                                    callbackFaile();
                                }
                            }
                        });
                    } else {
                        // A non-2xx status is reported as a failed purchase.
                        GzAndroidSub.printLog("======VivoPay====callbackFaile");
                        callbackFaile();
                    }
                }
            });

        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Builds the SDK pay info from the vivo uid and an OrderBean (server order id, server price,
     * product title, callback URL, constant role info) and launches the SDK payment. The result
     * callback either records the purchase or reports failure.
     */
    private void doPay2(final String productDesc, final String userID, final String orderId, final String price, String vivoSignature) {
        LogInfo(" doPay2 userID " + userID + "orderId " + orderId + "price " + price + "vivoSignature " + vivoSignature + "    vivo mUid(openid):" + mUid);
        GzAndroidSub.printLog(" doPay2 userID: " + userID + " orderId: " + orderId + " price: " + price + "vivoSignature: " + vivoSignature + "    vivo mUid(openid):" + mUid);

        VivoPayInfo vivoPayInfo = VivoSign.createPayInfo(userID, getOrderBean(orderId, price, productDesc));
        // 开启支付
        VivoUnionHelper.payV2(getRef(), vivoPayInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
                LogInfo(" onVivoPayResult var1 " + resultCode + " var2 " + orderResultInfo.getOrderStatus() + " orderResultInfo " + orderResultInfo.getResultCode() + "    TransNo:" + orderResultInfo.getTransNo());
                switch (resultCode) {
                    // 支付成功
                    case 0:
                        // Kept so onConsume can report this transaction complete. Only the latest
                        // purchase is held in memory, and it is lost when the process ends.
                        m_TransNoOfBuy = orderResultInfo.getTransNo();
                        //支付成功后保存订单信息，用于后面掉单 保底等
                        saveOrderInfo(orderResultInfo.getCpOrderNumber(), orderResultInfo.getTransNo());

                        final PublicMethodUtil.IPublicMethod iPublicMethod = PublicMethodUtil.getInst().getiPublicMethod();
                        if (null != iPublicMethod) {
                            // The game side stores the server order id, while saveOrderInfo
                            // records the SDK's cp order number.
                            iPublicMethod.saveOrderId(orderId);
                        }

                        // Passes an IProduct that exposes only the product id, read from
                        // mProductInfo when the getter is called.
                        mCallback.onSendOrderInfo(new IProduct() {
                            @Override
                            public String getProductId() {
                                return mProductInfo.getProductId();
                            }
                        }, PublicMethodUtil.PLATFORM_VIVO);
                        break;
                    // 支付失败
                    case -1:
                        callbackFaile();
                        break;

                    // 用户取消支付
                    case -100:
                        callbackFaile();
                        break;
                    // Every code other than 0 is treated as failure, so only 0 reaches
                    // onSendOrderInfo.
                    default:
                        callbackFaile();
                        break;
                }
            }
        });
    }

    /**
     * Runs only in the UI process as reported by RuntimeCheck, so other processes of the app skip
     * SDK setup. Both the orientation flag and the debug flag are fixed to false.
     */
    public void initVivoSdk(Activity activity) {
        //初始化sdk
        if (RuntimeCheck.IsUIProcess()) {
            boolean isOrientation;  //初始化 横竖屏
            boolean isDebug;//初始化 是否为测试环境
            isOrientation = false;
            isDebug = false;
            VivoUnionHelper.initSdk(activity, isOrientation, isDebug);
        }
    }

    /**
     * Must run before pay. It stores the activity that getRef returns, initializes the SDK, loads
     * the product info and registers the account callback that sets mVivoUid.
     */
    @Override
    public void onCreate(Activity activity) {
        GzAndroidSub.printLog("VivoPay.onCreate ");
        LogInfo("vivopay onCreate");
        mActRef = new WeakReference<>(activity);
        //vivo 初始化sdk
        initVivoSdk(activity);
        GzAndroidSub.printLog("vivoSdk init success");

        //将产品配置填充
        AbsProductInfoGenerator productInfoGenerator = new ProductInfoGenerator();
        // Fills the generator from the app's assets through the activity just stored.
        // setProductInfoGenerator then makes it the source for getProductInfo in pay.
        productInfoGenerator.setInfodataFromAsset(getRef(), 7);
        setProductInfoGenerator(productInfoGenerator);

        GzAndroidSub.printLog("Vivo onPrivacyAgreed ");
        // Privacy consent is passed to the SDK before any login is started.
        VivoUnionSDK.onPrivacyAgreed(getRef());

        //未登录时延迟发起登录
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mVivoUid)) {
                    GzAndroidSub.printLog("Vivo login begin");
                    VivoUnionHelper.login(getRef());
                }
            }
        }, 1000);

        // The account callback is registered on the UI thread, so it is registered at the earliest
        // when this runnable runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogInfo("into VivoUnionSDK.login ");
                VivoUnionSDK.registerAccountCallback(getRef(), new VivoAccountCallback() {
                    @Override
                    //账号登录回调
                    public void onVivoAccountLogin(String account, String vivoUid, String token) {
                        GzAndroidSub.printLog("Vivo login succes");
                        // The only place the uid is set, which is what lets pay continue.
                        mVivoUid = vivoUid;
                        mAuthToken = token;

                        GzAndroidSub.printLog("  vivoLogin success  mVivoUid:" + mVivoUid);
                        LogInfo("  vivoLogin success  mUid:" + mUid);

                        //缺单回调
                        VivoUnionHelper.registerMissOrderEventHandler(activity, mMissOrderEventHandler);
                        VivoUnionHelper.queryMissOrderResult(vivoUid);


                        VivoUnionSDK.getRealNameInfo(getRef(), new VivoRealNameInfoCallback() {
                            @Override
                            //实名信息回调
                            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                                // isRealName = true 表示是实名用户
                                // age :实名用户的年龄，isRealName = false 时, 该数值无意义
                                LogInfo("  onGetRealNameInfoSucc  isRealName:" + isRealName + " age:" + age);
                                if (isRealName) {
                                    // Real-name users under 18 get a dialog. When isRealName is
                                    // false the age is ignored.
                                    if (age < 18) {
                                        // 未成年，弹出提示
                                        getRef().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                UiUtil.showOnlyForSpecificUserDialog(activity, 18);
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onGetRealNameInfoFailed() {
                                // 账号登录成功，实名信息接口请求失败。
                                GzAndroidSub.printLog("Vivo login failed");
                            }
                        });
                    }

                    @Override
                    // 被踢下线回调
                    public void onVivoAccountLogout(int requestCode) {
                        LogInfo("vivoLogin onVivoAccountLogout");
                        GzAndroidSub.printLog("Vivo login onVivoAccountLogout");
                    }

                    @Override
                    public void onVivoAccountLoginCancel() {
                        GzAndroidSub.printLog("Vivo login onVivoAccountLoginCancel");
                        LogInfo("vivoLogin onVivoAccountLoginCancel call VivoUnionHelper.login again");
                        //重新登录账号
                        if (TextUtils.isEmpty(mVivoUid)) {
                            VivoUnionHelper.login(getRef());
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports failure with a null product. Nothing happens if no callback has been stored yet, as
     * when pay returned early to log in.
     */
    public void callbackFaile() {
        if (mCallback != null) {
            mCallback.onPayFailed(null, PublicMethodUtil.PLATFORM_VIVO);
        }
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    //退出
    private boolean isExit = false;

    /**
     * Hands the back press to the SDK exit dialog. The callbacks set isExit, and a confirm
     * schedules process termination 400 ms later.
     */
    @Override
    public boolean onBackPressed(final Activity activity) {
        VivoUnionSDK.exit(activity, new VivoExitCallback() {

            @Override
            public void onExitCancel() {

                isExit = false;
                if (TextUtils.isEmpty(mUid)) {
                    LogInfo("exitGame onExitCancel call VivoUnionHelper.login again");

                    LogInfo("exitGame onExitCancel call VivoUnionHelper.login again finish");
                }

            }

            @Override
            public void onExitConfirm() {
                isExit = true;
                // 点击确认按钮退出游戏
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 杀掉应用的所有进程
                        exitGameProcess(activity);
                    }
                }, 400);
            }
        });

        return isExit;
    }

    /**
     * Collects the pids of running processes named exactly like the package, finishes the
     * activity, kills each nonzero pid and then calls System.exit(0). Any exception ends the
     * sequence with nothing logged.
     */
    public static void exitGameProcess(Activity activity) {
        try {
            Log.d("cheng", "exitGameProcess ");

            ArrayList<Integer> pids = new ArrayList<>();

            Iterator<ActivityManager.RunningAppProcessInfo> processIterator = getRunningProcessIterator(activity);
            if (processIterator != null) {
                String packageName = activity.getPackageName();
                while (processIterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo processInfo = processIterator.next();
                    // The exact match means processes named package:suffix are not collected.
                    if (processInfo.processName.equals(packageName)) {
                        pids.add(processInfo.pid);
                    }
                }
            }
            // The activity is finished before the processes are killed, and one already finishing
            // is left alone.
            if (!activity.isFinishing()) {
                activity.finish();
            }

            Iterator<Integer> pidIterator = pids.iterator();
            while (pidIterator.hasNext()) {
                Integer pid = pidIterator.next();
                if (pid.intValue() != 0) {
                    android.os.Process.killProcess(pid.intValue());
                }
            }
            System.exit(0);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null instead of an empty iterator when the list is null or empty, and the caller
     * checks for that.
     */
    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningProcessIterator(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if ((processes != null) && (!processes.isEmpty())) {
            return processes.iterator();
        }
        return null;
    }


    /**
     * Looks up a public no-argument method by class and method name and invokes it with the Class
     * object as receiver, which Java ignores for static methods. Lookup and invocation exceptions
     * are printed and swallowed.
     */
    public static void invokeStaticMethod(String name, String methodName) {
        try {
            Class ownerClass = Class.forName(name);
            Method method = ownerClass.getMethod(methodName);
            method.invoke(ownerClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static final String KEY_TRANS_NO_OF_BUY = "key_trans_no_of_buy";
    /**
     * Transaction number of the latest successful SDK payment in this process. It stays empty
     * until a payment succeeds, and onConsume reports it.
     */
    private String m_TransNoOfBuy = "";

    /**
     * The server order id becomes the order id in the bean, and the callback URL is built from the
     * pay host. The product title is passed twice, in the two slots after the price.
     */
    public OrderBean getOrderBean(String orderId, String price, String productTitle) {// 自定义支付参数
        String callbackUrl = DataConfigUtil.getPayHost() + "/pay/vivo/callback";

        OrderBean orderBean = new OrderBean(orderId, "扩展参数扩展参数扩展参数扩展参数s", callbackUrl,
                price, productTitle, productTitle, getRoleInfoBean());
        return orderBean;
    }

    /**
     * Every role field is a constant literal, so each order carries the same role info.
     */
    public RoleInfoBean getRoleInfoBean() {
        RoleInfoBean roleInfoBean = new RoleInfoBean(
                "用户余额", "用户vip等级", "用户角色等级", "工会", "角色ID", "角色名",
                "区服信息");
        return roleInfoBean;
    }

    /**
     * After the base class runs, a true state reports the order complete to the SDK. Payway 100
     * reports the in-memory transaction number of the last purchase, and 101 reports a number
     * looked up by cp order id. A false state or any other payway reports nothing.
     */
    @Override
    public void onConsume(boolean state, String cpOrderNum, int payway) {
        super.onConsume(state, cpOrderNum, payway);
        LogInfo("onConsume   success = " + state + "   cpOrderNum：" + cpOrderNum + "   status:" + payway);
        if (state) {
            if (payway == 100) {
                LogInfo("onConsume   支付成功的 reportOrderComplete");
                List<String> orderList = new ArrayList<>();
                orderList.add(m_TransNoOfBuy);
                VivoUnionHelper.reportOrderComplete(orderList);
            } else if (payway == 101) {
                //补单：优先使用缺单回调信息，否则从本地记录查找交易号
                OrderResultInfo orderResultInfo = getOrderResultInfo(cpOrderNum);
                String transNo = "";
                if (orderResultInfo != null) {
                    transNo = orderResultInfo.getTransNo();
                } else {
                    transNo = getTransNoByOrderId(cpOrderNum);
                }
                LogInfo("onConsume   orderResultInfo = " + orderResultInfo + "   transNo:" + transNo);
                // An order found neither in the missed-order cache nor in the saved record is not
                // reported.
                if (!TextUtils.isEmpty(transNo)) {
                    LogInfo("onConsume   补单成功的 reportOrderComplete");
                    VivoUnionHelper.reportOrderComplete(transNo, false);
                }
            }

        }
    }

    /**
     * Linear, case-insensitive scan in which a later match overwrites an earlier one, so the last
     * matching entry wins. Returns null when the cache is empty or nothing matches.
     */
    private OrderResultInfo getOrderResultInfo(String cporderid) {
        OrderResultInfo orderResultInfo = null;
        if (orderResultInfos == null || orderResultInfos.isEmpty()) {
            return orderResultInfo;
        }
        for (int i = 0; i < orderResultInfos.size(); i++) {
            if (orderResultInfos.get(i) != null) {
                if (orderResultInfos.get(i).getCpOrderNumber().equalsIgnoreCase(cporderid)) {
                    orderResultInfo = orderResultInfos.get(i);
                }
            }
        }
        return orderResultInfo;
    }

    /**
     * Reports the transaction numbers of all cached missed orders in one call. It is used when the
     * server returns no pending inventory.
     */
    private void reportAllMissOrder() {
        List<String> orderList = new ArrayList<>();
        for (int i = 0; i < orderResultInfos.size(); i++) {
            orderList.add(orderResultInfos.get(i).getTransNo());
            LogInfo("reportAllMissOrder  orderResultInfos.get(i).getTransNo():" + orderResultInfos.get(i).getTransNo());
        }
        LogInfo("reportAllMissOrder  补单成功的 reportOrderComplete ");
        VivoUnionHelper.reportOrderComplete(orderList);
    }

    /**
     * Missed-order cache that checkOrder replaces wholesale with each non-empty list from the SDK.
     */
    private List<OrderResultInfo> orderResultInfos = new ArrayList<>();
    /**
     * The SDK passes a raw list, which goes through getInstance, so it reaches the shared instance
     * and not necessarily the one that created this handler.
     */
    private MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler() {
        @Override
        public void process(List list) {
            LogInfo("registerOrderResultEventHandler: orderResultInfos = " + list);
            VivoPay.getInstance().checkOrder(list);
        }
    };

    /**
     * A null or empty list leaves the previous cache as it was and starts no server query.
     */
    public void checkOrder(List<OrderResultInfo> list) {
        LogInfo("checkOrder   list = " + list);
        if (list == null || list.isEmpty()) {
            return;
        }
        orderResultInfos.clear();
        orderResultInfos.addAll(list);
        LogInfo("checkOrder   orderResultInfos = " + orderResultInfos);
        queryInventoryAsyncOnVivoMissOrderCallback();
    }

    /**
     * Asks the server for unconsumed orders of the current game user. For each pending entry it
     * saves the order id and sends onSendOrderInfo through a new per-product callback. An empty
     * data array instead reports all cached missed orders complete, and a nonzero code or a JSON
     * error does nothing.
     */
    private void queryInventoryAsyncOnVivoMissOrderCallback() {
        LogInfo("queryInventoryAsyncOnVivoMissOrderCallback   by vivo query order callback");
        mUid = PublicMethodUtil.getInst().getiPublicMethod().getUUID();

        if (TextUtils.isEmpty(mUid)) {
            LogInfo("queryInventoryAsyncOnVivoMissOrderCallback   mUid 为空");
            return;
        }
        // Channel id and game code come from the data config, next to the game user id.
        HttpUtil.queryInventoryAsync(mUid, DataConfigUtil.getStringByKey("ChannelId"), DataConfigUtil.getStringByKey("GameCode") ,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogInfo("queryInventoryAsyncOnVivoMissOrderCallback onFailure  msg:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    LogInfo("queryInventoryAsyncOnVivoMissOrderCallback response.isSuccessful()" + body);
                    try {
                        JSONObject json = new JSONObject(body);
                        int code = json.getInt("code");
                        if (0 == code) {

                            JSONArray jarr = json.getJSONArray("data");
                            if (jarr != null && jarr.length() > 0) {

                                for (int i = 0; i < jarr.length(); i++) {
                                    JSONObject json1 = jarr.getJSONObject(i);
                                    String productCode = json1.getString("productCode");
                                    String orderId = json1.getString("orderId");

                                    // Entries are processed only while a third-party pay agent is
                                    // registered in PayAgentHolder.
                                    if (PayAgentHolder.createInstance().getThirdPartyPay() != null) {
                                        LogInfo("queryInventoryAsyncOnVivoMissOrderCallback 去消耗");

                                        final PublicMethodUtil.IPublicMethod iPublicMethod = PublicMethodUtil.getInst().getiPublicMethod();
                                        if (null != iPublicMethod) {
                                            iPublicMethod.saveOrderId(orderId);
                                        }

                                        // mCallback is replaced for each entry, so after the loop
                                        // it holds the callback for the last product code.
                                        mCallback = PublicMethodUtil.getInst().getiPublicMethod().newPayCallbackImpl(productCode);

                                        if (mCallback != null) {
                                            mCallback.onSendOrderInfo(new IProduct() {
                                                @Override
                                                public String getProductId() {
                                                    return productCode;
                                                }
                                            }, PublicMethodUtil.PLATFORM_VIVO);
                                        }
                                    }

                                }
                            } else {
                                //没有需要处理的订单，则上报全部缺单已完成
                                LogInfo("queryInventoryAsyncOnVivoMissOrderCallback reportAllMissOrder()");
                                reportAllMissOrder();
                            }
                        }

                    } catch (JSONException e) {

                    }

                } else {
                    LogInfo(response.body().string());
                }
            }
        });
    }


    /**
     * With logging turned off, every call still writes one fixed line in place of the message.
     */
    public static void LogInfo(String msg) {
        if (DataConfigUtil.isLogOpen()) {
            Log.d(TAG, TAG + " " + msg);
        } else {
            Log.d(TAG, "未开启日志");
        }
    }

    /**
     * Prepends transNo&cpOrder| to the saved string, newest first. Example: existing "T1&C1|" plus
     * T2 and C2 gives "T2&C2|T1&C1|". Records are never removed, so the string only grows.
     */
    private void saveOrderInfo(String cpOrderNumber, String transNo) {
        LogInfo("saveOrderInfo transNo:" + transNo + "        orderId:" + cpOrderNumber);
        //存储 TransNo 以及 cp 订单号
        final String tag = KEY_TRANS_NO_OF_BUY;
        String lastSave = SharePreferenceHelper.getString(tag, "");
        String newSave = transNo + "&" + cpOrderNumber + "|" + lastSave;
        SharePreferenceHelper.setString(tag, newSave);
        LogInfo("saveOrderInfo lastSave:" + lastSave + "        newSave:" + newSave);
    }

    /**
     * Splits on | and then on &, matching by substring anywhere in the record. Each match
     * overwrites transNo, so the oldest matching record wins. Example: "T2&C2|T1&C1|" with C1
     * yields T1, while a shorter id such as C matches both records and also yields T1.
     */
    private String getTransNoByOrderId(String orderId) {
        String transNo = "";
        String lastSave_ = SharePreferenceHelper.getString(KEY_TRANS_NO_OF_BUY, "");
        LogInfo("getTransNoByOrderId lastSave:" + lastSave_ + "     orderId:" + orderId);
        if (!TextUtils.isEmpty(lastSave_) && lastSave_.contains(orderId)) {
            String[] splitTmp = lastSave_.split("\\|");
            for (int i = 0; i < splitTmp.length; i++) {
                if (!TextUtils.isEmpty(splitTmp[i]) && splitTmp[i].contains(orderId)) {
                    String[] splitTmp1 = splitTmp[i].split("&");
                    if (splitTmp1 != null && splitTmp1.length > 0) {
                        transNo = splitTmp1[0];
                        LogInfo("getTransNoByOrderId found transNo:" + transNo);
                    }
                }
            }
        }
        return transNo;
    }
}
