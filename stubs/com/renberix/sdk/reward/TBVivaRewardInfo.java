package com.renberix.sdk.reward;

/** Stand-in for the mediation SDK's reward verification info. */
public class TBVivaRewardInfo {
}
