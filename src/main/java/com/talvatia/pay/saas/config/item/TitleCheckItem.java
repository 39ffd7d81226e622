/*
 * An on/off setting whose type tag is fixed by the instance initializer, so both constructors
 * produce check items.
 */
package com.talvatia.pay.saas.config.item;

/**
 * An on/off setting.
 */
public class TitleCheckItem extends BaseItem {
    public boolean itemValue;

    {
        itemType = TYPE_CHECK;
    }

    public TitleCheckItem() {
    }

    public TitleCheckItem(String title, String itemKey, boolean value) {
        this.title = title;
        this.itemKey = itemKey;
        this.itemValue = value;
    }
}
