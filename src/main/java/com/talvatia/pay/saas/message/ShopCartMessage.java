package com.talvatia.pay.saas.message;

import com.talvatia.pay.baselibrary.Messaage.BaseMessage;

/**
 * The cart of a scene changed (what 6).
 */
public class ShopCartMessage extends BaseMessage {
    public int sceneType;

    public ShopCartMessage(int sceneType) {
        super(6);
        this.sceneType = sceneType;
    }
}
