package com.ixvotec.internalpush;

import android.app.Application;

/**
 * Stand-in for the promotion SDK's set-up: keeps the application as the SDK's context.
 */
public class CMPPromotionUtils {

    public static void initPromotionSdk(Application application) {
        IxvoTecSDK.mContext = application;
    }
}
