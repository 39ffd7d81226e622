package com.talvatia.pay.saas.cart;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvatia.pay.saas.adapter.CartNewProductAdapter;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DBOrderModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.PromotionModel;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * Cart rules: what may be bought, parking the cart, and the cart as order lines.
 */
public class CartHelps {

    /** One parked line: the product and its count. */
    public static class PendingLine {
        public long goodsId;
        public double count;
    }

    private static final Gson gson = new Gson();

    /**
     * What the cart rows' buttons do: the count takes the line out, plus adds one (within the
     * stock).
     */
    public static class CartLineListener implements CartNewProductAdapter.DeleteCartItemListener {
        @Override
        public void deleteItem(int index, CartProductModel model) {
            ShopCartManager.getInstance().removeIndexProduct(index);
        }

        @Override
        public void addProduct(int index, CartProductModel model) {
            double newCount = model.getCount() + 1;
            if (isCanBuyCount(model.getProductModel(), newCount, model.getCount()) < 0) {
                return;
            }
            model.setCount(newCount);
            ShopCartManager.getInstance().refreshProduct(index, model);
        }
    }

    /**
     * Parks the cart as a pending order (its lines, count and amount) under the name, or under its
     * number when the name is empty.
     */
    public static void peedingOrder(String name) {
        List<PendingLine> lines = new ArrayList<>();
        for (CartProductModel model : ShopCartManager.getInstance().getProductList()) {
            PendingLine line = new PendingLine();
            line.goodsId = model.getProductModel().getGoodsId();
            line.count = model.getCount();
            lines.add(line);
        }
        DBOrderModel order = new DBOrderModel();
        order.setTimeCrt(System.currentTimeMillis());
        order.setTotalCount(ShopCartManager.getInstance().getTotalCount());
        order.setProductSize(lines.size());
        order.setTotalAmt(ShopCartManager.getInstance().getPayAmt());
        order.setCashier(LoginCtrl.getInstance().getUserModel().getCashierId());
        order.setJson(gson.toJson(lines));
        SqliteProductManager.getInstance().savePendingOrder(order, name);
    }

    /**
     * Puts a parked order back into the cart (with the products as the store has them now) and
     * drops it from the parked ones; answers how many of its lines no longer exist.
     */
    public static int recallPendingOrder(DBOrderModel order) {
        List<PendingLine> lines = gson.fromJson(order.getJson(), new TypeToken<List<PendingLine>>() {
        }.getType());
        int missing = 0;
        ShopCartManager.getInstance().clearProducts(false);
        for (PendingLine line : lines) {
            ProductModel product = SqliteProductManager.getInstance().findProduct(line.goodsId);
            if (product == null) {
                missing++;
                continue;
            }
            ShopCartManager.getInstance().addProduct(new CartProductModel(line.count, product), false);
        }
        SqliteProductManager.getInstance().deletePendingOrder(order.getId());
        ShopCartManager.getInstance().notifyChange();
        return missing;
    }

    /** The cart's lines as the order's lines. */
    public static void orderProductToParams(List<CartProductModel> products, OrderParams params) {
        for (CartProductModel model : products) {
            OrderParams.DetailParams detail = new OrderParams.DetailParams();
            detail.goodsId = model.getProductModel().getGoodsId();
            detail.goodsName = model.getProductModel().getGoodsName();
            detail.goodsNumber = model.getCount();
            detail.goodsPrice = model.getProductModel().getGoodsSpecsPrice();
            detail.goodsDisPrice = model.getProductModel().getCashierDisAmt();
            detail.dishCashierId = model.getDishCashierId();
            params.detailList.add(detail);
        }
    }

    /**
     * How many more of the product may be bought when its count goes from oldCount to newCount:
     * -1 (with a toast) when the stock of a product that is not oversold would not cover it.
     */
    public static double isCanBuyCount(ProductModel product, double newCount, double oldCount) {
        if (!product.isOverSold() && newCount > product.getGoodsCount()) {
            AppInfoUtils.toast("库存不足，剩余" + StringHelp.formatDoubleCount(product.getGoodsCount()));
            return -1;
        }
        return newCount - oldCount;
    }

    /** The promotion still applies while the cart holds fewer of the product than its limit. */
    public static boolean isCanPromotion(ProductModel product, PromotionModel promotion) {
        return promotion != null
                && ShopCartManager.getInstance().getCountByProductId(product.getId()) < promotion.getLimitCount();
    }

    /** Adds one more of the product under its promotion, while the promotion still applies. */
    public static void addPromotionProduct(Activity activity, ProductModel product, PromotionModel promotion) {
        if (!isCanPromotion(product, promotion)) {
            AppInfoUtils.toast("已达到促销限购数量");
            return;
        }
        ShopCartManager.getInstance().addProduct(product, 1);
    }
}
