/*
 * Declares only the contract; each subclass decides what every call does. Answers such as isLoaded
 * and getAdList depend on the subclass, and win and loss notices carry an integer ECPM.
 */
package com.renberix.vivagd;

import android.app.Activity;

import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.List;
import java.util.Map;

/**
 * A GDT native ad source behind the mediation SDK's custom native adapter: loads, holds the loaded
 * ads, and passes the bidding result on to them.
 */
public abstract class NativeCustomAdapter {
    public abstract void loadAd(String placementId, Map<String, Object> options, Map<String, Object> localParams);

    public abstract void onResume(Activity activity);

    public abstract boolean isLoaded();

    public abstract List<TBVivaNativeData> getAdList();

    public abstract void destroy();

    public abstract void sendWinNotice(int ecpm);

    public abstract void sendLossNotice(int ecpm);
}
