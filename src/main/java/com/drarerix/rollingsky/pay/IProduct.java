/*
 * Anything that can name the product id it stands for.
 */
package com.drarerix.rollingsky.pay;

public interface IProduct {
    String getProductId();
}
