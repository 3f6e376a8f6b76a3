package com.vivo.unionsdk.open;

/** Stand-in for vivo's union SDK: one payment as the SDK reports it. */
public class OrderResultInfo {
    private final String mCpOrderNumber;
    private final String mTransNo;
    private final String mOrderStatus;
    private final int mResultCode;

    public OrderResultInfo(String cpOrderNumber, String transNo, String orderStatus, int resultCode) {
        mCpOrderNumber = cpOrderNumber;
        mTransNo = transNo;
        mOrderStatus = orderStatus;
        mResultCode = resultCode;
    }

    public String getCpOrderNumber() {
        return mCpOrderNumber;
    }

    public String getTransNo() {
        return mTransNo;
    }

    public String getOrderStatus() {
        return mOrderStatus;
    }

    public int getResultCode() {
        return mResultCode;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{" + mCpOrderNumber + ", " + mTransNo + ", " + mOrderStatus + "}";
    }
}
