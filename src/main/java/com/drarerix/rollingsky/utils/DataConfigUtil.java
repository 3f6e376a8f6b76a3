/*
 * initAssetsConfigDataUtil keeps the application context and loads the properties into one shared
 * static table. Every getter reads that table with "" as the default. Calls made before loading,
 * or for absent keys, therefore see empty values rather than null.
 */
package com.drarerix.rollingsky.utils;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The game's config, read once from the asset data_config.properties: the pay host (PayHost),
 * GameCode, ChannelId, the log switch (LogOpen) and vivo's app id and key. Until it is read every
 * value is "" and logging is off.
 */
public class DataConfigUtil {
    private static final String CONFIG_FILE = "data_config.properties";
    private static final Properties sConfig = new Properties();
    private static Context sContext;

    public static synchronized void initAssetsConfigDataUtil(Context context) {
        // The application context is kept rather than the one passed in, so an activity given here
        // is not held.
        sContext = context.getApplicationContext();
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            // The file is read as UTF-8 so non-ASCII values load intact. A missing or unreadable
            // asset is logged and leaves the table as it was.
            sConfig.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**
     * The application context given to initAssetsConfigDataUtil.
     */
    public static Context getContext() {
        return sContext;
    }

    public static String getStringByKey(String key) {
        return sConfig.getProperty(key, "");
    }

    public static String getPayHost() {
        return getStringByKey("PayHost");
    }

    public static boolean isLogOpen() {
        // Only "true", in any letter case, turns logging on; "yes" or "1" leaves it off.
        return Boolean.parseBoolean(getStringByKey("LogOpen"));
    }
}
