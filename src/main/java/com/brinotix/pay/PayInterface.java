/*
 * Contract for a platform pay logic: one-time init, a purchase by product id with or without a
 * notify URL, and a subscription flag.
 */
package com.brinotix.pay;

/**
 * A pay logic behind GzPay: what Unity's pay calls reach.
 */
public interface PayInterface {
    void payInit();

    void payOfProductID(String payID, String description, int priceCents, String currency);

    void payOfProductID(String payID, String description, int priceCents, String currency, String notify_Url);

    boolean isClientSubscribeLogic();
}
