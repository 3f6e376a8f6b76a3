package com.ijinshan.cloudconfig.callback;

/**
 * Stand-in for the cloud-config library's host callback: what the app tells the library about
 * itself, sent with each pull.
 */
public interface InnerCallBack {
    String getApkVersion();

    String getPkgName();

    String getChannelId();

    String getLanParams();
}
