package com.talvatia.pay.saas.message;

import com.talvatia.pay.baselibrary.Messaage.BaseMessage;

/**
 * The cart changed (what 6): the cart of a scene, or the lines of one product (stock pages).
 */
public class ShopCartMessage extends BaseMessage {
    public int sceneType;
    public long goodsId;

    public ShopCartMessage(int sceneType) {
        super(6);
        this.sceneType = sceneType;
    }

    public ShopCartMessage(long goodsId) {
        super(6);
        this.goodsId = goodsId;
    }
}
