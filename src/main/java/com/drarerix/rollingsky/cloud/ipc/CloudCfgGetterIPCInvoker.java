/*
 * Cross-process proxy for the cloud config: every ICloudConfigGetter call is packed into
 * ContentValues holding a method code, category, key, name and a text default, sent through
 * IpcProvider under IPC_ID, and answered by the nested Handler in the service process, which calls
 * CloudConfigGetter and turns the result into a string. The caller parses that string back: a JSON
 * array for lists, plain text for strings and numbers, the literal true or false for booleans.
 * Refresh calls carry only a method code and ignore the reply.
 */
package com.drarerix.rollingsky.cloud.ipc;

import android.content.ContentValues;
import android.content.Context;

import com.drarerix.rollingsky.cloud.CloudConfigGetter;
import com.drarerix.rollingsky.cloud.ICloudConfigGetter;
import com.drarerix.rollingsky.ipc.AbsIpcProviderHandler;
import com.drarerix.rollingsky.ipc.IIpcProviderInvoker;
import com.drarerix.rollingsky.ipc.IpcProvider;
import com.drarerix.rollingsky.system.RuntimeCheck;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud config read from another process: each call is sent through IpcProvider to Handler, which
 * answers it from CloudConfigGetter in the service process. Typed getters answer defValue when the
 * reply is missing or does not parse.
 */
public class CloudCfgGetterIPCInvoker implements ICloudConfigGetter, IIpcProviderInvoker {
    /**
     * Must match the case in IpcProviderHandlerFactory that builds Handler for this id.
     */
    public static final int IPC_ID = 3;

    private static final String EXTRA_METHOD = "method";
    private static final String EXTRA_CATEGORY = "category";
    private static final String EXTRA_KEY = "key";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_DEF = "def";

    /**
     * Method codes shared by both sides: call writes one and Handler's switch reads it, so a code
     * must never change on one side only.
     */
    private static final int GET_DATAS = 1;
    private static final int GET_DATA = 2;
    private static final int GET_STRING = 3;
    private static final int GET_INT = 4;
    private static final int GET_LONG = 5;
    private static final int GET_BOOLEAN = 6;
    private static final int GET_DOUBLE = 7;
    private static final int REFRESH = 8;
    private static final int FORCE_REFRESH = 9;

    @Override
    public int getIpcId() {
        return IPC_ID;
    }

    private String call(int method, int category, String key, String name, Object defValue) {
        ContentValues values = new ContentValues();
        values.put(EXTRA_METHOD, method);
        values.put(EXTRA_CATEGORY, category);
        values.put(EXTRA_KEY, key);
        values.put(EXTRA_NAME, name);
        // Defaults travel as text; for example, an int default of 5 becomes "5", which Handler
        // parses back with the matching typed parser. A null default stays null.
        values.put(EXTRA_DEF, defValue == null ? null : String.valueOf(defValue));
        return IpcProvider.invoke(values, this);
    }

    @Override
    public List<String> getDatas(int category, String key) {
        List<String> result = new ArrayList<>();
        try {
            // Handler answers with a JSON array such as ["a","b"]; a reply that does not parse
            // leaves the list empty instead of throwing.
            JSONArray array = new JSONArray(call(GET_DATAS, category, key, null, null));
            for (int i = 0; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public String getData(int category, String key) {
        String data = call(GET_DATA, category, key, null, null);
        // An empty reply counts as no data and gives null.
        return data.isEmpty() ? null : data;
    }

    @Override
    public String getStringValue(int category, String key, String name, String defValue) {
        return call(GET_STRING, category, key, name, defValue);
    }

    @Override
    public int getIntValue(int category, String key, String name, int defValue) {
        try {
            // For example, a reply of "42" gives 42, while "abc" gives defValue.
            return Integer.parseInt(call(GET_INT, category, key, name, defValue));
        } catch (Exception e) {
            return defValue;
        }
    }

    @Override
    public long getLongValue(int category, String key, String name, long defValue) {
        try {
            return Long.parseLong(call(GET_LONG, category, key, name, defValue));
        } catch (Exception e) {
            return defValue;
        }
    }

    @Override
    public boolean getBooleanValue(int category, String key, String name, boolean defValue) {
        String reply = call(GET_BOOLEAN, category, key, name, defValue);
        // Boolean.parseBoolean is true only for "true" in any letter case, so any other non-empty
        // reply, such as "yes", gives false rather than defValue.
        return reply.isEmpty() ? defValue : Boolean.parseBoolean(reply);
    }

    @Override
    public double getDoubleValue(int category, String key, String name, double defValue) {
        try {
            return Double.parseDouble(call(GET_DOUBLE, category, key, name, defValue));
        } catch (Exception e) {
            return defValue;
        }
    }

    @Override
    public void refreshData(Context context) {
        // The category 0 is required, because Handler unboxes the category for every request,
        // refreshes included.
        call(REFRESH, 0, null, null, null);
    }

    @Override
    public void forceRefreshData(Context context) {
        call(FORCE_REFRESH, 0, null, null, null);
    }

    /**
     * Service side: runs the request on CloudConfigGetter and answers the value's string form.
     */
    public static class Handler extends AbsIpcProviderHandler {
        @Override
        public String handleRequest(ContentValues values) {
            RuntimeCheck.CheckServiceProcess();
            CloudConfigGetter getter = CloudConfigGetter.getInstance();
            int category = values.getAsInteger(EXTRA_CATEGORY);
            String key = values.getAsString(EXTRA_KEY);
            String name = values.getAsString(EXTRA_NAME);
            String def = values.getAsString(EXTRA_DEF);
            switch (values.getAsInteger(EXTRA_METHOD)) {
                case GET_DATAS:
                    // new JSONArray over the list produces the text that the caller-side getDatas
                    // parses.
                    return new JSONArray(getter.getDatas(category, key)).toString();
                case GET_DATA:
                    return getter.getData(category, key);
                case GET_STRING:
                    return getter.getStringValue(category, key, name, def);
                case GET_INT:
                    // The default comes back from text through the typed parser, and the typed
                    // result goes out again through String.valueOf; for example, 7 becomes "7".
                    return String.valueOf(getter.getIntValue(category, key, name, Integer.parseInt(def)));
                case GET_LONG:
                    return String.valueOf(getter.getLongValue(category, key, name, Long.parseLong(def)));
                case GET_BOOLEAN:
                    return String.valueOf(getter.getBooleanValue(category, key, name, Boolean.parseBoolean(def)));
                case GET_DOUBLE:
                    return String.valueOf(getter.getDoubleValue(category, key, name, Double.parseDouble(def)));
                case REFRESH:
                    // Refreshes use the provider's context kept by AbsIpcProviderHandler and
                    // answer null, as do unknown method codes.
                    getter.refreshData(getContext());
                    return null;
                case FORCE_REFRESH:
                    getter.forceRefreshData(getContext());
                    return null;
                default:
                    return null;
            }
        }
    }
}
