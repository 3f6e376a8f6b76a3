/*
 * Holds crash-reporting settings in a one-constant enum and serves them, with defaults or hard
 * failures, to the crash handler through the inner CrashDependence. The app sets values with
 * chained setters, and init wraps the application context in a CrashDependence, sets up
 * MyCrashHandler and CrashStatePrefs, stores the crash id and registers the handler.
 * CrashDependence keeps no copies: each getter reads the INSTANCE field when called, so values set
 * after init are still seen. Crash timing and feedback counters are passed through to
 * CrashStatePrefs.
 */
package com.alterel.base.crash;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import com.alterel.base.crash.util.CrashStatePrefs;

/**
 * 
 * @注意点(使用建议)： 1. 在application的oncreate函数中开始传入相关参数。 2. 需要设置fileSavePath, 不然会默认存放在sdcard
 * 
 */
public enum CrashHandlerSDK {

    /**
     * singleton instance(单例模式的实现)
     **/
    INSTANCE;

    /**
     * 崩溃对应的key, 由CrashHandlerSDK.INSTANCE.setCrashId();初始化
     **/
    String crashId = null;
    /**
     * 当前app的版本, 由CrashHandlerSDK.INSTANCE.setVersionCode();初始化
     **/
    int versionCode = -1;
    /**
     * 当前app的渠道号, 由CrashHandlerSDK.INSTANCE.setChannelIdString();初始化
     **/
    String channelIdString = null;
    /**
     * 当前设备是否已经root, 由CrashHandlerSDK.INSTANCE.isMobileRoot();初始化
     **/
    boolean mobileRoot = false;
    /**
     * 当前进程的名称, 由CrashHandlerSDK.INSTANCE.setProcName();初始化
     **/
    String procName = "";
    /**
     * 当前进程是否为UI进程, 由CrashHandlerSDK.INSTANCE.IsUIProcess();初始化
     **/
    boolean uiProcess = true;
    /**
     * 崩溃日志文件保存的路径, 由CrashHandlerSDK.INSTANCE.setFileSavePath();初始化
     **/
    String fileSavePath = null;
    /**
     * 崩溃日志文件名称, 由CrashHandlerSDK.INSTANCE.setLogFileName();初始化
     **/
    String logFileName = null;
    /**
     * 崩溃日志文件的tag名称, 由CrashHandlerSDK.INSTANCE.setLogTagName();初始化
     **/
    String logTagName = null;
    /**
     * app数据库的版本号, 由CrashHandlerSDK.INSTANCE.setDataVersionInt();初始化
     **/
    int dataVersionInt = -1;

    /**
     * Initialize MyCrashHandler, after, all exception will be processed by
     * MyCrashHandler
     *
     * @param context
     * @param crashId
     */
    public void init(Context context, String crashId) {
        // context must be non-null, since getApplicationContext is called on it. The handler is
        // given its dependence first, then prefs are initialised with the current time, and
        // register comes last, after the crash id is stored.
        MyCrashHandler.initCrashHandler(new CrashDependence(context
                .getApplicationContext()));
        CrashStatePrefs.init(context, System.currentTimeMillis());
        // INSTANCE is the enum's only constant, so this is the same object as this.
        CrashHandlerSDK.INSTANCE.setCrashId(crashId);
        MyCrashHandler.getInstance()
                .register(context.getApplicationContext());
    }

    /**
     * 设置崩溃对应的crashKey
     * 
     * @param crashId
     */
    public CrashHandlerSDK setCrashId(String crashId) {
        // Every setter returns INSTANCE so calls can be chained, e.g.
        // INSTANCE.setCrashId("k").setVersionCode(5). A null or empty id is accepted here but
        // makes getCrashKey throw.
        this.crashId = crashId;
        return CrashHandlerSDK.INSTANCE;
    }

    /**
     * 以便getVERSION_CODE()能正确获取versionCode
     * 
     * @param versionCode
     */
    public CrashHandlerSDK setVersionCode(int versionCode) {
        // -1 is the "unset" marker: getVERSION_CODE then asks the package manager instead, so
        // passing -1 here is the same as never calling it.
        this.versionCode = versionCode;
        return CrashHandlerSDK.INSTANCE;
    }

    /**
     * 以便getChannelIdString()能正确获取channelIdString
     * 
     * @param channelIdString
     */
    public CrashHandlerSDK setChannelIdString(String channelIdString) {
        // Only null is rejected later, in getChannelIdString; an empty string is returned as is.
        this.channelIdString = channelIdString;
        return CrashHandlerSDK.INSTANCE;
    }

    /**
     * 以便isMobileRoot()能正确获取mobileRoot
     * 
     * @param isMobileRoot
     */
    public CrashHandlerSDK isMobileRoot(boolean isMobileRoot) {
        // Despite its name this is a setter; the value is reported by
        // CrashDependence.isMobileRoot, while checkRoot ignores it.
        mobileRoot = isMobileRoot;
        return CrashHandlerSDK.INSTANCE;
    }

    /**
     * 以便GetProcName()能正确获取procName
     * 
     * @param procName
     */
    public CrashHandlerSDK setProcName(String procName) {
        // Returned unchanged by GetProcName, with no default applied, so a null set here is passed
        // on as null.
        this.procName = procName;
        return CrashHandlerSDK.INSTANCE;
    }

    /**
     * 以便IsUIProcess()能正确获取uiProcess
     * 
     * @param uiProcess
     */
    public CrashHandlerSDK IsUIProcess(boolean uiProcess) {
        // Defaults to true when never set.
        this.uiProcess = uiProcess;
        return CrashHandlerSDK.INSTANCE;
    }

    /**
     * 以便getFileSavePath()能正确获取fileSavePath
     * 
     * @注意点(使用建议)： 1. 需要设置fileSavePath, 不然会默认存放在sdcard
     * @param fileSavePath
     */
    public CrashHandlerSDK setFileSavePath(String fileSavePath) {
        // Null or empty falls back to "/sdcard/cm_crash_demo/" in getFileSavePath.
        this.fileSavePath = fileSavePath;
        return CrashHandlerSDK.INSTANCE;
    }

    /**
     * 以便getLogFileName()能正确获取logFileName
     * 
     * @param logFileName
     */
    public CrashHandlerSDK setLogFileName(String logFileName) {
        // Null or empty falls back to "crash_demo".
        this.logFileName = logFileName;
        return CrashHandlerSDK.INSTANCE;
    }

    /**
     * 以便getLogTagName()能正确获取logTagName
     * 
     * @param logTagName
     */
    public CrashHandlerSDK setLogTagName(String logTagName) {
        // Null or empty falls back to "crash_demo_tag".
        this.logTagName = logTagName;
        return CrashHandlerSDK.INSTANCE;
    }

    /**
     * 以便getDataVersionInt()能正确获取dataVersionInt
     * 
     * @param dataVersionInt
     */
    public CrashHandlerSDK setDataVersionInt(int dataVersionInt) {
        // Any negative value, including the default -1, makes getDataVersionInt throw; 0 is
        // accepted.
        this.dataVersionInt = dataVersionInt;
        return CrashHandlerSDK.INSTANCE;
    }

    /**
     * CrashDependence
     * 
     * @explain:崩溃抓取时需要注入的代码方法的类
     */
    class CrashDependence extends BaseDependence {
        Context appContext = null;

        public CrashDependence(Context context) {
            // Keeps only the application-level context rather than whatever context the caller
            // passed.
            appContext = context.getApplicationContext();
        }

        /**
         * 
         * GetContext(一句话功能简述) 获取全局的上下文
         * 
         * @return 上下文
         */
        @Override
        public Context getContext() {
            return appContext;
        }

        /**
         * These hooks do nothing here; onCrashFeedback likewise just returns false, and
         * clearDbFiles, killMyself and onAppFinish are empty.
         */
        @Override
        public void onFinishReport() {
        }

        @Override
        public boolean onCrashFeedback(Context context, String title,
                String content) {
            return false;
        }

        /**
         * 
         * getVersionCode(获取应用的版本信息)
         * 
         * @param context 上下文
         * @return 应用的版本信息, 获取失败时返回-1
         */
        @Override
        public int getVersionCode(Context context) {
            // The component is built only to obtain the package name. Any lookup failure is
            // swallowed and gives -1, the same value that marks an unset version.
            ComponentName comp = new ComponentName(context, context.getClass());
            try {
                return context.getPackageManager().getPackageInfo(
                        comp.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                return -1;
            }
        }

        @Override
        public int getVERSION_CODE() {
            // Example: with no setVersionCode call the field is -1, so the installed package's
            // versionCode is looked up; after setVersionCode(12) this returns 12 without a lookup.
            if (INSTANCE.versionCode == -1) {
                return getVersionCode(appContext);
            }
            return INSTANCE.versionCode;
        }

        @Override
        public String getVIP_Assert() {
            // Always empty.
            return "";
        }

        @Override
        public boolean isAllowAccessNetwork(Context context) {
            // Network access is always reported as allowed.
            return true;
        }

        @Override
        public long GetLastUpdateDbTime() {
            // Stored and read by CrashStatePrefs, not by this class.
            return CrashStatePrefs.getLastUpdateDbTime();
        }

        @Override
        public void clearDbFiles() {
        }

        @Override
        public long GetAppStartTime() {
            // Reads the start time held by CrashStatePrefs, which init sets up with the current
            // time.
            return CrashStatePrefs.getAppStartTime();
        }

        @Override
        public String getChannelIdString() {
            // Throws RuntimeException only for null; an empty channel id passes.
            if (INSTANCE.channelIdString == null) {
                throw new RuntimeException(
                        "\n call CrashHandlerSDK.INSTANCE.setChannelIdString() to set ChannelId!!");
            }
            return INSTANCE.channelIdString;
        }

        @Override
        public void killMyself() {
        }

        @Override
        public boolean isMobileRoot() {
            return INSTANCE.mobileRoot;
        }

        @Override
        public String getCrashKey() {
            // Throws Error, not an Exception subclass, so a catch (Exception) around the caller
            // will not stop it; null and "" both fail.
            if (TextUtils.isEmpty(INSTANCE.crashId)) {
                throw new Error(
                        "\n call CrashHandlerSDK.INSTANCE.setCrashKey() to set CrashId!!");
            }
            return INSTANCE.crashId;
        }

        @Override
        public String GetForegroundActName() {
            // The foreground activity name is always reported as empty.
            return "";
        }

        @Override
        public String GetProcName() {
            return INSTANCE.procName;
        }

        @Override
        public boolean IsUIProcess() {
            return INSTANCE.uiProcess;
        }

        @Override
        public String getFileSavePath() {
            // Example: setFileSavePath("") or no call gives "/sdcard/cm_crash_demo/";
            // setFileSavePath("/data/x/") gives "/data/x/".
            return TextUtils.isEmpty(INSTANCE.fileSavePath) ? "/sdcard/cm_crash_demo/"
                    : INSTANCE.fileSavePath;
        }

        @Override
        public String getLogFileName() {
            return TextUtils.isEmpty(INSTANCE.logFileName) ? "crash_demo"
                    : INSTANCE.logFileName;
        }

        @Override
        public String getLogTagName() {
            return TextUtils.isEmpty(INSTANCE.logTagName) ? "crash_demo_tag"
                    : INSTANCE.logTagName;
        }

        /**
         * checkRoot(检查当前设备是否已经root), 此处始终返回false
         * 
         * @return true表示已经root, false表示未root
         */
        @Override
        public boolean checkRoot() {
            // Always false, whatever value isMobileRoot was given.
            return false;
        }

        /**
         * saveRecentCrashTime(保存最近一次崩溃时间)
         * 
         * @param milliSec 毫秒值
         */
        @Override
        public void saveRecentCrashTime(long milliSec) {
            // Persisted through CrashStatePrefs.
            CrashStatePrefs.saveRecentCrashTime(milliSec);
        }

        @Override
        public void onAppFinish() {
        }

        /**
         * 
         * isServiceProcess(一句话功能简述) 进程类型是否为Service, 此处始终返回true
         * 
         * @return true
         */
        @Override
        @Deprecated
        public boolean IsServiceProcess() {
            // Fixed at true, independent of IsUIProcess.
            return true;
        }

        /**
         * isHasGmail(判断当前手机是否存在gmail程序)
         * 
         * @param context
         * @return true表示已安装, false表示未安装或context为空
         */
        @Override
        public boolean isHasGmail(Context context) {
            if (null == context) {
                return false;
            }
            boolean has = false;
            try {
                // Only whether the lookup succeeds matters; the returned info is discarded.
                context.getPackageManager().getPackageInfo("com.google.android.gm",
                        PackageManager.GET_GIDS);
                // Reached only if getPackageInfo did not throw; a missing package throws, which
                // the empty catch turns into false.
                has = true;
            } catch (Exception e) {

            }
            return has;
        }

        @Override
        public void reportProbeExpToInfoC(int position, int type, String msg) {
            // Only logs the probe report at error level; nothing is sent anywhere.
            Log.e("report", "reportProbeExpToInfoC:"
                    + position + ":" + type + ":\n" + msg);
        }

        /**
         * 
         * GetActivityNumber(一句话功能简述) 获取Activity数量
         * 
         * @return 0
         */
        @Override
        public int GetActivityNumber() {
            // Always 0; no activities are counted.
            return 0;
        }

        /**
         * 
         * getDB_NAME_COMMON(一句话功能简述) 获取已弃用的数据库名称
         * 
         * @return 空串
         */
        @Override
        @Deprecated
        public String getDB_NAME_COMMON() {
            return "";
        }

        @Override
        public String getSQLiteDatabaseVersion() {
            // A fixed string, not queried from the device.
            return "3.0";
        }

        @Override
        public int getDataVersionInt() {
            // Example: unset (-1) throws Error; after setDataVersionInt(3) this returns 3.
            if (INSTANCE.dataVersionInt < 0) {
                throw new Error(
                        "\n call CrashHandlerSDK.INSTANCE.setDataVersionInt() to set dbVersion!!");
            }
            return INSTANCE.dataVersionInt;
        }

        @Override
        public long getLastCrashFeedbackTime() {
            // This and the feedback getters and setters below only pass through to
            // CrashStatePrefs, which holds the values.
            return CrashStatePrefs.getLastCrashFeedbackTime();
        }

        @Override
        public void setLastCrashFeedbackTime(long time) {
            CrashStatePrefs.setLastCrashFeedbackTime(time);
        }

        @Override
        public int getLastBugFeedCount() {
            return CrashStatePrefs.getLastBugFeedCount();
        }

        @Override
        public long getLastBugFeedTime() {
            return CrashStatePrefs.getLastBugFeedTime();
        }

        @Override
        public void setLastBugFeedCount(int count) {
            CrashStatePrefs.setLastBugFeedCount(count);
        }

        @Override
        public void setLastBugFeedTime(long time) {
            CrashStatePrefs.setLastBugFeedTime(time);
        }
    }
}
