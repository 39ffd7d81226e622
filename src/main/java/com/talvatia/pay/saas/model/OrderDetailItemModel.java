package com.talvatia.pay.saas.model;

/**
 * A text row of an order's price list (such as the memo): title and content, their colours and
 * sizes (sp), and the space above it (dp).
 */
public class OrderDetailItemModel implements PriceModel {
    public final String title;
    public final String content;
    public final int titleColor;
    public final int contentColor;
    public int titleSize = 14;
    public int contentSize = 14;
    public int topMargin;

    public OrderDetailItemModel(String title, String content, int titleColor, int contentColor) {
        this.title = title;
        this.content = content;
        this.titleColor = titleColor;
        this.contentColor = contentColor;
    }

    @Override
    public int getType() {
        return TYPE_ITEM;
    }
}
