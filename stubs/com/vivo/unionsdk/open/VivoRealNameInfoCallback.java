package com.vivo.unionsdk.open;

/** Stand-in for vivo's union SDK: the answer to a real-name query. */
public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean isRealName, int age);

    void onGetRealNameInfoFailed();
}
