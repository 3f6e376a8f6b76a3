/*
 * Thin static pass-throughs to VivoUnionSDK with no state of their own. Only initSdk adds work: it
 * reads the app id from DataConfigUtil and maps the orientation flag to the SDK's screen
 * constants. Both reportOrderComplete forms end in the same SDK call and differ only in the list
 * they build and the miss-order flag.
 */
package com.drarerix.rollingsky.pay.util;

import android.app.Activity;
import android.content.Context;

import com.drarerix.rollingsky.utils.DataConfigUtil;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Collections;
import java.util.List;

/**
 * What vivo pay asks of vivo's union SDK, with this app's vivo app id.
 */
public class VivoUnionHelper {

    /**
     * isOrientation: landscape when true.
     */
    public static void initSdk(Context context, boolean isOrientation, boolean isDebug) {
        VivoConfigInfo config = new VivoConfigInfo();
        config.setScreenOrientation(isOrientation ? VivoConfigInfo.SCREEN_LANDSCAPE : VivoConfigInfo.SCREEN_PORTRAIT);
        VivoUnionSDK.initSdk(context, DataConfigUtil.getStringByKey("VivoAppId"), isDebug, config);
    }

    public static void login(Activity activity) {
        VivoUnionSDK.login(activity);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        VivoUnionSDK.payV2(activity, payInfo, callback);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        VivoUnionSDK.registerMissOrderEventHandler(context, handler);
    }

    /**
     * The missed orders of openId go to the registered handler.
     */
    public static void queryMissOrderResult(String openId) {
        VivoUnionSDK.queryMissOrderResult(openId);
    }

    /**
     * Reports orders paid in this session as delivered.
     */
    public static void reportOrderComplete(List<String> transNos) {
        // Always passes false as the miss-order flag. The single-order form below lets the caller
        // set the flag and wraps the id in a one-element list.
        VivoUnionSDK.reportOrderComplete(transNos, false);
    }

    public static void reportOrderComplete(String transNo, boolean isMissOrder) {
        VivoUnionSDK.reportOrderComplete(Collections.singletonList(transNo), isMissOrder);
    }
}
