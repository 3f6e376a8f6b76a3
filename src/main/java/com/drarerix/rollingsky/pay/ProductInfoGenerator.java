/*
 * Loads the product list for one pay type and replaces whatever was loaded before. The asset name
 * is built from the number, so payType 3 reads pay_products_3.json.
 */
package com.drarerix.rollingsky.pay;

import android.content.Context;

import com.drarerix.rollingsky.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the asset pay_products_&lt;payType&gt;.json: an array of {"id", "title", "price" (fen),
 * "priceText", and optionally "rawId"}. A missing or broken file leaves no products.
 */
public class ProductInfoGenerator extends AbsProductInfoGenerator {

    @Override
    public void setInfodataFromAsset(Context context, int payType) {
        // Cleared first so products of an earlier pay type never mix in; a failure before the loop
        // leaves the list empty.
        mProducts.clear();
        try (InputStream in = context.getAssets().open("pay_products_" + payType + ".json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            JSONArray products = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                String id = p.getString("id");
                // A missing rawId falls back to the id itself. A missing id, title, price or
                // priceText throws and ends the loop, keeping the products already put.
                mProducts.put(id, new ProductInfo(id, p.optString("rawId", id), p.getString("title"),
                        p.getDouble("price"), p.getString("priceText")));
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
