/*
 * Helpers around the build flavor and the SIM: a guarded toast, a check that the flavor is one of
 * the three carrier flavors, and a lookup that maps the SIM's operator code to those same flavor
 * names. Because both sides use the same strings, getSimOperator() can be compared directly with
 * getCurrentFLAVOR().
 */
package com.drarerix.rollingsky.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.drarerix.rollingsky.BuildConfig;
import com.drarerix.rollingsky.utils.DataConfigUtil;

public class CommonUtil {
    public static final String FLAVOR_CMCC = "cmcc";
    public static final String FLAVOR_UNICOM = "unicom";
    public static final String FLAVOR_TELECOM = "telecom";

    public static void showToast(Context context, String msg) {
        // A null context, or a null or empty message, shows nothing.
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static String getCurrentFLAVOR() {
        return BuildConfig.FLAVOR;
    }

    /**
     * Whether this build is a carrier's (its SMS pay needs that carrier's SIM).
     */
    public static boolean isFlavorTelecom() {
        String flavor = getCurrentFLAVOR();
        // Matching is exact and case-sensitive, so a flavor named "CMCC" would not count as a
        // carrier flavor.
        return FLAVOR_CMCC.equals(flavor) || FLAVOR_UNICOM.equals(flavor) || FLAVOR_TELECOM.equals(flavor);
    }

    /**
     * The SIM's carrier as a flavor name, "" without a SIM or for another carrier.
     */
    public static String getSimOperator() {
        // This needs DataConfigUtil.initAssetsConfigDataUtil to have run first; before that the
        // context is null and "" is returned.
        Context context = DataConfigUtil.getContext();
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (TextUtils.isEmpty(op)) {
            return "";
        }
        // Each listed operator code maps to one flavor name, and any code not listed falls through
        // to "".
        if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007")) {
            return FLAVOR_CMCC;
        }
        if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
            return FLAVOR_UNICOM;
        }
        if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
            return FLAVOR_TELECOM;
        }
        return "";
    }
}
