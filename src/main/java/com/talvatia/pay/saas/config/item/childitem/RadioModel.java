package com.talvatia.pay.saas.config.item.childitem;

/**
 * One option of a radio setting: key identifies it, text is shown, value is what the setting
 * takes (a number or a text).
 */
public class RadioModel {
    public String key;
    public String text;
    public Object value;
    public Object extraValue;
    public boolean checked;

    public RadioModel(String key, String text, Object value) {
        this.key = key;
        this.text = text;
        this.value = value;
    }
}
