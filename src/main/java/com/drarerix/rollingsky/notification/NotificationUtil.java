/*
 * Shows a notification described by JSON and remembers which ones were shown. The shown ids are
 * kept in shared preferences as one comma-separated string, which saveShowNotifyId appends to and
 * checkIsShow searches. checkNotifyTime tests the current time against an optional start and end
 * read from the JSON. showNotification posts a notification that opens AppActivity with the
 * action, data and version as extras, then records the version as shown.
 */
package com.drarerix.rollingsky.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.drarerix.rollingsky.R;
import com.drarerix.rollingsky.update.utils.Utils;
import com.drarerix.rollingsky.utils.SharePreferenceHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class NotificationUtil
{
    private static int NOTIFICATION_ID_BASE = 5000;
    /**
     * The pre-increment makes this 5001. showNotification always posts under this id, so a new
     * notification replaces the one already shown.
     */
    private static final int NOTIFICATION_ID_REMIND_MESSAGE = ++NOTIFICATION_ID_BASE;




    /*
    KEY_NOTIFICATION_SHOW_VERSION 维护一个通知显示列表。 格式为 id1,id2,id3
     */
    private static final String KEY_NOTIFICATION_SHOW_VERSION = "key_notification_show_version";


    private static final String BUNDLE_KEY_NOTIFY_ACTION = "notify_action";
    private static final String BUNDLE_KEY_NOTIFY_DATA = "notify_data";
    private static final String BUNDLE_KEY_NOTIFICATION = "notification";
    private static final String BUNDLE_KEY_NOTIFICATION_VERSION = "notification_version";
    private static final String NOTIFI_JSON_KEY_NOTIFY_ACTION = "notify_action";
    private static final String NOTIFI_JSON_KEY_NOTIFY_DATA = "notify_data";
    private static final String NOTIFI_JSON_KEY_TITLE = "title";
    private static final String NOTIFI_JSON_KEY_DES = "des";
    private static final String NOTIFI_JSON_KEY_NOTIFY_ID = "notify_id";

    /**
     * time node format is yyyy-MM-dd/HH:mm:ss
     */
    private static final String NOTIFI_JSON_KEY_STARTTIME = "start_time";
    private static final String NOTIFI_JSON_KEY_ENDTIME = "end_time";
    private static final String INVOKE_CLASS_NAME = "com.drarerix.rollingsky.AppActivity";

    public static final int NOTIFY_ACTION_OPEN = 1;  // open app
    /**
     * Each stored id is compared by exact string match; an empty store or a null id gives false.
     */
    private static boolean checkIsShow(String notifyId){
        String idStrings =  SharePreferenceHelper.getString(KEY_NOTIFICATION_SHOW_VERSION,"");
        Log.d("NotifyDebug", "hasShowIds: "+idStrings+"  currentId: "+notifyId);
        if(TextUtils.isEmpty(idStrings))
            return false;
        try {
            String[] idArray = idStrings.split(",");
            for(String id:idArray){
                if(TextUtils.equals(id,notifyId)){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * A missing, null or unparsable bound stays 0 and counts as no bound, so with neither bound
     * set this returns true. Times are parsed in the default time zone.
     */
    private static boolean checkNotifyTime(JSONObject jsonObject){
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss");
        long startTime = 0;
        long endTime = 0;
        if(jsonObject.has(NOTIFI_JSON_KEY_STARTTIME)&&!jsonObject.isNull(NOTIFI_JSON_KEY_STARTTIME)) {
            try {
                startTime = format.parse(jsonObject.getString(NOTIFI_JSON_KEY_STARTTIME)).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if(jsonObject.has(NOTIFI_JSON_KEY_ENDTIME)&&!jsonObject.isNull(NOTIFI_JSON_KEY_ENDTIME)){
            try {
                endTime = format.parse(jsonObject.getString(NOTIFI_JSON_KEY_ENDTIME)).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long now = System.currentTimeMillis();
        // The Calendar round trip gives back the same millisecond value as now.
        Calendar calendar =  Calendar.getInstance();
        calendar.setTimeInMillis(now);
        long calTime = calendar.getTimeInMillis();
        // Both bounds are inclusive: a time exactly at the start or the end passes.
        if(startTime>0&&calTime<startTime){
            return false;
        }

        if(endTime>0&&calTime>endTime){
            return false;
        }
        return true;

    }

    /**
     * Rebuilds the list by re-appending each stored id and then the new one, each followed by a
     * comma; for example, stored "a,b," plus "c" gives "a,b,c,". split drops the trailing empty
     * entry, and an id already present is appended again.
     */
    private static void saveShowNotifyId(String id){
        String notifyIds = SharePreferenceHelper.getString(KEY_NOTIFICATION_SHOW_VERSION,"");
        StringBuilder showIds = new StringBuilder();
        if(!TextUtils.isEmpty(notifyIds)){
            try {
                String[] ids = notifyIds.split(",");
                for(String idstr : ids){
                    showIds.append(idstr).append(",");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        showIds.append(id).append(",");
        Log.d("NotifyDebug", "saveShowNotifyId: "+showIds.toString());
        SharePreferenceHelper.setString(KEY_NOTIFICATION_SHOW_VERSION,showIds.toString());
    }

    private static void showNotification(Context context,int actionWhat, String actionData, String notifyTitle,String notifyDes,String version){
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(Utils.getPackageName(context), INVOKE_CLASS_NAME));

        // An action of 0 and empty data are left out, so the activity sees them as absent.
        if (actionWhat != 0) {
            intent.putExtra(BUNDLE_KEY_NOTIFY_ACTION, actionWhat);
        }

        if (!TextUtils.isEmpty(actionData)) {
            intent.putExtra(BUNDLE_KEY_NOTIFY_DATA, actionData);
        }
        intent.putExtra(BUNDLE_KEY_NOTIFICATION, true);
        intent.putExtra(BUNDLE_KEY_NOTIFICATION_VERSION,TextUtils.isEmpty(version)?"":version);
        // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier pending intent with this
        // code, so only the latest extras are delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(TextUtils.isEmpty(notifyTitle)?"":notifyTitle)
                .setContentText(TextUtils.isEmpty(notifyDes)?"":notifyDes);
        Notification notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = pendingIntent;
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID_REMIND_MESSAGE, notification);
        // The version string is what gets recorded, so a later checkIsShow matches only that same
        // string. A null version is stored as "null".
        saveShowNotifyId(version);
    }

    public static void checkAndShowNotification(Context context){
    }


    /**
     * Passing 5001 removes what showNotification posted.
     */
    public static void cancelNotification(Context context,int id){
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }



}
