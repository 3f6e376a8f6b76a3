/*
 * Declares typed get and set operations on a key-value preference store, each getter taking a
 * default value, so local-file and cross-process implementations can be swapped behind one type.
 */
package com.drarerix.rollingsky.sharepreferences;

public interface ISharedPreferences {
    long getLongValue(String key, long defValue);

    boolean getBooleanValue(String key, boolean defValue);

    int getIntValue(String key, int defValue);

    String getStringValue(String key, String defValue);

    float getFloatValue(String key, float defValue);

    void setBooleanValue(String key, boolean value);

    void setFloatValue(String key, float value);

    void setIntValue(String key, int value);

    void setStringValue(String key, String value);

    void setLongValue(String key, long value);
}
