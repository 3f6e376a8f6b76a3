/*
 * Carries calls between processes through this content provider. invoke adds the invoker's id to
 * the request values and inserts them at the provider's fixed URI. On the provider side, insert
 * hands them to a handler chosen by that id, and the handler's string comes back as the last path
 * segment of the returned URI. A missing handler or a failed insert yields an empty string instead
 * of an exception.
 */
package com.drarerix.rollingsky.ipc;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.drarerix.rollingsky.GameApp;
import com.drarerix.rollingsky.system.RuntimeCheck;
import com.drarerix.rollingsky.util.CMLog;

public class IpcProvider extends ContentProvider
{
    private static Uri sContentUri = Uri.parse("content://com.drarerix.rollingsky_cn.vivo.ipc_provider");
    /**
     * This is the prefix length plus the '/' that insert adds, so the substring in invoke starts
     * right at the handler result; for example, a returned "<uri>/ok" yields "ok".
     */
    private static int LENGTH_CONTENT_URI = sContentUri.toString().length() + 1;
    /** 修复一下Provider的 bug */
    private static Object   s_LockFixedBug      = new Object();
    /**
     * This is set before the client is acquired, so FixProviderSystemBug runs its body at most
     * once per process and a failed acquire is not retried.
     */
    private static boolean  s_bFixedSysBug      = false;
    private static ContentProviderClient s_cpClientFixer  = null;
    private static ContentResolver getCr() {
        return GameApp.mContext.getContentResolver();
    }
    public static void FixProviderSystemBug() {
        synchronized (s_LockFixedBug) {
            if (s_bFixedSysBug) {
                return;
            }
            s_bFixedSysBug = true;
            // A client is acquired only on API levels 16-18 and 9-10. It is kept in a static field
            // and not released here, so the provider connection stays held.
            if (   (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)) {
                s_cpClientFixer = getCr().acquireContentProviderClient(sContentUri);
            }
        }
    }
    public boolean onCreate() {
        CMLog.info("IpcProvider", "onCreate");
        RuntimeCheck.init(getContext());
        return true;
    }
    /**
     * The returned URI is the request URI plus '/' plus the handler result. The result is empty
     * when values are null or the handler returns null.
     */
    public Uri insert(Uri uri, ContentValues values) {
        RuntimeCheck.CheckServiceProcess();
        String ret = "";
        if (values != null) {
            String value = ipcHandle(values.getAsInteger("ipc_id"), values); // this is your entry to invoke
            if (value != null) {
                ret = value;
            }
        }

        return Uri.parse(new StringBuilder(uri.toString()).append('/').append(ret).toString());
    }

    /**
     * A fresh handler is created for each request and given the provider's context before it
     * handles the values.
     */
    private String ipcHandle(int id, ContentValues values) {
        IIpcProviderHandler ipcProviderHandler = IpcProviderHandlerFactory.createHandler(id);
        if (ipcProviderHandler != null) {
            ipcProviderHandler.setContext(getContext());
            return ipcProviderHandler.handleRequest(values);
        }
        return "";
    }


    public static  String invoke(ContentValues values,IIpcProviderInvoker invoker){
        if (invoker != null){
            if(values == null){
                values = new ContentValues();
            }
            values.put("ipc_id",invoker.getIpcId());

            FixProviderSystemBug();

            Uri retUri = null;

            try
            {
                // These three exception types are swallowed, so a failing insert leaves retUri
                // null and invoke returns an empty string.
                retUri = getCr().insert(sContentUri, values);
            }
            catch (IllegalStateException e){}
            catch (IllegalArgumentException e){}
            catch (NullPointerException e){}

            if(retUri != null) {
                String ret = retUri.toString();
                // A string no longer than the prefix means the handler returned nothing, so only a
                // longer string has a payload to cut out.
                if (!TextUtils.isEmpty(ret) && ret.length() > LENGTH_CONTENT_URI) {
                    return ret.substring(LENGTH_CONTENT_URI);
                }
            }
            return "";
        }else{
            return "";
        }
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
    public String getType(Uri uri) {
        return null;
    }
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
