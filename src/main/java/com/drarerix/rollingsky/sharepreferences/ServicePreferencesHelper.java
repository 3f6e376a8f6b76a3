/*
 * Reads and writes typed values in a named SharedPreferences file so that only the service process
 * touches that file. Inside the service process every getter and setter works on the local file.
 * In any other process, ServiceIpcInvoker packs each call into a ContentValues holding the file
 * name, action, type, key and value, and sends it through IpcProvider. On the service side,
 * ServiceIpcHandler unpacks the request, gets or creates a local helper for the named file and
 * runs the matching typed call. It returns a getter's result as a string, which the invoker parses
 * back into the caller's type.
 */
package com.drarerix.rollingsky.sharepreferences;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.drarerix.rollingsky.ipc.AbsIpcProviderHandler;
import com.drarerix.rollingsky.ipc.IIpcProviderInvoker;
import com.drarerix.rollingsky.ipc.IpcProvider;
import com.drarerix.rollingsky.system.RuntimeCheck;

import java.util.HashMap;
import java.util.Map;

public class ServicePreferencesHelper implements ISharedPreferences {
    /**
     * Keys of the request map. The invoker writes them and the handler reads them by these same
     * names, so renaming one side alone breaks the exchange.
     */
    private static String EXTRA_PREF_NAME = "pref_name";
    private static String EXTRA_ACTION = "action";
    private static String EXTRA_TYPE = "type";
    private static String EXTRA_KEY = "key";
    private static String EXTRA_VALUE = "value";


    /**
     * Action codes the handler uses to choose between the get and set branches.
     */
    private static final int ACTION_SET = 2;
    private static final int ACTION_GET = 1;

    /**
     * Type codes that pick both the typed method the handler calls and the ContentValues accessor
     * it uses. For example, TYPE_LONG makes it read the value with getAsLong and call
     * getLongValue.
     */
    private static final int TYPE_BOOLEAN = 1;
    private static final int TYPE_INT = 2;
    private static final int TYPE_LONG = 3;
    private static final int TYPE_STRING = 4;

    private static final int TYPE_FLOAT = 5;

    private Context mContext;
    private String mSharedPreferenceName;
    /**
     * Opened by the constructor only in the service process; elsewhere it stays null unless
     * getSharedPreferences opens it.
     */
    private SharedPreferences mSharedPreferences;

    private ServiceIpcInvoker mIpcInvoker = null;

    /**
     * TextUtils.isEmpty is true for both null and "", so either name is rejected with
     * IllegalArgumentException. The application context is kept instead of the caller's context,
     * so the helper does not hold on to the caller's component.
     */
    public ServicePreferencesHelper(Context context, String preferenceName) {
        if (TextUtils.isEmpty(preferenceName)) {
            throw new IllegalArgumentException();
        }
        mContext = context.getApplicationContext();
        mSharedPreferenceName = preferenceName;
        // Created in every process, but only the non-service branches below call it.
        mIpcInvoker = new ServiceIpcInvoker(mSharedPreferenceName);
        if (RuntimeCheck.IsServiceProcess()) {
            mSharedPreferences = mContext.getSharedPreferences(mSharedPreferenceName, Context.MODE_PRIVATE);
        }
    }

    /**
     * Opens the file lazily if the constructor did not. The process check comes before the file is
     * touched.
     */
    private SharedPreferences getSharedPreferences() {
        RuntimeCheck.CheckServiceProcess();
        if (null == mSharedPreferences) {
            mSharedPreferences = mContext.getSharedPreferences(mSharedPreferenceName, Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    @Override
    public long getLongValue(String key, long defValue) {
        // The branch is chosen on each call, so a helper built in the service process, such as one
        // made by ServiceIpcHandler, always reads the file directly.
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences sp = getSharedPreferences();
            // If no preferences object is available, the caller's default is returned instead of a
            // stored value.
            return (sp != null) ? sp.getLong(key, defValue) : defValue;
        } else {
            return mIpcInvoker.getLongValue(key, defValue);
        }
    }

    @Override
    public boolean getBooleanValue(String key, boolean defValue) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences sp = getSharedPreferences();
            return (sp != null) ? sp.getBoolean(key, defValue) : defValue;
        } else {
            return mIpcInvoker.getBooleanValue(key, defValue);
        }
    }

    @Override
    public int getIntValue(String key, int defValue) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences sp = getSharedPreferences();
            return (sp != null) ? sp.getInt(key, defValue) : defValue;
        } else {
            return mIpcInvoker.getIntValue(key, defValue);
        }
    }

    @Override
    public String getStringValue(String key, String defValue) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences sp = getSharedPreferences();
            return (sp != null) ? sp.getString(key, defValue) : defValue;
        } else {
            return mIpcInvoker.getStringValue(key, defValue);
        }
    }

    @Override
    public float getFloatValue(String key, float defValue) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences sp = getSharedPreferences();
            return (sp != null) ? sp.getFloat(key, defValue) : defValue;
        } else {
            return mIpcInvoker.getFloatValue(key, defValue);
        }
    }

    @Override
    public void setBooleanValue(String key, boolean value) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences sp = getSharedPreferences();
            // With no preferences object, the write is dropped without any signal to the caller.
            if (sp == null) {
                return;
            }
            SharedPreferences.Editor ed = sp.edit();
            ed.putBoolean(key, value);
            applyToEditor(ed);
        } else {
            mIpcInvoker.setBooleanValue(key, value);
        }
    }

    @Override
    public void setLongValue(String key, long value) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences sp = getSharedPreferences();
            if (sp == null) {
                return;
            }
            SharedPreferences.Editor ed = sp.edit();
            ed.putLong(key, value);
            applyToEditor(ed);
        } else {
            mIpcInvoker.setLongValue(key, value);
        }
    }

    @Override
    public void setIntValue(String key, int value) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences sp = getSharedPreferences();
            if (sp == null) {
                return;
            }
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt(key, value);
            applyToEditor(ed);
        } else {
            mIpcInvoker.setIntValue(key, value);
        }
    }

    @Override
    public void setStringValue(String key, String value) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences sp = getSharedPreferences();
            if (sp == null) {
                return;
            }
            SharedPreferences.Editor ed = sp.edit();
            ed.putString(key, value);
            applyToEditor(ed);
        } else {
            mIpcInvoker.setStringValue(key, value);
        }
    }

    @Override
    public void setFloatValue(String key, float value) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences sp = getSharedPreferences();
            if (sp == null) {
                return;
            }
            SharedPreferences.Editor ed = sp.edit();
            ed.putFloat(key, value);
            applyToEditor(ed);
        } else {
            mIpcInvoker.setFloatValue(key, value);
        }
    }

    /**
     * On GINGERBREAD and later, apply updates memory at once and writes to disk in the background.
     * Earlier releases lack apply, so commit writes synchronously.
     */
    private void applyToEditor(SharedPreferences.Editor ed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            ed.apply();
        } else {
            ed.commit();
        }
    }

    /**
     * The non-service side of the exchange: each method turns one typed call into a ContentValues
     * request for IpcProvider.
     */
    private static class ServiceIpcInvoker implements ISharedPreferences, IIpcProviderInvoker {
        private String mSharedPreferencesName = null;

        public ServiceIpcInvoker(String prefName) {
            if (null == prefName) {
                throw new IllegalArgumentException();
            }
            mSharedPreferencesName = prefName;
        }

        @Override
        public long getLongValue(String key, long defValue) {
            // For getLongValue("k", 5) the request holds pref_name = the file name, action = 1,
            // type = 3, key = "k" and value = 5. The default travels with the request so the
            // service side can return it for a missing key.
            ContentValues values = new ContentValues();
            values.put(EXTRA_PREF_NAME, mSharedPreferencesName);
            values.put(EXTRA_ACTION, ACTION_GET);
            values.put(EXTRA_TYPE, TYPE_LONG);
            values.put(EXTRA_KEY, key);
            values.put(EXTRA_VALUE, defValue);
            try {
                // The reply is a string. A null or non-numeric reply makes Long.valueOf throw
                // NumberFormatException, and that, like any failure inside invoke, is caught and
                // returns defValue.
                return Long.valueOf(IpcProvider.invoke(values, this));
            } catch (Exception e) {
                return defValue;
            }
        }

        @Override
        public boolean getBooleanValue(String key, boolean defValue) {
            ContentValues values = new ContentValues();
            values.put(EXTRA_PREF_NAME, mSharedPreferencesName);
            values.put(EXTRA_ACTION, ACTION_GET);
            values.put(EXTRA_TYPE, TYPE_BOOLEAN);
            values.put(EXTRA_KEY, key);
            values.put(EXTRA_VALUE, defValue);
            try {
                // Boolean.valueOf never throws on a string: any reply other than "true" (in any
                // case) gives false. So the catch only covers a failure inside invoke itself.
                return Boolean.valueOf(IpcProvider.invoke(values, this));
            } catch (Exception e) {
                return defValue;
            }
        }

        @Override
        public int getIntValue(String key, int defValue) {
            ContentValues values = new ContentValues();
            values.put(EXTRA_PREF_NAME, mSharedPreferencesName);
            values.put(EXTRA_ACTION, ACTION_GET);
            values.put(EXTRA_TYPE, TYPE_INT);
            values.put(EXTRA_KEY, key);
            values.put(EXTRA_VALUE, defValue);
            try {
                return Integer.valueOf(IpcProvider.invoke(values, this));
            } catch (Exception e) {
                return defValue;
            }
        }

        @Override
        public String getStringValue(String key, String defValue) {
            ContentValues values = new ContentValues();
            values.put(EXTRA_PREF_NAME, mSharedPreferencesName);
            values.put(EXTRA_ACTION, ACTION_GET);
            values.put(EXTRA_TYPE, TYPE_STRING);
            values.put(EXTRA_KEY, key);
            values.put(EXTRA_VALUE, defValue);
            try {
                // The reply is returned without parsing, so only an exception from invoke falls
                // back to defValue.
                return IpcProvider.invoke(values, this);
            } catch (Exception e) {
                return defValue;
            }
        }

        @Override
        public float getFloatValue(String key, float defValue) {
            ContentValues values = new ContentValues();
            values.put(EXTRA_PREF_NAME, mSharedPreferencesName);
            values.put(EXTRA_ACTION, ACTION_GET);
            values.put(EXTRA_TYPE, TYPE_FLOAT);
            values.put(EXTRA_KEY, key);
            values.put(EXTRA_VALUE, defValue);
            try {
                // A reply of "1.5" becomes 1.5f; a null or non-numeric reply throws and falls back
                // to defValue.
                return Float.valueOf(IpcProvider.invoke(values, this));
            } catch (Exception e) {
                return defValue;
            }
        }

        @Override
        public void setBooleanValue(String key, boolean value) {
            ContentValues values = new ContentValues();
            values.put(EXTRA_PREF_NAME, mSharedPreferencesName);
            values.put(EXTRA_ACTION, ACTION_SET);
            values.put(EXTRA_TYPE, TYPE_BOOLEAN);
            values.put(EXTRA_KEY, key);
            values.put(EXTRA_VALUE, value);
            // Setters ignore the reply and have no try block, so an exception from invoke reaches
            // the caller, unlike the getters.
            IpcProvider.invoke(values, this);
        }

        @Override
        public void setLongValue(String key, long value) {
            ContentValues values = new ContentValues();
            values.put(EXTRA_PREF_NAME, mSharedPreferencesName);
            values.put(EXTRA_ACTION, ACTION_SET);
            values.put(EXTRA_TYPE, TYPE_LONG);
            values.put(EXTRA_KEY, key);
            values.put(EXTRA_VALUE, value);
            IpcProvider.invoke(values, this);
        }

        @Override
        public void setIntValue(String key, int value) {
            ContentValues values = new ContentValues();
            values.put(EXTRA_PREF_NAME, mSharedPreferencesName);
            values.put(EXTRA_ACTION, ACTION_SET);
            values.put(EXTRA_TYPE, TYPE_INT);
            values.put(EXTRA_KEY, key);
            values.put(EXTRA_VALUE, value);
            IpcProvider.invoke(values, this);
        }

        @Override
        public void setStringValue(String key, String value) {
            ContentValues values = new ContentValues();
            values.put(EXTRA_PREF_NAME, mSharedPreferencesName);
            values.put(EXTRA_ACTION, ACTION_SET);
            values.put(EXTRA_TYPE, TYPE_STRING);
            values.put(EXTRA_KEY, key);
            values.put(EXTRA_VALUE, value);
            IpcProvider.invoke(values, this);
        }

        @Override
        public void setFloatValue(String key, float value) {
            ContentValues values = new ContentValues();
            values.put(EXTRA_PREF_NAME, mSharedPreferencesName);
            values.put(EXTRA_ACTION, ACTION_SET);
            values.put(EXTRA_TYPE, TYPE_FLOAT);
            values.put(EXTRA_KEY, key);
            values.put(EXTRA_VALUE, value);
            IpcProvider.invoke(values, this);
        }

        /**
         * Each invoke call in this class passes this object, which gives IpcProvider access to
         * this id.
         */
        @Override
        public int getIpcId() {
            return 2;
        }

    }

    /**
     * The service-side receiver: it runs the request against a local helper and sends back a
     * getter's result as text.
     */
    public static class ServiceIpcHandler extends AbsIpcProviderHandler {

        /**
         * One helper per file name, created on first request and reused for all later requests
         * naming that file.
         */
        private Map<String, ISharedPreferences> mPreferencesImpls = new HashMap<String, ISharedPreferences>();

        /**
         * An empty or missing file name gives null, which makes handleRequest return null without
         * reading or writing anything.
         */
        private ISharedPreferences getSharedPreferencesImpl(Context context, String preference) {
            if (TextUtils.isEmpty(preference)) {
                return null;
            }
            ISharedPreferences pref = mPreferencesImpls.get(preference);
            if (pref == null) {
                // Created in the service process, so its constructor opens the file and its
                // methods take the local branch rather than sending the call back over IPC.
                pref = new ServicePreferencesHelper(context, preference);
                mPreferencesImpls.put(preference, pref);
            }
            return pref;
        }

        @Override
        public String handleRequest(ContentValues values) {
            RuntimeCheck.CheckServiceProcess();

            // The file name comes from the request, so one handler can serve any number of
            // preference files.
            String preference = values.getAsString(EXTRA_PREF_NAME);
            ISharedPreferences pref = getSharedPreferencesImpl(getContext(), preference);
            if (pref == null) {
                return null;
            }

            // The codes arrive as Integer objects and are unboxed here before they are compared
            // with the constants.
            int action = values.getAsInteger(EXTRA_ACTION);
            int type = values.getAsInteger(EXTRA_TYPE);

            // Getters answer with the value's string form, which the invoker parses back.
            // Appending "" turns the result into that string; a string is answered as it is, so a
            // missing one with a null default answers null, which the invoker reads as "".
            if (action == ACTION_GET) {
                if (type == TYPE_BOOLEAN) {
                    return pref.getBooleanValue(values.getAsString(EXTRA_KEY),
                            values.getAsBoolean(EXTRA_VALUE)) + "";
                } else if (type == TYPE_INT) {
                    return pref.getIntValue(values.getAsString(EXTRA_KEY),
                            values.getAsInteger(EXTRA_VALUE)) + "";
                } else if (type == TYPE_LONG) {
                    return pref.getLongValue(values.getAsString(EXTRA_KEY),
                            values.getAsLong(EXTRA_VALUE)) + "";
                } else if (type == TYPE_STRING) {
                    return pref.getStringValue(values.getAsString(EXTRA_KEY),
                            values.getAsString(EXTRA_VALUE));
                } else if (type == TYPE_FLOAT) {
                    return pref.getFloatValue(values.getAsString(EXTRA_KEY),
                            values.getAsFloat(EXTRA_VALUE)) + "";
                }
            } else if (action == ACTION_SET) {
                // Setter values are read with the accessor that matches the type code. After the
                // set is done, control falls through to the final null return.
                if (type == TYPE_BOOLEAN) {
                    pref.setBooleanValue(values.getAsString(EXTRA_KEY), values.getAsBoolean(EXTRA_VALUE));
                } else if (type == TYPE_INT) {
                    pref.setIntValue(values.getAsString(EXTRA_KEY), values.getAsInteger(EXTRA_VALUE));
                } else if (type == TYPE_LONG) {
                    pref.setLongValue(values.getAsString(EXTRA_KEY), values.getAsLong(EXTRA_VALUE));
                } else if (type == TYPE_STRING) {
                    pref.setStringValue(values.getAsString(EXTRA_KEY), values.getAsString(EXTRA_VALUE));
                } else if (type == TYPE_FLOAT) {
                    pref.setFloatValue(values.getAsString(EXTRA_KEY), values.getAsFloat(EXTRA_VALUE));
                }
            }
            // Returned for every set and for any action or type code not matched above.
            return null;
        }
    }

}
