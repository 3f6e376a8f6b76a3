/*
 * Asks the game server whether an order has been paid, with an optional two-stage retry, and
 * reports the result through IOrderVerify. Without bRetry, one failed reply calls onVerifyFail at
 * once. With bRetry, verifyFail first resends immediately up to ORDER_VERIFY_COUNTS times. It then
 * starts a 10 s timer whose MyTimerTask resends on the UI thread while ORDER_VERIFY_TIMER_COUNTS
 * lasts, and it reports failure only when the last timed request fails. Both counters and the
 * timer live on the single shared instance.
 */
package com.drarerix.rollingsky.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.drarerix.rollingsky.PublicMethodUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PayOrderVerify {
    int DEFAULT_VERIFY_TIMER_COUTS=-1;
    int ORDER_VERIFY_TIMER_COUNTS=DEFAULT_VERIFY_TIMER_COUTS;
    private Timer mOrderVerifyTimer;
    /**
     * Counts the immediate resends left on the retry path. It is set to 10 only when
     * sendOrderVerify is called with bRetry.
     */
    private int ORDER_VERIFY_COUNTS;
    private Activity mActivity;
    private static PayOrderVerify instance=null;
    public static PayOrderVerify getInstance(Activity act){
        if (instance==null){
            synchronized (PayOrderVerify.class){
                if (instance==null){
                    instance = new PayOrderVerify(act);
                }
            }
        }
        return instance;
    }

    public PayOrderVerify(Activity activity) {
        mActivity = activity;
    }

    /**
     * bRetry restores the 10 immediate resends and the unstarted timer before the id check runs.
     * orderVerify must not be null, because it is called without a check.
     */
    public void sendOrderVerify(String orderId, int payPlatform, final boolean bRetry,IOrderVerify orderVerify){
        if (bRetry){
            ORDER_VERIFY_COUNTS = 10;
            ORDER_VERIFY_TIMER_COUNTS = DEFAULT_VERIFY_TIMER_COUTS;
        }
        // If neither preferences nor the cache holds a uuid, it returns and orderVerify is never
        // called.
        String uuid = SharePreferenceHelper.getString("key_net_uuid", "");
        if (TextUtils.isEmpty(uuid)){
            uuid = CacheUtils.getNetuuid(mActivity);
            if (TextUtils.isEmpty(uuid)){
                return;
            }
        }

        sendVerify(orderId,payPlatform,uuid,bRetry,orderVerify);
    }

    /**
     * payPlatform is sent unmapped, and channelId comes from the registered IPublicMethod. If
     * anything inside the try throws, data is sent as an empty string.
     */
    private HashMap<String,String> getParams(String orderId,int payPlatform,String uuid){
        PublicMethodUtil.IPublicMethod publicMethod=PublicMethodUtil.getInst().getiPublicMethod();
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("cosMethod","100002");
        String data="";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderId",orderId);
            jsonObject.put("payPlatform",payPlatform);
            jsonObject.put("socialId",uuid);
            jsonObject.put("platformType",0);
            jsonObject.put("channelId",publicMethod.getChannelId());
            data = jsonObject.toString();
        }catch (Exception e){
            LogUtil.e(e);
        }
        params.put("data",data);
        return params;
    }
    public interface IOrderVerify {
        void onVerifySuccess(String json);
        void onVerifyFail();
    }
    /**
     * Success needs status 200, a non-empty body, res_code 0 and data.num above 0, and the raw
     * body is handed to onVerifySuccess. A missing data object throws on null and lands in the
     * catch as a failure.
     */
    private void sendVerify(final String orderId, final int payPlatform, final String uuid, final boolean bRetry, final IOrderVerify orderVerify){
        HashMap<String,String> params=getParams(orderId,payPlatform,uuid);
        NetworkUtil.getInstance().postAsyns("https://api.game.example/routerjson",params,
                new NetworkUtil.ICallback() {
                    @Override
                    public void onResponse(int statusCode, String result) {
                        if (statusCode != 200 || TextUtils.isEmpty(result)) {
                            verifyFail(orderId,payPlatform,uuid,bRetry,orderVerify);
                            return;
                        }
                        try {
                            JSONObject jObj = new JSONObject(result);
                            if (jObj.optInt("res_code") == 0) {
                                JSONObject dataObj = jObj.optJSONObject("data");
                                if (dataObj.optInt("num") > 0) {
                                    orderVerify.onVerifySuccess(result);
                                    // Only the retry path owns the timer. Cancelling keeps the
                                    // timer count, so a late failure of an earlier timed request
                                    // starts no new timer.
                                    if (bRetry) {
                                        cancelTimer();
                                    }
                                } else {
                                    verifyFail(orderId,payPlatform,uuid,bRetry,orderVerify);
                                }
                            } else {
                                verifyFail(orderId,payPlatform,uuid,bRetry,orderVerify);
                            }
                        }catch (Exception e){
                            verifyFail(orderId,payPlatform,uuid,bRetry,orderVerify);
                        }
                    }
                });
    }

    /**
     * Worked case with bRetry and every reply failing: the first request plus 10 immediate resends
     * bring ORDER_VERIFY_COUNTS to 0, and the eleventh failure starts the timer at 10. Ten ticks
     * then send ten more, and the failure of the last one, seen with the timer count at 0, cancels
     * the timer and calls onVerifyFail, 21 requests in all. Failures while the timer count is 1 to
     * 10 do nothing.
     */
    private void verifyFail(final String orderId, final int payPlatform, final String uuid, final boolean bRetry,
                            final IOrderVerify orderVerify){
        if (bRetry){
            if (ORDER_VERIFY_COUNTS>0){
                ORDER_VERIFY_COUNTS--;
                LogUtil.d("verifyFail ORDER_VERIFY_COUNTS:"+ORDER_VERIFY_COUNTS);
                sendVerify(orderId, payPlatform, uuid,true,orderVerify);
            }else {
                if (ORDER_VERIFY_TIMER_COUNTS == DEFAULT_VERIFY_TIMER_COUTS) {
                    startVerifyTimer(orderId, payPlatform, uuid, orderVerify);
                    LogUtil.d("verifyFail startVerifyTimer:"+ORDER_VERIFY_TIMER_COUNTS);
                }else if (ORDER_VERIFY_TIMER_COUNTS==0){
                    LogUtil.d("verifyFail timeer onVerifyFail");
                    cancelTimer();
                    orderVerify.onVerifyFail();
                }
            }
        }else{
            orderVerify.onVerifyFail();
        }
    }

    /**
     * Only stops and drops the timer; the counter goes back to -1 only in sendOrderVerify when
     * bRetry is set.
     */
    private void cancelTimer(){
        if (mOrderVerifyTimer != null) {
            mOrderVerifyTimer.cancel();
            mOrderVerifyTimer.purge();
            mOrderVerifyTimer = null;
        }
    }

    /**
     * The counter is set before scheduling because the first tick runs at once, with later ticks
     * every 10 s.
     */
    private void startVerifyTimer(final String orderId, final int payPlatform, final String uuid, final IOrderVerify orderVerify){
        ORDER_VERIFY_TIMER_COUNTS=10;
        mOrderVerifyTimer = new Timer(true);
        // 定时调度
        mOrderVerifyTimer.schedule(new MyTimerTask(orderId, payPlatform,uuid,orderVerify), 0,10000 );
    }


    private  class MyTimerTask extends TimerTask {
        IOrderVerify mOrderVerify;
        String mOrderid;
        int mPayPlatform;
        String mUuid;
        MyTimerTask(String orderid,int payPlatform,String uuid,IOrderVerify orderVerify) {
            mOrderVerify = orderVerify;
            mOrderid = orderid;
            mPayPlatform = payPlatform;
            mUuid=uuid;
        }

        @Override
        public void run() {
            // Without an Activity this tick is skipped; the task stays scheduled and runs again 10
            // s later.
            if (mActivity==null)return;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("verifyFail MyTimerTask counts:" + ORDER_VERIFY_TIMER_COUNTS);
                    if (ORDER_VERIFY_TIMER_COUNTS > 0) {
                        ORDER_VERIFY_TIMER_COUNTS--;
                        LogUtil.d("verifyFail timer sendVerify");
                        // Timed resends always pass bRetry true, so their failures return to
                        // verifyFail, where ORDER_VERIFY_COUNTS is already 0 and the timer branch
                        // decides.
                        sendVerify(mOrderid, mPayPlatform,mUuid,true, mOrderVerify);
                    } else {
                        MyTimerTask.this.cancel();
                    }
                }
            });
        }
    }

}
