package com.ijinshan.cloudconfig.deepcloudconfig;

import org.json.JSONObject;

/**
 * Part of the cloud-config library's replacement: reads a named value out of the JSON data kept
 * for a category and key, giving the default when there is no entry, no such name or no JSON.
 */
public class CloudConfigExtra {

    private static JSONObject json(int category, String key) {
        String data = CloudConfig.getInstance().getData(category, key);
        if (data == null) {
            return null;
        }
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getStringValue(int category, String key, String name, String defValue) {
        JSONObject json = json(category, key);
        return json == null ? defValue : json.optString(name, defValue);
    }

    public static int getIntValue(int category, String key, String name, int defValue) {
        JSONObject json = json(category, key);
        return json == null ? defValue : json.optInt(name, defValue);
    }

    public static long getLongValue(int category, String key, String name, long defValue) {
        JSONObject json = json(category, key);
        return json == null ? defValue : json.optLong(name, defValue);
    }

    public static boolean getBooleanValue(int category, String key, String name, boolean defValue) {
        JSONObject json = json(category, key);
        return json == null ? defValue : json.optBoolean(name, defValue);
    }

    public static double getDoubleValue(int category, String key, String name, double defValue) {
        JSONObject json = json(category, key);
        return json == null ? defValue : json.optDouble(name, defValue);
    }
}
