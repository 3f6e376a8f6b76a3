/*
 * Key-value contract that pairs a getter and a setter for each of long, boolean, int and String,
 * with each getter taking the default it answers.
 */
package com.drarerix.rollingsky.ipc;

/**
 * Typed values of the service process's config, by key; getters answer defValue for a missing key.
 */
public interface IServiceConfigManager {
    long getLongValue(String key, long defValue);

    boolean getBooleanValue(String key, boolean defValue);

    int getIntValue(String key, int defValue);

    String getStringValue(String key, String defValue);

    void setBooleanValue(String key, boolean value);

    void setLongValue(String key, long value);

    void setIntValue(String key, int value);

    void setStringValue(String key, String value);
}
