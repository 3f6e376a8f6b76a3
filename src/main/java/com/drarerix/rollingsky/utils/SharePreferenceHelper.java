/*
 * A static holder for one ISharedPreferences; the get and set methods forward to whatever init
 * stored.
 */
package com.drarerix.rollingsky.utils;

import android.content.Context;

import com.drarerix.rollingsky.sharepreferences.ISharedPreferences;

/**
 * The app's preferences, kept by the ISharedPreferences given to init (the service process's file,
 * reached over IPC from the UI process). Before init, reads answer the default and writes are
 * dropped.
 */
public class SharePreferenceHelper {
    private static final String PREFERENCES_NAME = "rollingsky_preferences";
    private static ISharedPreferences sPreferences;

    /**
     * A second init replaces the held store for all later calls.
     */
    public static void init(Context context, ISharedPreferences preferences) {
        sPreferences = preferences;
    }

    public static String getPreferencesName() {
        return PREFERENCES_NAME;
    }

    public static String getString(String key, String defValue) {
        // The field is copied to a local so that a concurrent init cannot swap the store between
        // the null check and the call.
        ISharedPreferences pref = sPreferences;
        return pref == null ? defValue : pref.getStringValue(key, defValue);
    }

    public static void setString(String key, String value) {
        ISharedPreferences pref = sPreferences;
        if (pref != null) {
            // For example, a setString before init is lost, and a later getString returns
            // defValue.
            pref.setStringValue(key, value);
        }
    }
}
