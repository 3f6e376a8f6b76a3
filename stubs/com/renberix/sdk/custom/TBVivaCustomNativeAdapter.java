package com.renberix.sdk.custom;

import com.renberix.sdk.models.AdInfo;

/**
 * Stand-in for the mediation SDK's custom native adapter, the host side that builds a network
 * adapter: it holds what the SDK's strategy asks for (count, bidding type, bidding token) and the
 * info of the ad it serves.
 */
public class TBVivaCustomNativeAdapter {
    private final AdInfo adInfo;
    private final int adCount;
    private final int biddingType;
    private final String hbResponseStr;

    public TBVivaCustomNativeAdapter(AdInfo adInfo, int adCount, int biddingType, String hbResponseStr) {
        this.adInfo = adInfo;
        this.adCount = adCount;
        this.biddingType = biddingType;
        this.hbResponseStr = hbResponseStr;
    }

    public AdInfo getAdInFo() {
        return adInfo;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getBiddingType() {
        return biddingType;
    }

    public String getHbResponseStr() {
        return hbResponseStr;
    }
}
