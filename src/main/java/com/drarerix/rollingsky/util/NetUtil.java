/*
 * Asks ConnectivityManager for the active network on every call. isNetworkAvailable gates
 * getNetworkState, which then sorts the connection by transport type and, for mobile, by radio
 * subtype. A null context or a missing connectivity service reads as no network.
 */
package com.drarerix.rollingsky.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state. getNetworkState's codes: 0 none, 1 2G, 2 3G, 3 Wi-Fi, 4 other, 5 4G; 1, 2 and 5
 * are the mobile types.
 */
public class NetUtil {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_2G = 1;
    public static final int NETWORK_3G = 2;
    public static final int NETWORK_WIFI = 3;
    public static final int NETWORK_OTHER = 4;
    public static final int NETWORK_4G = 5;

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no service this returns null, and every caller treats null as not connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWiFiActive(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int getNetworkState(Context context) {
        if (!isNetworkAvailable(context)) {
            return NETWORK_NONE;
        }
        NetworkInfo info = activeNetwork(context);
        // Wi-Fi is checked first and answers 3.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Any active type other than Wi-Fi or mobile, such as Ethernet or Bluetooth, answers 4.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_OTHER;
        }
        // Subtypes not listed here, including HSPA, UMTS, EVDO and unknown (0), fall to 3G. For
        // example, LTE gives 5, EDGE gives 1 and HSPA gives 2.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_4G;
            default:
                return NETWORK_3G;
        }
    }
}
