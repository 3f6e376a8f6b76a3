/*
 * Reports a paid order to the game server as consumed, retries failed reports on a 10 s timer, and
 * separately sends a GET consume notice whose success goes to the third-party pay agent.
 * consumeOrder posts the request, and every failed reply goes through consumeFail. consumeFail
 * starts one retry timer, whose task calls consumeOrder again on the UI thread until
 * ORDER_VERIFY_TIMER_COUNTS runs out. The counter and the timer are shared by all orders on the
 * one instance: -1 means idle, 10 down to 1 means retries remain, and 0 means the last retry has
 * been sent.
 */
package com.drarerix.rollingsky.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.drarerix.rollingsky.PublicMethodUtil;
import com.drarerix.rollingsky.pay.AbsPayAgentHolder;
import com.drarerix.rollingsky.pay.PayAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayConsumeOrder {
    private static final String REQUEST_URL = "https://api.game.example/routerjson";
    /**
     * Created once by getInstance. The Activity passed on later calls is ignored, so the first one
     * is kept for the uuid lookup and for posting to the UI thread.
     */
    private static PayConsumeOrder instance=null;
    /**
     * -1 marks that no retry timer is running; consumeFail compares against this value and
     * cancelTimer restores it.
     */
    int DEFAULT_VERIFY_TIMER_COUTS=-1;
    int ORDER_VERIFY_TIMER_COUNTS=DEFAULT_VERIFY_TIMER_COUTS;
    private Timer mOrderVerifyTimer;
    private Activity mActivity;
    public interface ConsumeCallBack{
        void onConsume(boolean bConsumeOk);
    }

    /**
     * Double-checked locking creates the instance only on the first call.
     */
    public static PayConsumeOrder getInstance(Activity act){
        if (instance==null){
            synchronized (PayConsumeOrder.class){
                if (instance==null){
                    instance = new PayConsumeOrder(act);
                }
            }
        }
        return instance;
    }

    public PayConsumeOrder(Activity activity) {
        mActivity=activity;
    }

    public void sendConsumeOrder(String orderId, int payPlatform, ConsumeCallBack consumeCallBack){
        LogUtil.i("sendConsumeOrder : " + orderId);
        consumeOrder(orderId,payPlatform,consumeCallBack);
    }

    /**
     * If neither shared preferences nor the cache holds a uuid, it returns without sending a
     * request and without calling consumeCallBack. Success needs status 200, a non-empty body,
     * res_code 0 (a missing res_code also reads as 0) and data.flag true.
     */
    public void consumeOrder(final String orderId, final int payPlatform, final ConsumeCallBack consumeCallBack) {
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("cosMethod","100003");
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
            jsonObject.put("socialId",uuid);
            jsonObject.put("platformType",0);
            jsonObject.put("orderId",orderId);
            // The caller's payPlatform code is mapped through PublicMethodUtil before it is sent.
            jsonObject.put("payPlatform", PublicMethodUtil.getPayPlatform(payPlatform));
            data = jsonObject.toString();
        }catch (Exception e){
            LogUtil.e(e);
        }
        params.put("data",data);
        NetworkUtil.getInstance().postAsyns(REQUEST_URL, params, new NetworkUtil.ICallback() {
            @Override
            public void onResponse(int statusCode, String result) {
                LogUtil.i("consumeOrder onResponse:"+ statusCode+"..."+result);
                if (statusCode != 200 || TextUtils.isEmpty(result)) {
                    consumeFail(orderId,payPlatform,consumeCallBack);
                    return;
                }
                try{
                    JSONObject jObj = new JSONObject(result);
                    if (jObj.optInt("res_code")== 0) {
                        // A reply without a data object makes the optBoolean call below throw on
                        // null, and the catch turns that into consumeFail.
                        JSONObject dataObj = jObj.optJSONObject("data");
                        if (dataObj.optBoolean("flag")){
                            if (consumeCallBack!=null){
                                consumeCallBack.onConsume(true);
                            }
                            LogUtil.i("consumeOrder onConsume true");
                            // Resets the counter to -1 and stops any retry timer, so a later
                            // failure of another order can start a fresh timer.
                            cancelTimer();
                        }else{
                            consumeFail(orderId,payPlatform,consumeCallBack);
                        }
                    }else{
                        consumeFail(orderId,payPlatform,consumeCallBack);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    consumeFail(orderId,payPlatform,consumeCallBack);
                }
            }
        });
    }

    /**
     * At counter -1 the first failure starts the timer. At 0 the tenth timed retry has failed, so
     * the timer is stopped and false is reported. From 1 to 10 it does nothing and waits for the
     * next tick to resend. If every reply fails, that is 1 first request plus 10 timed ones, then
     * onConsume(false) after the tenth.
     */
    private void consumeFail(String orderId,int payPlatform, ConsumeCallBack consumeCallBack){
        if (ORDER_VERIFY_TIMER_COUNTS==DEFAULT_VERIFY_TIMER_COUTS){
            startConsumeTimer(orderId,payPlatform,consumeCallBack);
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
     * The counter is set to 10 before scheduling because the daemon timer runs its first tick at
     * once, then every 10 000 ms.
     */
    private void startConsumeTimer(String orderId,int payPlatform, ConsumeCallBack consumeCallBack){
        ORDER_VERIFY_TIMER_COUNTS=10;
        mOrderVerifyTimer = new Timer(true);
        // 定时调度
        mOrderVerifyTimer.schedule(new MyTimerTask(orderId,payPlatform,consumeCallBack), 0,10000 );
    }

    //主动向vivo服务器发送消耗的订单
	public void AsyncConsumeVivo(final String orderid,final String vivoChannelId,final String vivo_gameCode){
		// Uses the same uuid lookup as consumeOrder. If no uuid is found, or any argument is
		// empty, it returns with no request and no notice.
		String uuid = SharePreferenceHelper.getString("key_net_uuid","");
		if(TextUtils.isEmpty(uuid)){
			uuid = CacheUtils.getNetuuid(mActivity);
			if(TextUtils.isEmpty(uuid)){
				return;
			}
		}
		final String userId = uuid;
		if(TextUtils.isEmpty(userId)){
			return;
		}
		if(TextUtils.isEmpty(vivoChannelId)){
			return;
		}
		if(TextUtils.isEmpty(orderid)){
			return;
		}
		if(TextUtils.isEmpty(vivo_gameCode)) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId",userId);
			jsonObject.put("channelId",vivoChannelId);
			jsonObject.put("orderId",orderid);
			jsonObject.put("gameCode",vivo_gameCode);
			String order = jsonObject.toString();

			// The JSON is URL-encoded as UTF-8 and sent as the content query parameter, next to
			// key=10.
			String url = "https://pay.game.example/operation?key=10&content="+ URLEncoder.encode(order, "UTF-8");
			Log.d("vivo_pay geturl",url);
			// A new client is built on each call, with 10 s connect and read timeouts.
			final OkHttpClient okHttpClient = new OkHttpClient.Builder()
					.connectTimeout(10, TimeUnit.SECONDS)
					.readTimeout(10, TimeUnit.SECONDS)
					.build();
			final Request request = new Request.Builder()
					.url(url)
					.method("GET",null)
					.build();
			// The request starts 1 s later, from the main thread (callers may be on an OkHttp thread).
			final Handler mHandler = new Handler(Looper.getMainLooper());
			mHandler.postDelayed(new Runnable() {
				public void run() {
					//execute the task
					okHttpClient.newCall(request).enqueue(new Callback() {

						@Override
						public void onFailure(Call call, IOException e) {

						}

						@Override
						public void onResponse(Call call, Response response) throws IOException {
							// Only a 2xx reply reaches the pay agent, passing true, the order id
							// and the fixed code 101. Network failures and other statuses end with
							// nothing reported.
							if (response.isSuccessful()) {
								AbsPayAgentHolder agentHolder = PublicMethodUtil.getInst().getPayAgentHolder();
								if (agentHolder!=null){
									PayAgent agent = agentHolder.getThirdPartyPay();
									if (agent!=null){
										agent.onConsume(true,orderid,101);
									}
								}
							}
						}
					});
				}
			}, 1000);

		} catch (UnsupportedEncodingException | JSONException e) {

		}
	}

    /**
     * Each tick hops to the UI thread, so the shared counter is read and decremented there. When
     * the counter is already 0 the task cancels itself, but the Timer object stays until
     * cancelTimer runs.
     */
    private  class MyTimerTask extends TimerTask {
        ConsumeCallBack mConsumeCallBack;
        String mOrderid;
        int mPayPlatform;
        MyTimerTask(String orderid,int payPlatform,ConsumeCallBack consumeCallBack) {
            mConsumeCallBack = consumeCallBack;
            mOrderid = orderid;
            mPayPlatform = payPlatform;
        }

        @Override
        public void run() {
            // Without an Activity there is no UI thread to post to, so the task stops for good.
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
                        consumeOrder(mOrderid,mPayPlatform,mConsumeCallBack);
                    }else{
                        LogUtil.i("consumeOrder timer cancel");
                        MyTimerTask.this.cancel();
                    }
                }
            });

        }
    }







}
