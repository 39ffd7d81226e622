package com.talvatia.pay.saas.config.item;

import com.talvatia.pay.saas.config.item.childitem.RadioModel;

/**
 * An on/off setting with a chosen option, e.g. expiry notice on and "7" days.
 */
public class TitleCheckValItem extends BaseItem {
    public boolean itemValue;
    public RadioModel radioModel;

    {
        itemType = TYPE_CHECK_VAL;
    }
}
