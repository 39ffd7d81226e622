package com.talvatia.pay.saas.model;

/**
 * A product line added (1) to or taken (2) from an order since it was printed last.
 */
public class ChangeOrderProductModel {
    public final OrderProductModel productModel;
    public final int changeType;

    public ChangeOrderProductModel(OrderProductModel productModel, int changeType) {
        this.productModel = productModel;
        this.changeType = changeType;
    }
}
