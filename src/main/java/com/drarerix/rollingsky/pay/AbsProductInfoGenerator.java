/*
 * Base for loading a pay type's product list; subclasses fill mProducts, and getProductInfo looks
 * ids up in it.
 */
package com.drarerix.rollingsky.pay;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The products of one pay type, by product id.
 */
public abstract class AbsProductInfoGenerator {
    /**
     * LinkedHashMap keeps the products in insertion order for any walk over the map.
     */
    protected final Map<String, ProductInfo> mProducts = new LinkedHashMap<>();

    /**
     * Loads the products of payType from the app's assets, replacing those held.
     */
    public abstract void setInfodataFromAsset(Context context, int payType);

    /**
     * Null for an unknown id.
     */
    public ProductInfo getProductInfo(String productId) {
        return mProducts.get(productId);
    }
}
