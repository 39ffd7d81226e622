package com.talvatia.pay.saas.model;

/**
 * A product line that changed since the order was last printed: changeType 1 added, 2 deleted.
 */
public class ChangeOrderProductModel {
    public static final int ADDED = 1;
    public static final int DELETED = 2;

    private final OrderProductModel productModel;
    private final int changeType;

    public ChangeOrderProductModel(OrderProductModel productModel, int changeType) {
        this.productModel = productModel;
        this.changeType = changeType;
    }

    public OrderProductModel getProductModel() {
        return productModel;
    }

    public int getChangeType() {
        return changeType;
    }
}
