package com.talvatia.pay.dialog.customkeyboard;

/**
 * What the number keyboard is entering.
 */
public enum SceneType {
    AMT_INPUT,
    STOCK_CHECK,
    STOCK_QUERY,
    IN_PRODUCT,
    RETURN_PRODUCT
}
