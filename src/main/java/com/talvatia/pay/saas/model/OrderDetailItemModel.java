package com.talvatia.pay.saas.model;

/**
 * A text row of an order's detail (the remark, ...) with its colours and sizes.
 */
public class OrderDetailItemModel extends PriceModel {
    public final String title;
    public final String content;
    public final int titleColorRes;
    public final int contentColorRes;
    public int contentSize;
    public int titleSize;
    public int topMargin;

    public OrderDetailItemModel(String title, String content, int titleColorRes, int contentColorRes) {
        this.title = title;
        this.content = content;
        this.titleColorRes = titleColorRes;
        this.contentColorRes = contentColorRes;
    }

    @Override
    public int getType() {
        return 4;
    }
}
