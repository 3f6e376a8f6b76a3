package com.renberix.sdk.model;

/** Stand-in for the mediation SDK's strategy entry: a channel, an ad type, or a custom adapter. */
public class AdInfo2 {
    private final int channelId;
    private final String channelName;
    private final int adType;
    private final String customAdapterClassName;
    private final String customInitClassName;

    public AdInfo2(int channelId, String channelName, int adType, String customAdapterClassName, String customInitClassName) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.adType = adType;
        this.customAdapterClassName = customAdapterClassName;
        this.customInitClassName = customInitClassName;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getAdType() {
        return adType;
    }

    public boolean isCustom() {
        return customAdapterClassName != null;
    }

    public String getCustomAdapterClassName() {
        return customAdapterClassName;
    }

    public String getCustomInitClassName() {
        return customInitClassName;
    }
}
