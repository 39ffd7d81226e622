package com.talvatia.pay.saas.config.item.childitem;

/**
 * One input row: its label, the value as text, the unit shown after it and the longest input.
 */
public class InputModel {
    public String title;
    public String value;
    public String unit;
    public int maxLength;
    public boolean showable = true;

    public InputModel(String title, String value, String unit, int maxLength) {
        this.title = title;
        this.value = value;
        this.unit = unit;
        this.maxLength = maxLength;
    }
}
