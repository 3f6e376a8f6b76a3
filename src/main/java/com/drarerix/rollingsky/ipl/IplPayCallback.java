/*
 * Reports the payment outcomes for one product to native code, keyed by the product id given at
 * construction. Failure and cancel both report 200, sending order info reports 100, and success
 * reports nothing.
 */
package com.drarerix.rollingsky.ipl;

import android.app.Activity;

import com.drarerix.rollingsky.AppActivity;
import com.drarerix.rollingsky.PublicMethodUtil;
import com.drarerix.rollingsky.pay.IProduct;
import com.drarerix.rollingsky.pay.PayCallback;
import com.drarerix.rollingsky.util.NativeUtil;
import com.drarerix.rollingsky.utils.PayConsumeOrder;

public class IplPayCallback implements PayCallback {
    String mProductID = "";
    public IplPayCallback(String id){
        super();
        mProductID = id;
    }

    @Override
    public void onPaySuccess(IProduct product, int id, String... extInfo) {

    }

    @Override
    public void onPayFailed(IProduct product, int id, String... reason) {
        NativeUtil.getInstance().callPayCallback(mProductID, 200);
    }

    @Override
    public void onPayCancel(IProduct product, int id, String... reason) {
        NativeUtil.getInstance().callPayCallback(mProductID, 200);
    }

    @Override
    public void onSendOrderInfo(IProduct product, int msg) {
        NativeUtil.getInstance().callPayCallback(mProductID, 100);
        PublicMethodUtil.IPublicMethod iPublicMethod = PublicMethodUtil.getInst().getiPublicMethod();
        if (iPublicMethod == null){
            return;
        }
        // Consuming the order needs both the public-method object, which supplies the order id,
        // and a live activity. Without either one, the step is skipped after the 100 callback has
        // already gone out.
        Activity ctx = AppActivity.getActivityRef();
        if (ctx != null) {
            PayConsumeOrder.getInstance(ctx).AsyncConsumeVivo(iPublicMethod.getOrderId(),"4","2");
        }
    }
}
