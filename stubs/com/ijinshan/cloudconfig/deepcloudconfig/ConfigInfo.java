package com.ijinshan.cloudconfig.deepcloudconfig;

/**
 * Stand-in for the cloud-config library's config entry: a category, a key and its JSON data.
 */
public class ConfigInfo {
    private final int mCategory;
    private final String mKey;
    private final String mData;

    ConfigInfo(int category, String key, String data) {
        this.mCategory = category;
        this.mKey = key;
        this.mData = data;
    }

    boolean matches(int category, String key) {
        return mCategory == category && mKey.equals(key);
    }

    public String getData() {
        return mData;
    }
}
