/*
 * Base for a build's pay setup: init fills mThirdPartyPay and mSMSPay, and the host activity calls
 * the lifecycle methods here. Each of those methods walks both agents in a fixed order,
 * third-party first, and skips any agent that is null.
 */
package com.drarerix.rollingsky.pay;

import android.app.Activity;
import android.content.Intent;

/**
 * Holds the build's pay agents (third-party and SMS, either may be absent) and passes the
 * activity's lifecycle on to each.
 */
public abstract class AbsPayAgentHolder {
    /**
     * Protected so that a subclass's init can assign them; an agent left null is skipped by every
     * forward.
     */
    protected PayAgent mThirdPartyPay;
    protected PayAgent mSMSPay;

    /**
     * Creates the agents.
     */
    public abstract void init();

    public PayAgent getThirdPartyPay() {
        return mThirdPartyPay;
    }

    public PayAgent getSMSPay() {
        return mSMSPay;
    }

    /**
     * Builds a new array on every call from the current fields, so an agent assigned after init is
     * still reached.
     */
    private PayAgent[] agents() {
        return new PayAgent[] {mThirdPartyPay, mSMSPay};
    }

    public void onCreate(Activity activity) {
        // Before init both fields are null, and every forward does nothing.
        for (PayAgent agent : agents()) {
            if (agent != null) {
                agent.onCreate(activity);
            }
        }
    }

    public void onRestart(Activity activity) {
        for (PayAgent agent : agents()) {
            if (agent != null) {
                agent.onRestart(activity);
            }
        }
    }

    public void onStart(Activity activity) {
        for (PayAgent agent : agents()) {
            if (agent != null) {
                agent.onStart(activity);
            }
        }
    }

    public void onResume(Activity activity) {
        for (PayAgent agent : agents()) {
            if (agent != null) {
                agent.onResume(activity);
            }
        }
    }

    public void onPause(Activity activity) {
        for (PayAgent agent : agents()) {
            if (agent != null) {
                agent.onPause(activity);
            }
        }
    }

    public void onStop(Activity activity) {
        for (PayAgent agent : agents()) {
            if (agent != null) {
                agent.onStop(activity);
            }
        }
    }

    public void onDestroy(Activity activity) {
        for (PayAgent agent : agents()) {
            if (agent != null) {
                agent.onDestroy(activity);
            }
        }
    }

    public void onNewIntent(Intent intent) {
        for (PayAgent agent : agents()) {
            if (agent != null) {
                agent.onNewIntent(intent);
            }
        }
    }

    /**
     * Every non-null agent gets each result whatever its requestCode, so an agent has to tell its
     * own codes apart.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (PayAgent agent : agents()) {
            if (agent != null) {
                agent.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }
}
