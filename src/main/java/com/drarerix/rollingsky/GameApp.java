/*
 * Application class for the game. attachBaseContext installs MultiDex, and onCreate runs the base
 * initialisation before storing the static context and instance. initImmediately then sets up
 * preferences, the crash handler, and the UI-process or service-process setup that RuntimeCheck
 * selects. A main-looper handler backs the post helpers.
 */
package com.drarerix.rollingsky;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.base.crash.CrashHandlerSDK;
import com.alterel.base.crash.util.system.ConflictCommons;
import com.alterel.base.crash.util.system.ProductId;
import com.ixvotec.internalpush.IxvoTecSDK;
import com.drarerix.rollingsky.cloud.CloudConfigUpdater;
import com.drarerix.rollingsky.cloud.CloudUpdateReceiver;
import com.drarerix.rollingsky.cloud.WifiStateReceiver;
import com.drarerix.rollingsky.commons.RollingSkyService;
import com.drarerix.rollingsky.pay.AbsPayAgentHolder;
import com.drarerix.rollingsky.pay.PayAgentHolder;
import com.drarerix.rollingsky.sharepreferences.ServicePreferencesHelper;
import com.drarerix.rollingsky.system.RuntimeCheck;
import com.drarerix.rollingsky.update.UpdateManager;
import com.drarerix.rollingsky.util.Commons;
import com.drarerix.rollingsky.util.Env;
import com.drarerix.rollingsky.util.NativeUtil;
import com.drarerix.rollingsky.utils.SharePreferenceHelper;

public class GameApp extends BaseApplication {

    public static Context mContext;
    private static GameApp s_Instance;
    /**
     * Bound to the main looper, so runnables passed to post and postDelayed run on the UI thread
     * whatever thread calls them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded during application
        // start-up.
        MultiDex.install(this);
    }

    public void onCreate() {
        super.onCreate();

        // mContext and s_Instance stay null until this point, and getInstance returns null before
        // it.
        mContext = getApplicationContext();
        s_Instance = this;

        initImmediately();
    }

    private void initImmediately() {

        // BaseApplication has already initialised this same RuntimeCheck, so this call returns at
        // once.
        RuntimeCheck.init(mContext);
        // The helper gets a ServicePreferencesHelper built under SharePreferenceHelper's own
        // preferences name.
        SharePreferenceHelper.init(this, new ServicePreferencesHelper(mContext, SharePreferenceHelper.getPreferencesName()));

        // 初始化CM Crash 构建工具
        initCrash();
        initUIProcess();
        initServiceProcess();

        IxvoTecSDK.mContext = this;
    }


    private void initCrash() {
        //初始化CM崩溃、ANR监测工具 需要提供渠道号

        String channelID = NativeUtil.getInstance().getChannel();
        CrashHandlerSDK.INSTANCE.init(mContext, "43");
        CrashHandlerSDK.INSTANCE.setChannelIdString(channelID);
        CrashHandlerSDK.INSTANCE.setDataVersionInt(1);

        // procName is built from the channel and package. Channel "c" and package "p" give "c  p"
        // with two spaces. An empty channel gives "  p", and both empty leave it empty.
        String pkg = mContext.getPackageName();
        String procName = "";
        if (!TextUtils.isEmpty(channelID))
            procName += channelID;

        if (!TextUtils.isEmpty(pkg))
            procName += "  " + pkg;

        CrashHandlerSDK.INSTANCE.setProcName(procName);

        ConflictCommons.setProductId(ProductId.CN);
        ConflictCommons.setPKG_NAME("com.drarerix.rollingsky_cn");
    }


    private void initServiceProcess() {
        // Only the service process runs this branch, and only it initialises WifiStateReceiver.
        if (!RuntimeCheck.IsServiceProcess()){
            return;
        }
        Log.d("cfcf", "serivice init");
        CloudUpdateReceiver.getInstance(mContext);
        CloudConfigUpdater.getInstance(mContext);
        WifiStateReceiver.getInstance().initWifiReceiver();

        initGameUpdate(); // 初始化游戏更新

    }

    private void initUIProcess() {

        // Only the UI process registers PublicMethodImpt and the pay holder and starts
        // RollingSkyService. Both branches create the cloud receiver and updater and call
        // initGameUpdate.
        if (!RuntimeCheck.IsUIProcess()){
            return;
        }

        PublicMethodUtil.getInst().setiPublicMethod(new PublicMethodImpt());

        // The holder is registered with PublicMethodUtil before init is called on it.
        AbsPayAgentHolder  payAgent = PayAgentHolder.createInstance();
        PublicMethodUtil.getInst().setPayAgentHolder(payAgent);
        payAgent.init();

        initService(); // 服务初始化
        CloudUpdateReceiver.getInstance(mContext);
        CloudConfigUpdater.getInstance(mContext);
        initGameUpdate(); // 初始化游戏更新

    }

    /**
     * 启动内置服务
     */
    private void initService() {
        Intent intent = new Intent(getApplicationContext(), RollingSkyService.class);
        Commons.startService(this, intent);
    }


    private void initGameUpdate() {

        // The channel id is set in every process that calls this. The update-once flag and
        // stopping the update service apply only to the UI process.
        int channelID = Env.getChannelId(mContext);
        UpdateManager.setChannelId(channelID);
        if (RuntimeCheck.IsUIProcess()) {
            UpdateManager.setCheckUpdateOnce(this, false);
            UpdateManager.stopUpdateService(mContext);
        }
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }


    public void postDelayed(Runnable runnable, long delayMillis) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    public static GameApp getInstance() {
         return s_Instance;
    }
}
