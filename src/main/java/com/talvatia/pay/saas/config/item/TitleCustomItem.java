package com.talvatia.pay.saas.config.item;

/**
 * An entry that opens its own screen, with a text shown beside it.
 */
public class TitleCustomItem extends BaseItem {
    public String itemValue;

    {
        itemType = TYPE_CUSTOM;
    }

    public TitleCustomItem() {
    }

    public TitleCustomItem(String title, String itemKey) {
        this.title = title;
        this.itemKey = itemKey;
    }
}
