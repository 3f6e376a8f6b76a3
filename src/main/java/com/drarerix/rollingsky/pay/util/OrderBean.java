/*
 * Immutable carrier for one order's fields on their way to VivoSign.createPayInfo, which copies
 * each one into the signed parameters and the VivoPayInfo builder; every value is a string as the
 * SDK takes it.
 */
package com.drarerix.rollingsky.pay.util;

/**
 * One order as vivo pay gets it: the game's order id, extra info, the URL vivo's server notifies,
 * the amount in fen, the product's name and description, and the buyer's role.
 */
public class OrderBean {
    private final String mCpOrderNumber;
    private final String mExtInfo;
    private final String mNotifyUrl;
    /**
     * Amount in fen as text, e.g. "600" for 6 yuan. VivoSign signs this exact text, so a form such
     * as "600.0" gives a different signature.
     */
    private final String mOrderAmount;
    private final String mProductName;
    private final String mProductDesc;
    /**
     * May be null: VivoSign then puts an empty role id and role name, which the empty-value rule
     * leaves out of the signature.
     */
    private final RoleInfoBean mRoleInfoBean;

    public OrderBean(String cpOrderNumber, String extInfo, String notifyUrl, String orderAmount,
                     String productName, String productDesc, RoleInfoBean roleInfoBean) {
        mCpOrderNumber = cpOrderNumber;
        mExtInfo = extInfo;
        mNotifyUrl = notifyUrl;
        mOrderAmount = orderAmount;
        mProductName = productName;
        mProductDesc = productDesc;
        mRoleInfoBean = roleInfoBean;
    }

    public String getCpOrderNumber() {
        return mCpOrderNumber;
    }

    public String getExtInfo() {
        return mExtInfo;
    }

    public String getNotifyUrl() {
        return mNotifyUrl;
    }

    public String getOrderAmount() {
        return mOrderAmount;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getProductDesc() {
        return mProductDesc;
    }

    public RoleInfoBean getRoleInfoBean() {
        return mRoleInfoBean;
    }
}
