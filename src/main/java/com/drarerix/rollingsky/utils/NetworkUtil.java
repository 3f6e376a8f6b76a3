/*
 * One shared instance holds an OkHttp client with 10-second timeouts and a Handler on the main
 * looper. postAsyns and getAsync build a request and pass it to enqueue. The OkHttp callback in
 * enqueue forwards the result through answer, which posts the call to the main thread.
 */
package com.drarerix.rollingsky.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous HTTP. Each request answers its callback once, on the main thread, with the status
 * and body; a request that got no response answers (-1, "").
 */
public class NetworkUtil {
    private static NetworkUtil sInstance;
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    /**
     * The Handler is bound to the main looper when the instance is created, so getInstance may
     * first be called from any thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface ICallback {
        void onResponse(int statusCode, String result);
    }

    /**
     * Created lazily under synchronization, so all callers share one client and its connection
     * pool.
     */
    public static synchronized NetworkUtil getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkUtil();
        }
        return sInstance;
    }

    /**
     * POSTs params as a form.
     */
    public void postAsyns(String url, Map<String, String> params, ICallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value is sent as an empty field instead of being handed to FormBody as null,
            // so {a=null} posts "a=".
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        enqueue(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    public void getAsync(String url, ICallback callback) {
        enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    private void enqueue(Request request, final ICallback callback) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Timeouts, refused connections and cancelled calls all end here and answer with
                // status -1.
                answer(callback, -1, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into a string on the worker thread. Any HTTP status,
                // including 404 or 500, goes to onResponse with its real code.
                String body = response.body() == null ? "" : response.body().string();
                answer(callback, response.code(), body);
            }
        });
    }

    private void answer(final ICallback callback, final int status, final String body) {
        // A null callback makes the request fire-and-forget.
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(status, body);
            }
        });
    }
}
