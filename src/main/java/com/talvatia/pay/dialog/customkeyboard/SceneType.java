package com.talvatia.pay.dialog.customkeyboard;

/**
 * What the number keyboard types: an amount, or digits into a field (such as an order number).
 */
public enum SceneType {
    AMT_INPUT,
    EDIT_INPUT
}
