package com.renberix.sdk.models;

/** Stand-in for the mediation SDK's info about a shown ad (its placement). */
public class AdInfo {
    private final String placementId;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
