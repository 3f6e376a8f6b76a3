package com.renberix.sdk.reward;

import java.util.Map;

/** Stand-in for the mediation SDK's reward video request. */
public class TBVivaRewardRequest {
    final String placementId;

    public TBVivaRewardRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
