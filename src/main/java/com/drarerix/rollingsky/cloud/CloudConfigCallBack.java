/*
 * Supplies app details to the cloud config SDK through InnerCallBack. Version and channel are read
 * from NativeUtil on each call and logged. The package name and language prefix are fixed, and the
 * device-ID and version queries return null.
 */
package com.drarerix.rollingsky.cloud;

import com.ijinshan.cloudconfig.callback.InnerCallBack;
import com.drarerix.rollingsky.util.CMLog;
import com.drarerix.rollingsky.util.NativeUtil;

public class CloudConfigCallBack implements InnerCallBack {

    public String getApkVersion() {
        String version = NativeUtil.getInstance().getVersionCode();
        CMLog.info("CloudConfigCallBack", "getApkVersion = " + version);
        return version;
    }

    public String getPkgName() {
        return "com.drarerix.rollingsky_cn";
    }

    public String getChannelId() {
        String channel = NativeUtil.getInstance().getChannel();
        CMLog.info("CloudConfigCallBack", "getChannelId = " + channel);
        return channel;
    }

    public String getImei() {
        return null;
    }

    public String getGaid() {
        return null;
    }

    public String getPicksVersion() {
        return null;
    }

    /**
     * Discards every report it is given; nothing is stored or sent.
     */
    public void reportInfoc(String tableName, int category, String key, String value) {
    }

    public String getLanParams() {
        return "zh_";
    }
}
