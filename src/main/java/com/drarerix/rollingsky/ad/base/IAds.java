/*
 * Contract for one ad unit: prepare loads it, canShow tells whether show can display it, and the
 * host forwards its lifecycle, back key and activity results.
 */
package com.drarerix.rollingsky.ad.base;

import android.app.Activity;
import android.content.Intent;

/**
 * One ad unit: loading, showing, the host activity's lifecycle and its results.
 */
public interface IAds {
    void prepare();

    boolean show();

    boolean canShow();

    boolean onBackPressed();

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onResume(Activity activity);

    void onPaused(Activity activity);

    void onDestroy(Activity activity);

    void setListener(IAdListener listener);

    boolean activityResult(int requestCode, int resultCode, Intent data);
}
