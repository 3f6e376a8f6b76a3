/*
 * Abstract bridge through which the crash handler reads the app's identity, process and device
 * facts, and reads and writes its stored crash state. MyCrashHandler keeps one instance, set by
 * initCrashHandler, and calls many of these methods while it builds a crash log. Every method
 * except getPkgName is left to the app's subclass.
 */
package com.alterel.base.crash;

import android.content.Context;

/**
 * What the crash handler needs from the app: its context, identity and the stored crash state.
 */
public abstract class BaseDependence {

    public abstract Context getContext();

    public abstract void onFinishReport();

    public abstract boolean onCrashFeedback(Context context, String title, String content);

    public abstract int getVersionCode(Context context);

    /**
     * MyCrashHandler writes this value, not getVersionCode, into the version line of the crash
     * log.
     */
    public abstract int getVERSION_CODE();

    public abstract String getVIP_Assert();

    public abstract boolean isAllowAccessNetwork(Context context);

    public abstract long GetLastUpdateDbTime();

    public abstract void clearDbFiles();

    public abstract long GetAppStartTime();

    public abstract String getChannelIdString();

    public abstract void killMyself();

    public abstract boolean isMobileRoot();

    public abstract String getCrashKey();

    public abstract String GetForegroundActName();

    public abstract String GetProcName();

    public abstract boolean IsUIProcess();

    /**
     * handleCrash creates this directory if needed, names each log with getLogFileName plus "_",
     * the crash time and ".txt", and writes getLogTagName as a bare line just above the stack
     * trace.
     */
    public abstract String getFileSavePath();

    public abstract String getLogFileName();

    public abstract String getLogTagName();

    public abstract boolean checkRoot();

    /**
     * MyCrashHandler calls this first, with the crash time in milliseconds, before it writes
     * anything.
     */
    public abstract void saveRecentCrashTime(long milliSec);

    public abstract void onAppFinish();

    @Deprecated
    public abstract boolean IsServiceProcess();

    public abstract boolean isHasGmail(Context context);

    public abstract void reportProbeExpToInfoC(int position, int type, String msg);

    public abstract int GetActivityNumber();

    @Deprecated
    public abstract String getDB_NAME_COMMON();

    public abstract String getSQLiteDatabaseVersion();

    public abstract int getDataVersionInt();

    /**
     * CrashStatePrefs has matching static getters and setters for these feedback times and counts.
     */
    public abstract long getLastCrashFeedbackTime();

    public abstract void setLastCrashFeedbackTime(long time);

    public abstract int getLastBugFeedCount();

    public abstract long getLastBugFeedTime();

    public abstract void setLastBugFeedCount(int count);

    public abstract void setLastBugFeedTime(long time);

    /**
     * Answers an empty string for a null context instead of throwing.
     */
    public String getPkgName(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}
