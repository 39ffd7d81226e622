package com.talvatia.pay.saas.model;

/**
 * One row of an order's price list: a product line (type 1), a title, an amount or a text item.
 */
public interface PriceModel {
    int TYPE_PRODUCT = 1;
    int TYPE_TITLE = 2;
    int TYPE_OFFER = 3;
    int TYPE_ITEM = 4;

    int getType();
}
