package com.talvatia.pay.saas.config.item;

import com.talvatia.pay.saas.config.item.childitem.InputModel;

import java.util.List;

/**
 * A setting edited as text (or a seek bar), with an optional switch.
 */
public class TitleInputItem extends BaseItem {
    public List<InputModel> itemValue;
    public boolean onOff;

    {
        itemType = TYPE_INPUT;
    }
}
