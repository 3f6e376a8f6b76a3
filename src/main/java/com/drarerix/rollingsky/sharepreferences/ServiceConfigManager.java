/*
 * Gives one process-wide entry point to the "rolling_sky_service_name" preference file, plus a few
 * named values built on top of it. Every typed getter and setter first asks RuntimeCheck whether
 * the current process is the service process. If it is, the call goes straight to the local
 * SharedPreferences. If not, it goes to a ServicePreferencesHelper for the same file, which
 * carries the call across processes. The named methods at the end only fix a key and a default and
 * then reuse the typed methods, so they take the same route.
 */
package com.drarerix.rollingsky.sharepreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarerix.rollingsky.ipc.IServiceConfigManager;
import com.drarerix.rollingsky.system.RuntimeCheck;
import com.drarerix.rollingsky.util.SharePreferenceUtil;

public class ServiceConfigManager implements IServiceConfigManager {

    /**
     * The same name is passed to ServicePreferencesHelper, so the local branch and the IPC branch
     * both reach one file.
     */
    private static final String SHAREPREFENCES_FILE_NAME = "rolling_sky_service_name";
    private static final String LAST_FETCH_MESSAGE_TIME = "last_fetch_message_time";
    private static final String LAST_MATCHED_DAILY_MSG_TIME = "last_matched_daily_msg_time";

    private static final String LAST_MATCHED_INSTALL_MSG_ID = "last_matched_install_msg_id";

    /**
     * Volatile so that a thread reading sInstance outside the lock sees a fully constructed
     * instance once the locked write has happened.
     */
    private static volatile ServiceConfigManager sInstance;

    /**
     * Built in every process, but only the non-service branches call it.
     */
    private ServicePreferencesHelper mIPCInvoker;
    private SharedPreferences mSharedPreferences;

    /**
     * The local file is opened only in the service process. Elsewhere mSharedPreferences stays null
     * and every call must take the IPC branch.
     */
    private ServiceConfigManager(Context context) {
        if (RuntimeCheck.IsServiceProcess()) {
            mSharedPreferences = context.getSharedPreferences(SHAREPREFENCES_FILE_NAME, Context.MODE_PRIVATE);
        }
        mIPCInvoker = new ServicePreferencesHelper(context, SHAREPREFENCES_FILE_NAME);
    }

    /**
     * Only the first call's context is used to build the instance; the context given to any later
     * call is ignored. The second null check inside the lock stops two threads that both passed
     * the first check from creating two instances.
     */
    public static ServiceConfigManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ServiceConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new ServiceConfigManager(context);
                }
            }
        }
        return sInstance;
    }


    /**
     * Reached only from the service-process branches. There the constructor has already opened the
     * file, so this returns that instance.
     */
    private SharedPreferences getSharedPreference() {
        RuntimeCheck.CheckServiceProcess();
        return mSharedPreferences;
    }

    @Override
    public long getLongValue(String key, long defValue) {
        // The process check runs on every call rather than being cached, so the same object works
        // whichever process it lives in.
        if (RuntimeCheck.IsServiceProcess()) {
            return getSharedPreference().getLong(key, defValue);
        } else {
            return mIPCInvoker.getLongValue(key, defValue);
        }
    }

    @Override
    public boolean getBooleanValue(String key, boolean defValue) {
        if (RuntimeCheck.IsServiceProcess()) {
            return getSharedPreference().getBoolean(key, defValue);
        } else {
            return mIPCInvoker.getBooleanValue(key, defValue);
        }
    }

    @Override
    public int getIntValue(String key, int defValue) {
        if (RuntimeCheck.IsServiceProcess()) {
            return getSharedPreference().getInt(key, defValue);
        } else {
            return mIPCInvoker.getIntValue(key, defValue);
        }
    }

    @Override
    public String getStringValue(String key, String defValue) {
        if (RuntimeCheck.IsServiceProcess()) {
            return getSharedPreference().getString(key, defValue);
        } else {
            return mIPCInvoker.getStringValue(key, defValue);
        }
    }

    @Override
    public void setBooleanValue(String key, boolean value) {
        if (RuntimeCheck.IsServiceProcess()) {
            // Each setter opens an editor, puts one entry and hands the editor to
            // SharePreferenceUtil.applyToEditor, so each write is saved separately.
            SharedPreferences.Editor ed = getSharedPreference().edit();
            ed.putBoolean(key, value);
            SharePreferenceUtil.applyToEditor(ed);
        } else {
            mIPCInvoker.setBooleanValue(key, value);
        }
    }

    @Override
    public void setLongValue(String key, long value) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences.Editor ed = getSharedPreference().edit();
            ed.putLong(key, value);
            SharePreferenceUtil.applyToEditor(ed);
        } else {
            mIPCInvoker.setLongValue(key, value);
        }
    }

    @Override
    public void setIntValue(String key, int value) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences.Editor ed = getSharedPreference().edit();
            ed.putInt(key, value);
            SharePreferenceUtil.applyToEditor(ed);
        } else {
            mIPCInvoker.setIntValue(key, value);
        }
    }

    @Override
    public void setStringValue(String key, String value) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences.Editor ed = getSharedPreference().edit();
            ed.putString(key, value);
            SharePreferenceUtil.applyToEditor(ed);
        } else {
            mIPCInvoker.setStringValue(key, value);
        }
    }

    /**
     * Answers -1 when no fetch time has been stored yet.
     */
    public long getLastFetchMessageTime() {
        return getLongValue(LAST_FETCH_MESSAGE_TIME, -1);
    }

    public void setLastFetchMessageTime(long times) {
        setLongValue(LAST_FETCH_MESSAGE_TIME, times);
    }

    /**
     * The message id is appended to the key, so each message has its own entry: msgid 42 reads
     * "last_matched_daily_msg_time42". Answers 0 if that message has never matched.
     */
    public long getLastMatchedDailyMsgTime(long msgid) {
        return getLongValue(LAST_MATCHED_DAILY_MSG_TIME + msgid, 0);
    }

    public void setLastMatchedDailyMsgTime(long msgid, long timestamps) {
        setLongValue(LAST_MATCHED_DAILY_MSG_TIME + msgid, timestamps);
    }

    public void setLastInstallMsgId(long lastInstallMsgId) {
        setLongValue(LAST_MATCHED_INSTALL_MSG_ID, lastInstallMsgId);
    }

    /**
     * Answers -1 when no install message id has been stored.
     */
    public long getLastInstallMsgId() {
        return getLongValue(LAST_MATCHED_INSTALL_MSG_ID, -1);
    }
}
