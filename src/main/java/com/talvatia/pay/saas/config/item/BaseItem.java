package com.talvatia.pay.saas.config.item;

/**
 * One entry of a settings group. itemType names the subclass, so the stored JSON can be read back
 * into the same kind of item.
 */
public class BaseItem {
    public static final String TYPE_TITLE = "title";
    public static final String TYPE_CHECK = "check";
    public static final String TYPE_CHECK_VAL = "checkVal";
    public static final String TYPE_CUSTOM = "custom";
    public static final String TYPE_INPUT = "input";
    public static final String TYPE_RADIO = "radio";

    public String itemType;
    public String title;
    public String itemKey;
    public boolean showableUI = true;
}
