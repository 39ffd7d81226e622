package com.talvatia.pay.saas.config.item;

import java.util.List;

/**
 * A settings group ("001" general, "002" product, ...) holding its items.
 */
public class TitleItem extends BaseItem {
    public List<BaseItem> itemValue;

    {
        itemType = TYPE_TITLE;
    }
}
