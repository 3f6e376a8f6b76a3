/*
 * A lazily created singleton that the game calls. Pay and ad results are pushed into Unity as text
 * messages. The id getters read through KInfocCommon or Settings, using the context stored in
 * GameApp.mContext.
 */
package com.drarerix.rollingsky.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brinotix.GzPay;
import com.drarerix.rollingsky.AppActivity;
import com.drarerix.rollingsky.GameApp;
import com.drarerix.rollingsky.update.UpdateManager;
import com.unity3d.player.UnityPlayer;

/**
 * The bridge to the game: pay results go to Unity's "GzPay" object and ad statuses to its
 * "GzAd_Public" object; the device and app values the game and the SDKs ask for.
 */
public class NativeUtil {
    private static final String AD_OBJECT = "GzAd_Public";
    private static NativeUtil sInstance;

    /**
     * Synchronized, so two threads asking at the same moment still get the same single instance.
     */
    public static synchronized NativeUtil getInstance() {
        if (sInstance == null) {
            sInstance = new NativeUtil();
        }
        return sInstance;
    }

    /**
     * code 100: the order is paid and sent; 200: failed or cancelled. Unity gets "productId,code".
     */
    public void callPayCallback(String productId, int code) {
        // For example, product "gem_10" paid gives the message "gem_10,100", and the same product
        // cancelled gives "gem_10,200".
        GzPay.callUnity("payCallback", productId + "," + code);
    }

    /** status is one of AdListener's codes 1 to 5. */
    public void callbackAdShowStatues(int status) {
        // The status is sent as its decimal text, so status 3 arrives as "3".
        UnityPlayer.UnitySendMessage(AD_OBJECT, "adShowStatus", String.valueOf(status));
    }

    public String getChannel() {
        return KInfocCommon.getChannel(GameApp.mContext);
    }

    public String getVersionCode() {
        return KInfocCommon.getVersionCode(GameApp.mContext);
    }

    public String getAndroidId() {
        return KInfocCommon.getAndroidId(GameApp.mContext);
    }

    public String getNetUUid() {
        // While no net uuid is stored, this returns "" and may start the server request; see
        // Settings.getNetUuid.
        return Settings.getNetUuid();
    }

    /**
     * The resume user id comes from KInfocCommon's UUID, not from the server's net uuid.
     */
    public String getResumeUserId() {
        return KInfocCommon.getUUID(GameApp.mContext);
    }

    /** Writes the report (table and its "name=value&..." line) to the log. */
    public void reportInfoc(String table, String data, boolean force) {
        Log.i("infoc", table + ": " + data);
    }

    /** Opens the wake-up update prompt, over the game when it runs. */
    public void setNotifyUpdateFlag() {
        Activity activity = AppActivity.getActivityRef();
        // With no live activity the prompt falls back to the application context.
        Context context = activity != null ? activity : GameApp.mContext;
        UpdateManager.showUpdateDialog(context, true);
    }
}
