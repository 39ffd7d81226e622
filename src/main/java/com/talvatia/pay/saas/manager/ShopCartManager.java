package com.talvatia.pay.saas.manager;

import com.talvatia.pay.saas.message.ShopCartMessage;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.MechanicModel;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.ProductModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart of the screen in use (its scene): the lines, their count and amounts in fen. Every
 * change is announced with a ShopCartMessage (what 6) of the scene.
 */
public class ShopCartManager {
    private static final ShopCartManager INSTANCE = new ShopCartManager();

    private final List<CartProductModel> productList = new ArrayList<>();
    private int sceneType = 1;
    private boolean lockCart;
    /** The cashier chosen for the order, null for the logged-in user. */
    public CashierInfoModel selectCashierModel;

    public static ShopCartManager getInstance() {
        return INSTANCE;
    }

    public List<CartProductModel> getProductList() {
        return productList;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    /** While locked (a payment is under way) the cart is not to be changed. */
    public void setLockCart(boolean lockCart) {
        this.lockCart = lockCart;
    }

    public boolean isLockCart() {
        return lockCart;
    }

    /**
     * Adds a line; a new line of a product already in the cart as a new line adds to its count.
     */
    public void addProduct(CartProductModel model, boolean notify) {
        CartProductModel same = null;
        for (CartProductModel line : productList) {
            if (line.newOrder && model.newOrder && line.getProductModel().getGoodsId() == model.getProductModel().getGoodsId()) {
                same = line;
                break;
            }
        }
        if (same != null) {
            same.setCount(same.getCount() + model.getCount());
        } else {
            productList.add(model);
        }
        if (notify) {
            notifyChange();
        }
    }

    public void removeIndexProduct(int index) {
        if (index >= 0 && index < productList.size()) {
            productList.remove(index);
        }
        notifyChange();
    }

    public void refreshProduct(int index, CartProductModel model) {
        if (index >= 0 && index < productList.size()) {
            productList.set(index, model);
        }
        notifyChange();
    }

    public void clearProducts() {
        clearProducts(true);
    }

    public void clearProducts(boolean notify) {
        productList.clear();
        selectCashierModel = null;
        noDiscountList = new ArrayList<>();
        mechanicModel = null;
        if (notify) {
            notifyChange();
        }
    }

    /** Adds a stock line as it is (a scan of the stock pages) and tells the screens. */
    public void addProduct(CartProductModel model) {
        productList.add(model);
        notifyChange(model.getProductModel().getGoodsId());
    }

    /** Tells the screens that the lines of the goods changed. */
    public void notifyChange(long goodsId) {
        EventBus.getDefault().post(new ShopCartMessage(goodsId));
    }

    public void notifyChange() {
        EventBus.getDefault().post(new ShopCartMessage(sceneType));
    }

    public double getTotalCount() {
        double count = 0;
        for (CartProductModel line : productList) {
            count += line.getCount();
        }
        return count;
    }

    /** How many of the product the cart holds. */
    public double getCountByProductId(long productId) {
        double count = 0;
        for (CartProductModel line : productList) {
            if (line.getProductModel().getId() == productId) {
                count += line.getCount();
            }
        }
        return count;
    }

    /** The amount at standard prices. */
    public long getOrderAmt() {
        long amt = 0;
        for (CartProductModel line : productList) {
            amt += lineAmt(line.getCount(), line.getProductModel().getGoodsSpecsPrice());
        }
        return amt;
    }

    /** The amount to pay, at the prices after product discounts. */
    public long getPayAmt() {
        long amt = 0;
        for (CartProductModel line : productList) {
            amt += lineAmt(line.getCount(), line.getProductModel().getCashierDisAmt());
        }
        return amt;
    }

    /** The lines the cashier took out of the order's discounts, and the shopping guide chosen. */
    private List<CartProductModel> noDiscountList = new ArrayList<>();
    private MechanicModel mechanicModel;

    public List<CartProductModel> getNoDiscountList() {
        return noDiscountList;
    }

    public void setNoDiscountList(List<CartProductModel> noDiscountList) {
        this.noDiscountList = noDiscountList;
    }

    public MechanicModel getMechanicModel() {
        return mechanicModel;
    }

    public void setMechanicModel(MechanicModel mechanicModel) {
        this.mechanicModel = mechanicModel;
    }

    /** The amount to pay of the lines that take no discount. */
    public long getNoCanDiscountAmt() {
        long amt = 0;
        for (CartProductModel line : noDiscountList) {
            amt += lineAmt(line.getCount(), line.getProductModel().getCashierDisAmt());
        }
        return amt;
    }

    /** The amount to pay that the order's discounts apply to. */
    public long getCanDiscountAmt() {
        return getPayAmt() - getNoCanDiscountAmt();
    }

    /** What the product discounts take off the standard amount. */
    public long getTotalProductDisAmt() {
        return getOrderAmt() - getPayAmt();
    }

    /** A line's amount: count times unit price, rounded to the fen. */
    public static long lineAmt(double count, long price) {
        return Math.round(count * price);
    }

    /** A product as a new cart line of the given count. */
    public void addProduct(ProductModel product, double count) {
        addProduct(new CartProductModel(count, product), true);
    }
}
