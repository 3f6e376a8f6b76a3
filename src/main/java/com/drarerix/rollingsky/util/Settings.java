/*
 * getNetUuid reads the preference store first and then the cache file. If both are empty, it fires
 * one asynchronous POST whose answer fills both stores. The id therefore shows up on a later call,
 * never on the call that asked for it. sRequesting keeps a second request from starting while one
 * is still out.
 */
package com.drarerix.rollingsky.util;

import android.content.Context;
import android.text.TextUtils;

import com.drarerix.rollingsky.GameApp;
import com.drarerix.rollingsky.utils.CacheUtils;
import com.drarerix.rollingsky.utils.LogUtil;
import com.drarerix.rollingsky.utils.NetworkUtil;
import com.drarerix.rollingsky.utils.SharePreferenceHelper;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The net uuid, the game server's id for this user: kept under key_net_uuid and in CacheUtils;
 * when none is stored the server's router hands one out (cosMethod 100001).
 */
public class Settings {
    private static final String REQUEST_URL = "https://api.game.example/routerjson";
    private static final String KEY_NET_UUID = "key_net_uuid";
    private static boolean sRequesting;

    /**
     * init only starts the lookup early, so a request can already be out before the game first
     * asks.
     */
    public static void init(Context context) {
        getNetUuid();
    }

    /**
     * The stored net uuid; "" while none is stored, and then one is asked for (one request at a
     * time, answered later).
     */
    public static String getNetUuid() {
        Context context = GameApp.mContext;
        String uuid = SharePreferenceHelper.getString(KEY_NET_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = CacheUtils.getNetuuid(context);
        }
        // Without GameApp's context no request is made, and "" is returned.
        if (TextUtils.isEmpty(uuid) && context != null && !sRequesting) {
            request(context);
        }
        return uuid;
    }

    private static void request(final Context context) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cosMethod", "100001");
        try {
            JSONObject data = new JSONObject();
            data.put("deviceId", KInfocCommon.getAndroidId(context));
            data.put("channelId", KInfocCommon.getChannel(context));
            data.put("platformType", 0);
            params.put("data", data.toString());
        } catch (Exception e) {
            LogUtil.e(e);
            return;
        }
        // This is set only once the payload is built, just before posting.
        sRequesting = true;
        NetworkUtil.getInstance().postAsyns(REQUEST_URL, params, new NetworkUtil.ICallback() {
            @Override
            public void onResponse(int statusCode, String result) {
                // Cleared on every answer, including NetworkUtil's (-1, "") when there is no
                // response. In that case parsing "" throws and is logged, and the next getNetUuid
                // call retries.
                sRequesting = false;
                LogUtil.i("net uuid onResponse:" + statusCode + "..." + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // Only res_code 0 is accepted, and a missing res_code counts as 1. For
                    // example, {"res_code":0,"data":{"socialId":"abc"}} gives "abc", while
                    // res_code 0 without a data object throws into the catch.
                    String uuid = json.optInt("res_code", 1) == 0 ? json.getJSONObject("data").optString("socialId") : "";
                    if (!TextUtils.isEmpty(uuid)) {
                        // Both stores are written, so either one alone can supply the id on later
                        // reads.
                        SharePreferenceHelper.setString(KEY_NET_UUID, uuid);
                        CacheUtils.setNetuuid(context, uuid);
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            }
        });
    }
}
