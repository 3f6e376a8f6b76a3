package com.drarerix.rollingsky.cloud;

import android.content.Context;

import java.util.List;

/**
 * Implemented by CloudConfigGetter and by the IPC invoker it delegates to, so callers in every
 * process use the same calls.
 */
public interface ICloudConfigGetter {
    List<String> getDatas(int i, String str);

    String getData(int i, String str);

    String getStringValue(int i, String str, String str2, String str3);

    int getIntValue(int i, String str, String str2, int i2);

    long getLongValue(int i, String str, String str2, long j);

    boolean getBooleanValue(int i, String str, String str2, boolean z);

    double getDoubleValue(int i, String str, String str2, double d);

    void refreshData(Context context);

    void forceRefreshData(Context context);
}
