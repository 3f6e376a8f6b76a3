/*
 * Gives every process one way to read and refresh cloud configuration. In the service process,
 * calls go straight to the CloudConfig SDK or CloudConfigUpdater. In any other process, calls go
 * to a CloudCfgGetterIPCInvoker. Refreshes from other processes are posted to a main-looper
 * Handler, which then calls the invoker.
 */
package com.drarerix.rollingsky.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfigExtra;
import com.ijinshan.cloudconfig.deepcloudconfig.ConfigInfo;
import com.drarerix.rollingsky.GameApp;
import com.drarerix.rollingsky.cloud.ipc.CloudCfgGetterIPCInvoker;
import com.drarerix.rollingsky.system.RuntimeCheck;

import java.util.ArrayList;
import java.util.List;

public class CloudConfigGetter implements ICloudConfigGetter {
    private static CloudConfigGetter sInstance;
    /**
     * Stays "unknow" until setCloudVersion is called.
     */
    private String mCloudVersion = "unknow";
    private Handler mHandler;
    /**
     * Answers every call made outside the service process.
     */
    private ICloudConfigGetter mIpcInvoker;

    private CloudConfigGetter() {
        this.mIpcInvoker = new CloudCfgGetterIPCInvoker();
        // Bound to the main looper, so queued refreshes run on the main thread. Message 0 maps to
        // refreshData and message 1 to forceRefreshData, and both pass a null context to the
        // invoker.
        this.mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        CloudConfigGetter.this.mIpcInvoker.refreshData(null);
                        return;
                    case 1:
                        CloudConfigGetter.this.mIpcInvoker.forceRefreshData(null);
                        break;
                }
            }
        };
    }

    public static CloudConfigGetter getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists. The second
        // check stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (CloudConfigGetter.class) {
                if (sInstance == null) {
                    sInstance = new CloudConfigGetter();
                }
            }
        }
        return sInstance;
    }


    public List<String> getDatas(int category, String key) {
        if (RuntimeCheck.IsServiceProcess()) {
            // Copies each entry's data into a new list, skipping null entries and null data. A
            // null list from the SDK gives an empty list, not null. Example: [A, null, entry with
            // null data] yields ["A"].
            List<ConfigInfo> configs = CloudConfig.getInstance().getConfigInfoList(category, key);
            List<String> result = new ArrayList<>();
            if (configs != null) {
                for (ConfigInfo config : configs) {
                    if (!(config == null || config.getData() == null)) {
                        result.add(config.getData());
                    }
                }
            }
            return result;
        }
        return this.mIpcInvoker.getDatas(category, key);
    }

    public String getData(int category, String key) {
        if (RuntimeCheck.IsServiceProcess()) {
            return CloudConfig.getInstance().getData(category, key);
        }
        return this.mIpcInvoker.getData(category, key);
    }

    public String getStringValue(int category, String key, String name, String defValue) {
        // The typed getters all follow the same split: in the service process, CloudConfigExtra
        // receives category, key, name and defValue; elsewhere the invoker answers.
        if (RuntimeCheck.IsServiceProcess()) {
            return CloudConfigExtra.getStringValue(category, key, name, defValue);
        }
        return this.mIpcInvoker.getStringValue(category, key, name, defValue);
    }

    public int getIntValue(int category, String key, String name, int defValue) {
        if (RuntimeCheck.IsServiceProcess()) {
            return CloudConfigExtra.getIntValue(category, key, name, defValue);
        }
        return this.mIpcInvoker.getIntValue(category, key, name, defValue);
    }

    public boolean getBooleanValue(int category, String key, String name, boolean defValue) {
        if (RuntimeCheck.IsServiceProcess()) {
            return CloudConfigExtra.getBooleanValue(category, key, name, defValue);
        }
        return this.mIpcInvoker.getBooleanValue(category, key, name, defValue);
    }

    public long getLongValue(int category, String key, String name, long defValue) {
        if (RuntimeCheck.IsServiceProcess()) {
            return CloudConfigExtra.getLongValue(category, key, name, defValue);
        }
        return this.mIpcInvoker.getLongValue(category, key, name, defValue);
    }

    public double getDoubleValue(int category, String key, String name, double defValue) {
        if (RuntimeCheck.IsServiceProcess()) {
            return CloudConfigExtra.getDoubleValue(category, key, name, defValue);
        }
        return this.mIpcInvoker.getDoubleValue(category, key, name, defValue);
    }

    public void refreshData(Context context) {
        // A null context falls back to GameApp.mContext, so callers may pass null, as the handler
        // path does.
        if (context == null) {
            context = GameApp.mContext;
        }
        if (RuntimeCheck.IsServiceProcess()) {
            CloudConfigUpdater.getInstance(context).execute();
        } else {
            // Only queues message 0 and returns; the refresh itself runs later on the main thread.
            this.mHandler.sendEmptyMessage(0);
        }
    }

    public void forceRefreshData(Context context) {
        // Mirrors refreshData, but calls forceExecute or queues message 1.
        if (context == null) {
            context = GameApp.mContext;
        }
        if (RuntimeCheck.IsServiceProcess()) {
            CloudConfigUpdater.getInstance(context).forceExecute();
        } else {
            this.mHandler.sendEmptyMessage(1);
        }
    }

    public String getCloudVersion() {
        // Example: after setCloudVersion("") or setCloudVersion(null), this returns "unknow".
        return TextUtils.isEmpty(this.mCloudVersion) ? "unknow" : this.mCloudVersion;
    }

    public void setCloudVersion(String version) {
        this.mCloudVersion = version;
    }
}
