/*
 * Watches wifi network state broadcasts and, once wifi reports connected, pulls the cloud config
 * one second later through the app's delayed poster. One shared instance comes from getInstance,
 * and nothing is received until initWifiReceiver registers the receiver with the app context.
 */
package com.drarerix.rollingsky.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.drarerix.rollingsky.GameApp;

/**
 * 监听wifi状态变化，连接后拉取云配置
 */
public class WifiStateReceiver {

    private BroadcastReceiver mWifiStateReceiver;
    /**
     * Set to false by the first broadcast, which for this sticky action is the current state
     * replayed at registration.
     */
    private boolean mIgnoreFirstNotify = true;
    private static WifiStateReceiver sInstance;
    public WifiStateReceiver() {
        mWifiStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mIgnoreFirstNotify) {
                    mIgnoreFirstNotify = false;
                    return;
                }
                WifiManager mWifiManager = (WifiManager) GameApp.mContext.getSystemService(Context.WIFI_SERVICE);
                // Without the wifi service, the broadcast is dropped.
                if (mWifiManager == null)
                {
                    return;
                }
                String action = intent.getAction();
                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action))
                {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // Only connected states trigger a pull, so disconnects and intermediate states
                    // are ignored.
                    if (info != null && info.isConnected()){
                        // The pull runs 1000 ms later, not inside onReceive.
                        GameApp.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CloudConfigUpdater.getInstance(GameApp.mContext).pullCloudConfig();
                            }
                        }, 1000);
                    }
                }
            }
        };
    }

    public static WifiStateReceiver getInstance(){
        if(sInstance == null){
            // Double-checked lock, so concurrent first callers build only one instance.
            synchronized (WifiStateReceiver.class) {
                if(sInstance == null){
                    sInstance = new WifiStateReceiver();
                }
            }
        }
        return sInstance;
    }

    public void initWifiReceiver(){
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Each call registers the same receiver object again.
        GameApp.mContext.registerReceiver(mWifiStateReceiver, mIntentFilter);
    }
}
