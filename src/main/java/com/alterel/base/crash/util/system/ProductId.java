/*
 * Enum of product kinds; each constant carries the matching int constant from ConflictCommons,
 * which getValue reads back.
 */
package com.alterel.base.crash.util.system;

public enum ProductId {
    CN(ConflictCommons.PRODUCT_ID_CN),
    OU(ConflictCommons.PRODUCT_ID_OU),
    CN_PAD(ConflictCommons.PRODUCT_ID_CN_PAD),
    OU_PAD(ConflictCommons.PRODUCT_ID_OU_PAD);

    private final int value;

    ProductId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
