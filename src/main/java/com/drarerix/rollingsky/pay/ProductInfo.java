/*
 * Immutable value for one product as read from the product asset; every field is fixed at
 * construction and only read through getters.
 */
package com.drarerix.rollingsky.pay;

/**
 * A product on sale: id, title, price in fen and the price as shown. The raw product id is the
 * id the pay channel knows it by ("-1" for none).
 */
public class ProductInfo implements IProduct {
    private final String mProductId;
    private final String mRawProductId;
    private final String mTitle;
    private final double mPriceAmount;
    private final String mPriceInfo;

    public ProductInfo(String productId, String rawProductId, String title, double priceAmount, String priceInfo) {
        mProductId = productId;
        mRawProductId = rawProductId;
        mTitle = title;
        mPriceAmount = priceAmount;
        mPriceInfo = priceInfo;
    }

    @Override
    public String getProductId() {
        return mProductId;
    }

    public String getRawProductId() {
        return mRawProductId;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Price in fen, e.g. 600 for 6 yuan, held as the double parsed from the asset.
     */
    public double getPriceAmount() {
        return mPriceAmount;
    }

    public String getmPriceInfo() {
        return mPriceInfo;
    }
}
