/*
 * Contract for one ad unit tied to a host Activity: it is prepared, checked with canShow, shown,
 * fed lifecycle and back-press events, and reports results to its listener.
 */
package com.drarerix.rollingsky.ad;

import android.app.Activity;

import com.drarerix.rollingsky.ad.base.IAdListener;

public interface IAds {
    public void prepare(Activity activity);
    public boolean show(Activity activity);
    public boolean canShow();
    public boolean onBackPressed();
    public void onCreate(Activity activity);
    public void onStart(Activity activity);
    public void onStop(Activity activity);
    public void onResume(Activity activity);
    public void onPaused(Activity activity);
    public void onDestroy(Activity activity);

    public void setListener(IAdListener listener);
}
