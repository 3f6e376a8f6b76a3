/*
 * Singleton receiver registered at run time on the application context; each broadcast carries the
 * pull time as a string, which replaces the version that CloudConfigGetter holds.
 */
package com.drarerix.rollingsky.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hears that the cloud config was pulled (in any process) and sets this process's
 * CloudConfigGetter version.
 */
public class CloudUpdateReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.drarerix.rollingsky.action.CLOUD_CONFIG_UPDATED";
    public static final String EXTRA_VERSION = "version";
    private static CloudUpdateReceiver sInstance;

    /** The first call registers the receiver with the application context. */
    public static synchronized CloudUpdateReceiver getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CloudUpdateReceiver();
            // Registered only once per process, so repeated getInstance calls add no duplicate
            // receivers, and the application context keeps it registered after any activity is
            // gone.
            context.getApplicationContext().registerReceiver(sInstance, new IntentFilter(ACTION));
        }
        return sInstance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CloudConfigGetter.getInstance().setCloudVersion(intent.getStringExtra(EXTRA_VERSION));
    }
}
