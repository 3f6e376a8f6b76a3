package com.ixvotec.internalpush;

import android.content.Context;

/**
 * Stand-in for the promotion SDK's entry class: holds the application context the host hands it.
 */
public class IxvoTecSDK {
    public static Context mContext;
}
