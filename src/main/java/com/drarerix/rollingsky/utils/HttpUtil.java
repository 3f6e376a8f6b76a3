/*
 * Holds one OkHttp client with 10-second connect and read timeouts, and builds the missed-order
 * query from the config's pay host. The callback runs on OkHttp's worker thread, not on the main
 * thread.
 */
package com.drarerix.rollingsky.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Requests to the pay host.
 */
public class HttpUtil {
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * Asks the pay host for the user's paid orders not yet consumed (missed orders); the answer is
     * {"code":0,"data":[{"productCode":..,"orderId":..}]}.
     */
    public static void queryInventoryAsync(String userId, String channelId, String gameCode, Callback callback) {
        try {
            // Each value is URL-encoded, so userId "a b" becomes "a+b". PayHost must be a full
            // base URL, because the path is appended straight after it.
            String url = DataConfigUtil.getPayHost() + "/pay/vivo/queryInventory?userId=" + URLEncoder.encode(userId, "UTF-8")
                    + "&channelId=" + URLEncoder.encode(channelId, "UTF-8") + "&gameCode=" + URLEncoder.encode(gameCode, "UTF-8");
            sClient.newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this catch is not expected to run. If it did, no
            // request would be sent and the callback would never be called.
            LogUtil.e(e);
        }
    }
}
