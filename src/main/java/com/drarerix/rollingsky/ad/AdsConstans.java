/*
 * Fixed ad SDK settings kept as compile-time constants: an app id, a package name, a video count
 * and a video slot id.
 */
package com.drarerix.rollingsky.ad;

public class AdsConstans {
    public static final String TOUTIAO_API_APPID = "YOUR_TOUTIAO_APP_ID";
    public static final String TOUTIAO_API_PACKAGE = "com.drarerix.rollingsky_cn";
    public static final int TOUTIAO_API_VIDEO_NUMBER = 3;
    public static final String TOUTIAO_API_VIDEO_ID = "902621675";
}
