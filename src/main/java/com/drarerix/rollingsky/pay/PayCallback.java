/*
 * Receives a purchase's result; the variadic strings carry whatever extra details the channel
 * gives and may be empty.
 */
package com.drarerix.rollingsky.pay;

/**
 * Outcome of a purchase. id is the pay channel's code.
 */
public interface PayCallback {
    void onPaySuccess(IProduct product, int id, String... extInfo);

    void onPayFailed(IProduct product, int id, String... reason);

    void onPayCancel(IProduct product, int id, String... reason);

    /**
     * The order is paid and its id is stored; it is next to be consumed.
     */
    void onSendOrderInfo(IProduct product, int msg);
}
