package com.renberix.sdk;

import android.content.Context;

import java.util.Map;

/** Stand-in for the mediation SDK's entry: keeps its settings and the app id it was started with. */
public final class TBVivaAd {
    private static final TBVivaAd INSTANCE = new TBVivaAd();

    private Map<String, String> customMap;
    private boolean adult;
    private boolean personalized;
    private Context context;
    private String appId;

    public static TBVivaAd sharedAds() {
        return INSTANCE;
    }

    public void initCustomMap(Map<String, String> map) {
        customMap = map;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        personalized = on;
    }

    public void startWithAppId(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }
}
