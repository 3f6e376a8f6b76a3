/*
 * Process-wide singleton around CloudConfig: the constructor registers the callback once, and each
 * pull and its broadcast run on a fresh named thread, so callers do not wait for the network.
 */
package com.drarerix.rollingsky.cloud;

import android.content.Context;
import android.content.Intent;

import com.ijinshan.cloudconfig.deepcloudconfig.CloudConfig;
import com.drarerix.rollingsky.util.CMLog;

/**
 * Pulls the cloud config (off the main thread) and then tells every process the new version (the
 * pull's time) with a CloudUpdateReceiver.ACTION broadcast. execute pulls only when the last pull
 * is older than UPDATE_INTERVAL.
 */
public class CloudConfigUpdater {
    /**
     * Four hours in milliseconds: 4 × 60 × 60 × 1000 = 14,400,000.
     */
    public static final long UPDATE_INTERVAL = 4 * 60 * 60 * 1000L;
    private static CloudConfigUpdater sInstance;

    private final Context mContext;
    /**
     * 0 until the first successful pull, so the first execute always pulls; volatile because the
     * pull thread writes it while callers read it.
     */
    private volatile long mLastPullTime;

    private CloudConfigUpdater(Context context) {
        mContext = context.getApplicationContext();
        CloudConfig.getInstance().init(new CloudConfigCallBack());
    }

    public static synchronized CloudConfigUpdater getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CloudConfigUpdater(context);
        }
        return sInstance;
    }

    public void execute() {
        // For example, after a pull at time t, execute at t + 3 h does nothing and at t + 4 h it
        // pulls.
        if (System.currentTimeMillis() - mLastPullTime >= UPDATE_INTERVAL) {
            pullCloudConfig();
        }
    }

    public void forceExecute() {
        pullCloudConfig();
    }

    public void pullCloudConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!CloudConfig.getInstance().pull()) {
                    CMLog.info("CloudConfigUpdater", "pull failed");
                    return;
                }
                // Set only after a successful pull, so a failed pull is tried again on the next
                // execute, and calls made close together before it is set can each start a pull.
                mLastPullTime = System.currentTimeMillis();
                Intent intent = new Intent(CloudUpdateReceiver.ACTION);
                // Keeps the broadcast inside this app's package.
                intent.setPackage(mContext.getPackageName());
                intent.putExtra(CloudUpdateReceiver.EXTRA_VERSION, String.valueOf(mLastPullTime));
                mContext.sendBroadcast(intent);
            }
        }, "cloud-config-pull").start();
    }
}
