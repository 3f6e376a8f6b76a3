/*
 * Static store over one private SharedPreferences file for the crash handler's times and counts,
 * plus the app start time, which is kept only in memory. init must run first: until then every
 * getter answers 0 and every setter does nothing. Writes use commit, so the value is on disk
 * before the call returns, which matters when the process is about to die after a crash.
 */
package com.alterel.base.crash.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The crash handler's stored times and counts.
 */
public class CrashStatePrefs {

    private static final String PREFS_NAME = "crash_state";
    private static final String KEY_LAST_UPDATE_DB_TIME = "last_update_db_time";
    private static final String KEY_RECENT_CRASH_TIME = "recent_crash_time";
    private static final String KEY_LAST_CRASH_FEEDBACK_TIME = "last_crash_feedback_time";
    private static final String KEY_LAST_BUG_FEED_COUNT = "last_bug_feed_count";
    private static final String KEY_LAST_BUG_FEED_TIME = "last_bug_feed_time";

    private static SharedPreferences sPrefs;
    /**
     * Given to init and never put in the preferences, so it starts over with each process.
     */
    private static long sAppStartTime;

    public static void init(Context context, long appStartTime) {
        // The application context keeps the static field from holding on to an activity.
        sPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sAppStartTime = appStartTime;
    }

    public static long getAppStartTime() {
        return sAppStartTime;
    }

    public static long getLastUpdateDbTime() {
        return getLong(KEY_LAST_UPDATE_DB_TIME);
    }

    public static void saveRecentCrashTime(long milliSec) {
        putLong(KEY_RECENT_CRASH_TIME, milliSec);
    }

    public static long getLastCrashFeedbackTime() {
        return getLong(KEY_LAST_CRASH_FEEDBACK_TIME);
    }

    public static void setLastCrashFeedbackTime(long time) {
        putLong(KEY_LAST_CRASH_FEEDBACK_TIME, time);
    }

    public static int getLastBugFeedCount() {
        return sPrefs == null ? 0 : sPrefs.getInt(KEY_LAST_BUG_FEED_COUNT, 0);
    }

    public static void setLastBugFeedCount(int count) {
        if (sPrefs != null) {
            sPrefs.edit().putInt(KEY_LAST_BUG_FEED_COUNT, count).commit();
        }
    }

    public static long getLastBugFeedTime() {
        return getLong(KEY_LAST_BUG_FEED_TIME);
    }

    public static void setLastBugFeedTime(long time) {
        putLong(KEY_LAST_BUG_FEED_TIME, time);
    }

    /**
     * A missing key and a store that init has not set up both give 0.
     */
    private static long getLong(String key) {
        return sPrefs == null ? 0L : sPrefs.getLong(key, 0L);
    }

    private static void putLong(String key, long value) {
        if (sPrefs != null) {
            sPrefs.edit().putLong(key, value).commit();
        }
    }
}
