package com.qq.e.comm.compliance;

import android.app.Activity;

/** Stand-in for the GDT ad SDK's hook that asks the user before an app download starts. */
public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
