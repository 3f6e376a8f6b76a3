/*
 * Holds a shared download-confirm listener that turns a GDT download request into an OK/cancel
 * dialog. Also holds a parser that pulls the detail code out of GDT error text.
 */
package com.renberix.vivagd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * The GDT channel's helpers for its adapters.
 */
public final class GDTAdapterProxy {

    /**
     * Asks the user before a GDT ad starts an app download: OK confirms, cancel or back cancels.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, final DownloadConfirmCallBack callBack) {
            // The dialog is built on the activity GDT passes in, so that activity must still be
            // able to show windows.
            new AlertDialog.Builder(activity)
                    .setMessage("确认下载应用？")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Exactly one result reaches GDT per dialog. A button click dismisses
                            // the dialog without firing the cancel listener, so OK and cancel
                            // never both report.
                            callBack.onConfirm();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callBack.onCancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Back cancels the dialog, which reports the same way as the cancel
                            // button.
                            callBack.onCancel();
                        }
                    })
                    .show();
        }
    };

    /**
     * GDT ends an error message with its detail code after "详细码：" (for example
     * "没有广告，详细码：102006" gives "102006"); null when the message has none.
     */
    public static String getDetailCode(String errorMsg) {
        if (errorMsg == null) {
            return null;
        }
        int index = errorMsg.indexOf("详细码：");
        // Only the first marker counts, and the text after it is trimmed. A message that ends
        // right at the marker gives "" rather than null.
        return index < 0 ? null : errorMsg.substring(index + "详细码：".length()).trim();
    }
}
