/*
 * Maps the active network to integer codes (NONE 4, WIFI 3, 3G 2, 2G 1, UNKNOWN 0) and broadcasts
 * changes to a static listener list. A receiver created with REGIST_TYPE_APP passes each broadcast
 * to notifyNetworkChange. That method updates the shared buffer_size and notifies listeners only
 * when the code differs from APP_NETTYPE. All of this state is static and shared by every
 * instance. initNetType seeds APP_NETTYPE without notifying, so a first broadcast that reports the
 * same type stays silent.
 */
package com.drarerix.rollingsky;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.drarerix.rollingsky.util.NetUtil;
import com.drarerix.rollingsky.utils.LogUtil;

import java.util.ArrayList;

public class ConnectionChangedReceiver extends BroadcastReceiver {
    private static final String TAG = "ConnectionChangedReceiver";
    public static final int NETWORK_TYPE_NONE = 4;
    public static final int NETWORK_TYPE_WIFI = 3;
    public static final int NETWORK_TYPE_3G = 2;
    public static final int NETWORK_TYPE_2G = 1;
    public static final int NETWORK_TYPE_UNKNOWN = 0;

    public static final int REGIST_TYPE_APP = 0;
    public static final int REGIST_TYPE_PC_CONN = 1;

    /**
     * Stays 1024 until a notification or getDownloadBufferSize sets it to 100 KB, 30 KB or 5 KB.
     */
    public static int buffer_size = 1024;
    /**
     * Holds strong references to listeners until they are unregistered, and is iterated in
     * registration order.
     */
    private static ArrayList<NetworkListener> networkListeners = new ArrayList<NetworkListener>();
    public static int APP_NETTYPE = NETWORK_TYPE_NONE;//app初始值
    private static int SERVICE_NETTYPE = NETWORK_TYPE_NONE;//服务初始值
    private int registType = REGIST_TYPE_APP;//区分本地连接、PC连接

    public  ConnectionChangedReceiver(){
        super();
        registType = REGIST_TYPE_APP;
    }

    /**
     * A type other than the two constants leaves registType at its default, REGIST_TYPE_APP.
     */
    public ConnectionChangedReceiver(int type){
        super();

        if (type == REGIST_TYPE_APP || REGIST_TYPE_PC_CONN == type)
            registType = type;
    }

    public interface NetworkListener{
        void NetworkChangeNotify(int network);
    }

    public static void registerNetworkListener(NetworkListener listener){
        // contains uses equals, so registering the same listener twice stores it once.
        if (!networkListeners.contains(listener))
            networkListeners.add(listener);
    }

    public static void unregisterNetworkListener(NetworkListener listener){
        if (networkListeners.contains(listener))
        networkListeners.remove(listener);
    }

    public static void initNetType(Context context) {
        // Uses the application context, so passing an activity here does not tie the lookup to it.
        int netType = getNetworkState(context.getApplicationContext());
        if (netType != APP_NETTYPE) {
            APP_NETTYPE = netType;
        }
    }

	/**
	 * For a change from Wi-Fi to 2G: buffer_size becomes 5*1024=5120, APP_NETTYPE goes from 3 to
	 * 1, and each listener receives 1. NONE and UNKNOWN leave buffer_size unchanged but still
	 * notify when they differ from the last code.
	 */
	private static void notifyNetworkChange(final int netType) {
		switch (netType) {
		case NETWORK_TYPE_WIFI:
			buffer_size = 100 * 1024;
			break;
		case NETWORK_TYPE_3G:
			buffer_size = 30 * 1024;
			break;
		case NETWORK_TYPE_2G:
			buffer_size = 5 * 1024;
			break;
		default:
			break;
		}

        if (netType != APP_NETTYPE){
            APP_NETTYPE = netType;
            for (NetworkListener listener : networkListeners){
                listener.NetworkChangeNotify(netType);
            }
        }
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		try {
			final int netType = ConnectionChangedReceiver.getNetworkState(context);
			// A receiver registered as REGIST_TYPE_PC_CONN computes the state and then drops it.
			if (registType == REGIST_TYPE_APP)
				notifyNetworkChange(netType);

		} catch (Exception e) {
			LogUtil.e(e);
		}

	}

	/**
	 * 获取下载缓存大小
	 * @param context
	 * @return
	 */
	public static int getDownloadBufferSize(Context context) {
		// Unlike getNetworkState, this skips the isConnected check. With no active network it
		// returns the last buffer_size unchanged. Mobile types other than the four 2G subtypes get
		// 30 KB.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				buffer_size = 100 * 1024;
			} else if (ConnectionChangedReceiver.isMobile2G(networkInfo
					.getSubtype())) {
				buffer_size = 5 * 1024;
			} else {
				buffer_size = 30 * 1024;
			}
		}
		return buffer_size;
	}
	/**
	 * 获取网络状态
	 * @param context
	 * @return
	 */
	public static int getNetworkState(Context context) {
		// A null context and any thrown exception both give UNKNOWN (0), which is distinct from
		// NONE (4) for a missing or disconnected network.
		if (context == null)
			return NETWORK_TYPE_UNKNOWN;
		int netWorkState = NETWORK_TYPE_NONE;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					// A Wi-Fi network that NetUtil does not confirm as active is reported as NONE,
					// not WIFI.
					if (NetUtil.isWiFiActive(context)) {
						netWorkState = NETWORK_TYPE_WIFI;
					} else {
						netWorkState = NETWORK_TYPE_NONE;
					}
				} else {

					if (ConnectionChangedReceiver.isMobile2G(networkInfo.getSubtype())) {
						netWorkState = NETWORK_TYPE_2G;
					} else {
						netWorkState = NETWORK_TYPE_3G;

					}
				}
			}
		} catch (Exception e) {
			netWorkState = NETWORK_TYPE_UNKNOWN;
		}

		return netWorkState;
	}
	
	/**
	 * Check if the mobile network is 2G.
	 * 
	 * @param networkType
	 * @return
	 */
	public static boolean isMobile2G(final int networkType) {
        // Any other subtype, including an unknown one, returns false, so callers classify it as
        // 3G.
        return networkType == TelephonyManager.NETWORK_TYPE_GPRS
                || networkType == TelephonyManager.NETWORK_TYPE_EDGE
                || networkType == TelephonyManager.NETWORK_TYPE_UMTS
                || networkType == TelephonyManager.NETWORK_TYPE_1xRTT;

    }
}
