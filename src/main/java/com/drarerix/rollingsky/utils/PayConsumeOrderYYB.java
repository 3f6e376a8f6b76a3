/*
 * Tells the pay server through a GET request that an order is consumed, retries failed attempts on
 * a 10 s timer, and reports the final outcome through ConsumeCallBack. consumeOrder builds the
 * query. consumeFail then either starts the timer, does nothing, or reports false, and MyTimerTask
 * re-enters consumeOrder on the UI thread. ORDER_VERIFY_TIMER_COUNTS and the single Timer are
 * shared across all orders on the one instance.
 */
package com.drarerix.rollingsky.utils;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PayConsumeOrderYYB {
    public static final String REQUEST_URL = "https://pay.game.example/operation";
	/**
	 * Sent as gameCode in every consume request.
	 */
	public final static String gameCodeRS = "2";

    private static PayConsumeOrderYYB instance=null;
    int DEFAULT_VERIFY_TIMER_COUTS=-1;
    int ORDER_VERIFY_TIMER_COUNTS=DEFAULT_VERIFY_TIMER_COUTS;
    private Timer mOrderVerifyTimer;
    private Activity mActivity;
    public interface ConsumeCallBack{
        void onConsume(boolean bConsumeOk);
    }

    public static PayConsumeOrderYYB getInstance(Activity act){
        if (instance==null){
            synchronized (PayConsumeOrderYYB.class){
                if (instance==null){
                    instance = new PayConsumeOrderYYB(act);
                }
            }
        }
        return instance;
    }

    public PayConsumeOrderYYB(Activity activity) {
        mActivity=activity;
    }

    public void sendConsumeOrder(String orderId, ConsumeCallBack consumeCallBack, int channelId){
        LogUtil.i("sendConsumeOrder : " + orderId);
        consumeOrder(orderId,consumeCallBack,channelId);
    }

    /**
     * A uuid is required even when channelId 2 sends Build.SERIAL instead. Success is status 200,
     * a non-empty body and code 0; a body without a code field also reads as 0 and counts as
     * success.
     */
    public void consumeOrder(final String orderId, final ConsumeCallBack consumeCallBack, final int channelId) {
        String data = "";
        String uuid = SharePreferenceHelper.getString("key_net_uuid", "");
        if (TextUtils.isEmpty(uuid)){
            uuid = CacheUtils.getNetuuid(mActivity);
            if (TextUtils.isEmpty(uuid)){
                return;
            }
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // channelId 2 sends the device serial as userId, 1 sends the uuid, and any other value
            // sends no userId at all.
            if(channelId == 2){
				jsonObject.put("userId", Build.SERIAL);
			}else if(channelId == 1){
				jsonObject.put("userId",uuid);
			}
            jsonObject.put("orderId",orderId);
            jsonObject.put("channelId", channelId);
			jsonObject.put("gameCode", gameCodeRS);
            // The JSON is URL-encoded inside the try, so if that fails data stays empty and the
            // URL is sent with an empty content parameter.
            data = URLEncoder.encode(jsonObject.toString(),"UTF-8");
        }catch (Exception e){
            LogUtil.e(e);
        }
        String url = REQUEST_URL + "?key="+10+"&content="+data;
        NetworkUtil.getInstance().getAsync(url, new NetworkUtil.ICallback() {
            @Override
            public void onResponse(int statusCode, String result) {
                LogUtil.i("consumeOrder onResponse:"+ statusCode+"..."+result);
                if (statusCode != 200 || TextUtils.isEmpty(result)) {
                    consumeFail(orderId,consumeCallBack, channelId);
                    return;
                }
                try{
                    JSONObject jObj = new JSONObject(result);
                    if (jObj.optInt("code")== 0) {
                        if (consumeCallBack!=null){
                            consumeCallBack.onConsume(true);
                        }
                        LogUtil.i("consumeOrder onConsume true");
                        cancelTimer();
                    } else {
                        consumeFail(orderId,consumeCallBack, channelId);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    consumeFail(orderId,consumeCallBack, channelId);
                }
            }
        });
    }

    /**
     * Uses the same counter states as the other consume class: -1 starts the timer, 0 reports
     * false after the tenth timed retry fails, and 1 to 10 waits for the next tick. If every reply
     * fails, 11 requests are sent in total.
     */
    private void consumeFail(String orderId, ConsumeCallBack consumeCallBack, int channelId){
        if (ORDER_VERIFY_TIMER_COUNTS==DEFAULT_VERIFY_TIMER_COUTS){
            startConsumeTimer(orderId,consumeCallBack, channelId);
        } else if (ORDER_VERIFY_TIMER_COUNTS==0){
            cancelTimer();
            if (consumeCallBack != null) {
                consumeCallBack.onConsume(false);
            }
        }
    }

    private void cancelTimer(){
        LogUtil.i("consumeOrder cancelTimer");
        ORDER_VERIFY_TIMER_COUNTS=DEFAULT_VERIFY_TIMER_COUTS;
        if (mOrderVerifyTimer!= null) {
            mOrderVerifyTimer.cancel();
            mOrderVerifyTimer.purge();
            mOrderVerifyTimer = null;
        }
    }

    /**
     * The first tick runs at once and later ones every 10 s, so the counter must already be 10
     * when scheduling happens.
     */
    private void startConsumeTimer(String orderId, ConsumeCallBack consumeCallBack, int channelId){
        ORDER_VERIFY_TIMER_COUNTS=10;
        mOrderVerifyTimer = new Timer(true);
        // 定时调度
        mOrderVerifyTimer.schedule(new MyTimerTask(orderId,consumeCallBack,channelId), 0,10000 );
    }

    /**
     * The counter only changes on the UI thread. At 0 the task cancels itself, while the Timer
     * stays until cancelTimer runs.
     */
    private  class MyTimerTask extends TimerTask {
        ConsumeCallBack mConsumeCallBack;
        String mOrderid;
        int channelId;
        MyTimerTask(String orderid,ConsumeCallBack consumeCallBack,
                    int channelId) {
            mConsumeCallBack = consumeCallBack;
            mOrderid = orderid;
            this.channelId = channelId;
        }

        @Override
        public void run() {
            // With no Activity to post through, the task cancels itself.
            if (mActivity==null){
                this.cancel();
                return;
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i("consumeOrder MyTimerTask counts:"+ORDER_VERIFY_TIMER_COUNTS);
                    if (ORDER_VERIFY_TIMER_COUNTS>0) {
                        ORDER_VERIFY_TIMER_COUNTS--;
                        consumeOrder(mOrderid,mConsumeCallBack, channelId);
                    }else{
                        LogUtil.i("consumeOrder timer cancel");
                        MyTimerTask.this.cancel();
                    }
                }
            });

        }
    }







}
