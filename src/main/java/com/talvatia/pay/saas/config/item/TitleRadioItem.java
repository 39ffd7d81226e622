package com.talvatia.pay.saas.config.item;

import com.talvatia.pay.saas.config.item.childitem.RadioModel;

/**
 * A setting chosen from the SettingConst list named by radioType.
 */
public class TitleRadioItem extends BaseItem {
    public String radioType;
    public RadioModel radioModel;

    {
        itemType = TYPE_RADIO;
    }
}
