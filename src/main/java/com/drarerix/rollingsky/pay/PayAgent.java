/*
 * Base for one payment channel: AbsPayAgentHolder forwards the activity lifecycle to it, pay
 * starts a purchase, and getProductInfo reads through an AbsProductInfoGenerator that must be set
 * beforehand.
 */
package com.drarerix.rollingsky.pay;

import android.app.Activity;
import android.content.Intent;

/**
 * One way to pay: starts purchases of its products and follows the host activity's lifecycle.
 */
public abstract class PayAgent {
    /**
     * Null until setProductInfoGenerator is called; until then getProductInfo answers null.
     */
    private AbsProductInfoGenerator mProductInfoGenerator;
    private PayCallback mPayCallback;

    /**
     * Buys product id; the outcome goes to callback.
     */
    public abstract void pay(String id, int key, PayCallback callback);

    public void setPayCallBack(PayCallback callback) {
        mPayCallback = callback;
    }

    public void setProductInfoGenerator(AbsProductInfoGenerator generator) {
        mProductInfoGenerator = generator;
    }

    /**
     * Null for an unknown id or before the products are set.
     */
    public ProductInfo getProductInfo(String id) {
        return mProductInfoGenerator == null ? null : mProductInfoGenerator.getProductInfo(id);
    }

    /**
     * The game server's answer to consuming order cpOrderNum: state tells whether it was consumed,
     * payway how the order was paid.
     */
    public void onConsume(boolean state, String cpOrderNum, int payway) {
    }

    public abstract void onCreate(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * Abstract, like the lifecycle calls above, so every agent must implement them, even as
     * no-ops.
     */
    public abstract void onNewIntent(Intent intent);

    /**
     * Empty by default, so an agent that starts no activity for a result can leave it as is;
     * AbsPayAgentHolder calls it on every agent.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * True when the agent took the back key.
     */
    public abstract boolean onBackPressed(Activity activity);
}
