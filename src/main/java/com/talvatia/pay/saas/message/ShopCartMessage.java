package com.talvatia.pay.saas.message;

import com.talvatia.pay.baselibrary.Messaage.BaseMessage;

/**
 * A line of the cart changed (6): the product's goods id.
 */
public class ShopCartMessage extends BaseMessage {
    public long goodsId;

    public ShopCartMessage(long goodsId) {
        super(6);
        this.goodsId = goodsId;
    }
}
