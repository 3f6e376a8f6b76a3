/*
 * All values live in one private preferences file under fixed keys. The net uuid uses the same key
 * name that Settings uses in its own store.
 */
package com.drarerix.rollingsky.utils;

import android.content.Context;

/**
 * This process's own copy of the ids (file cache_utils), read where the shared preferences have
 * none. Each getter answers "" without a context or value.
 */
public class CacheUtils {
    private static final String FILE_NAME = "cache_utils";

    private static String get(Context context, String key) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getNetuuid(Context context) {
        return get(context, "key_net_uuid");
    }

    /**
     * Unlike the getters, this needs a non-null context. apply() writes to disk later but updates
     * memory at once, so a read right after already sees the new value.
     */
    public static void setNetuuid(Context context, String uuid) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString("key_net_uuid", uuid).apply();
    }

    public static String getUkey(Context context) {
        // The ukey is only read here, under key_public_sig.
        return get(context, "key_public_sig");
    }
}
