/*
 * Main game activity built on UnityPlayerActivity. onCreate sets up a fullscreen, cutout-aware
 * window and initialises promotion, the pay holder, the ad instances and the Gz* contexts, and it
 * registers a network listener. Each later lifecycle callback is forwarded to every non-null ad in
 * mAdsList and to PayAgentHolder.createInstance(). Settings.init runs one second after creation,
 * and again on each network change that finds a network available. A static weak reference exposes
 * the running activity to other code until onDestroy clears it.
 */
package com.drarerix.rollingsky;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.ixvotec.internalpush.CMPPromotionUtils;
import com.ixvotec.policy.gdpr.GDPRController;
import com.brinotix.GzAd_Public;
import com.brinotix.GzAndroid;
import com.brinotix.GzPay;
import com.drarerix.rollingsky.ad.AdsFactory;
import com.drarerix.rollingsky.ad.IAds;
import com.drarerix.rollingsky.pay.PayAgentHolder;
import com.drarerix.rollingsky.util.CMLog;
import com.drarerix.rollingsky.util.NativeUtil;
import com.drarerix.rollingsky.util.NetUtil;
import com.drarerix.rollingsky.util.Settings;
import com.drarerix.rollingsky.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppActivity extends UnityPlayerActivity {

    private boolean mJumpLevel = false;
    public static final String FROM_SOURCE_NOTIFICATION = "from_source_notification";
    public static final String FROM_SOURCE_NOTIFICATION_JUMP_LEVEL = "from_source_notification_jump_level";
    public int mJumpLevelCount = -1;

    /**
     * Returns null before the first onCreate, after onDestroy, or once the activity has been
     * garbage-collected, so callers must null-check.
     */
    public static Activity getActivityRef() {
        if (mActRef == null){
            return null;
        } else {
            return mActRef.get();
        }

    }

    /**
     * Weak, so this static field does not keep a finished activity alive. It is set in onCreate
     * and both cleared and nulled in onDestroy.
     */
    private static WeakReference<Activity> mActRef;

    /**
     * Filled only by initAds. Null instances are never added, so it holds zero to two ads. If
     * setup throws partway, it keeps only the ads added before the failure.
     */
    private List<IAds> mAdsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Looks up the native library directory only to log it. A NameNotFoundException is printed
        // and start-up carries on.
        try {
            PackageManager packageManager = getPackageManager();
            ComponentName component = getIntent().getComponent();
            ActivityInfo activityInfo = packageManager.getActivityInfo(component, PackageManager.GET_META_DATA);
            String nativeLibraryDir = activityInfo.applicationInfo.nativeLibraryDir;
            Log.i("unity", "path = " + nativeLibraryDir);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        // Hides the status bar and lets content lay out beneath it, so the game uses the whole
        // screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // layoutInDisplayCutoutMode exists from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        CMPPromotionUtils.initPromotionSdk(this.getApplication());
        GDPRController.setOpenUrlInWebview(true);

        // Set before the pay holder and ads are created, so from here on getActivityRef returns
        // this activity.
        mActRef = new WeakReference<Activity>(this);

        PayAgentHolder.createInstance().onCreate(this);
        // Only the launching intent is parsed. onNewIntent hands later intents to the pay holder
        // alone.
        parseIntent(getIntent());

        Log.d("vivo_", "not gdpr call initAds");
        // Any exception from ad SDK setup or an ad's onCreate is printed and swallowed. An ad
        // added before the failure may then miss onCreate but still receive every later lifecycle
        // callback.
        try {
            initAds();
            for (IAds ads : mAdsList) {
                if (ads != null) {
                    ads.onCreate(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();//防止广告初始化崩溃
        }
        mIsInitADS = true;

        //进入游戏1s后初始化设置
        Handler handler = new Handler();
        // The Handler was created on the main thread, so this runs there. The isFinishing check
        // skips Settings.init when the activity is closing within its first second.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (AppActivity.this.isFinishing()) {
                    return;
                }
                Settings.init(AppActivity.this);
            }
        }, 1000);
        // Duplicate registration is ignored by the receiver. The listener is removed again in
        // onDestroy.
        ConnectionChangedReceiver.registerNetworkListener(listener);

        GzAndroid.setContext(this, this);
        GzPay.setContext(this, this);
        GzPay.initPay();

        GzAd_Public.setContext(this,this);
    }


    private void parseIntent(Intent cIntent) {
        // A missing extra counts as false, so only an intent carrying notification_update=true
        // sets the native update flag.
        boolean bNotifyUpdateFlag = cIntent.getBooleanExtra("notification_update", false);
        if (bNotifyUpdateFlag) {
            Log.d("cheng", "parseIntent");
            NativeUtil.getInstance().setNotifyUpdateFlag();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PayAgentHolder.createInstance().onRestart(this);
    }


    /**
     * The SDK is initialised with the application context before any instance is requested.
     * Instances are requested for ids 2 then 1, and that order is the order every lifecycle loop
     * uses.
     */
    private void initAds() {
        AdsFactory.InitAdSdk(this.getApplication());

        IAds ttAdvr = AdsFactory.getAdInstance(this, 2, null);
        if (ttAdvr != null) {
            mAdsList.add(ttAdvr);
        }
        IAds fbAdvr = AdsFactory.getAdInstance(this, 1, null);
        if (fbAdvr != null) {
            mAdsList.add(fbAdvr);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (IAds ads : mAdsList) {
            if (ads != null) {
                ads.onResume(this);
            }
        }
        PayAgentHolder.createInstance().onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        for (IAds ads : mAdsList) {
            if (ads != null) {
                ads.onStart(this);
            }
        }
        PayAgentHolder.createInstance().onStart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PayAgentHolder.createInstance().onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        for (IAds ads : mAdsList) {
            if (ads != null) {
                ads.onPaused(this);
            }
        }
        PayAgentHolder.createInstance().onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        for (IAds ads : mAdsList) {
            if (ads != null) {
                ads.onStop(this);
            }
        }
        PayAgentHolder.createInstance().onStop(this);
    }


    @Override
    public void onBackPressed(){
        super.onStop();
        for (IAds ads : mAdsList) {
            if (ads != null) {
                ads.onBackPressed();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ConnectionChangedReceiver.unregisterNetworkListener(listener);
        // After this, getActivityRef returns null even to code that still runs on this instance.
        mActRef.clear();
        mActRef = null;
        for (IAds ads : mAdsList) {
            if (ads != null) {
                ads.onDestroy(this);
            }
        }
        PayAgentHolder.createInstance().onDestroy(this);
        Log.d("cheng", "onDestroy");
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        CMLog.info("AppActivity","onActivityResult request = " + request + " response = " + response);
        PayAgentHolder.createInstance().onActivityResult(this,request,response,data);
    }

    private boolean mIsInitADS = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is first offered to the third-party pay. If it returns true the event is
        // consumed and the superclass never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PayAgentHolder.createInstance().getThirdPartyPay().onBackPressed(this)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The anonymous class captures AppActivity.this. The network-type argument is ignored, and any
     * change that leaves a network available re-runs Settings.init.
     */
    ConnectionChangedReceiver.NetworkListener listener = new ConnectionChangedReceiver.NetworkListener() {

        @Override
        public void NetworkChangeNotify(int network) {
            LogUtil.d("AppActivity NetworkChangeNotify");
            if (NetUtil.isNetworkAvailable(GameApp.mContext)) {
                Settings.init(AppActivity.this);
            }
        }


    };

}
