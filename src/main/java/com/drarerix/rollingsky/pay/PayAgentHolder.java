/*
 * Keeps one lazily made holder whose agents are set only by init. createInstance builds the object
 * but never calls init, so init must run before the agents are read. The two static support flags
 * are fixed for this build and never consult the agents.
 */
package com.drarerix.rollingsky.pay;

/**
 * This build's agents: vivo pay as the third-party agent, no SMS agent.
 */
public class PayAgentHolder extends AbsPayAgentHolder {
    private static PayAgentHolder sInstance;

    private PayAgentHolder() {
    }

    /**
     * The one holder; its agents exist once init has run.
     */
    public static synchronized PayAgentHolder createInstance() {
        if (sInstance == null) {
            sInstance = new PayAgentHolder();
        }
        return sInstance;
    }

    public static boolean isSupportThirdPartyPay() {
        return true;
    }

    public static boolean isSupportMobilePay() {
        return false;
    }

    @Override
    public void init() {
        mThirdPartyPay = VivoPay.getInstance();
        mSMSPay = null;
    }
}
