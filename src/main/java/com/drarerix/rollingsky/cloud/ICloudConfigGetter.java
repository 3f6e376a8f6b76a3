/*
 * Read and refresh operations implemented both by the in-process getter and by its IPC invoker, so
 * either can answer a caller. Each typed getter takes a category, key, field name and default
 * value.
 */
package com.drarerix.rollingsky.cloud;

import android.content.Context;

import java.util.List;

public interface ICloudConfigGetter {
    List<String> getDatas(int category, String key);

    String getData(int category, String key);

    String getStringValue(int category, String key, String name, String defValue);

    int getIntValue(int category, String key, String name, int defValue);

    long getLongValue(int category, String key, String name, long defValue);

    boolean getBooleanValue(int category, String key, String name, boolean defValue);

    double getDoubleValue(int category, String key, String name, double defValue);

    void refreshData(Context context);

    void forceRefreshData(Context context);
}
