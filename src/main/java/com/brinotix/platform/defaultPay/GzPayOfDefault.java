/*
 * Default pay logic that logs on init and sends every purchase to PayConfirmDialog.payShopping.
 */
package com.brinotix.platform.defaultPay;

import com.brinotix.GzPay;
import com.brinotix.pay.PayInterface;
import com.drarerix.rollingsky.ui.PayConfirmDialog;

/**
 * This build's pay logic: a purchase enters the project's purchase flow with GzPay's activity,
 * which reports the result to Unity. Description, price and currency come from the product list.
 */
public class GzPayOfDefault implements PayInterface {

    @Override
    public void payInit() {
        GzPay.Log("GzPayOfDefault init");
    }

    @Override
    public void payOfProductID(String payID, String description, int priceCents, String currency) {
        // Description, price and currency are not used here; only payID and GzPay.aca go on, with
        // 0 as the last argument.
        PayConfirmDialog.payShopping(payID, GzPay.aca, 0);
    }

    @Override
    public void payOfProductID(String payID, String description, int priceCents, String currency, String notify_Url) {
        // notify_Url is dropped, so both overloads behave the same.
        payOfProductID(payID, description, priceCents, currency);
    }

    @Override
    public boolean isClientSubscribeLogic() {
        // Answers false: no client-side subscription logic in this build.
        return false;
    }
}
