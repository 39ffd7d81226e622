package com.talvatia.pay.saas.manager;

import com.talvatia.pay.saas.message.ShopCartMessage;
import com.talvatia.pay.saas.model.CartProductModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart of the screen in use: its lines, and the news (ShopCartMessage) that a line changed.
 */
public class ShopCartManager {
    private static final ShopCartManager INSTANCE = new ShopCartManager();
    private final List<CartProductModel> productList = new ArrayList<>();

    public static ShopCartManager getInstance() {
        return INSTANCE;
    }

    /** The lines themselves: views showing the cart keep this list. */
    public List<CartProductModel> getProductList() {
        return productList;
    }

    public void addProduct(CartProductModel model) {
        productList.add(model);
        notifyChange(model.getProductModel().getGoodsId());
    }

    public void notifyChange(long goodsId) {
        EventBus.getDefault().post(new ShopCartMessage(goodsId));
    }
}
