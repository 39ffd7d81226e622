package com.talvatia.pay.saas.model;

import java.io.Serializable;
import java.util.List;

/**
 * One line of the cart: a product and its count.
 */
public class CartProductModel implements Serializable {
    private double count;
    private ProductModel productModel;
    private String dishCashierId;
    private String goodsEmployeeCommission;
    /** A line added now (not one of an order already placed). */
    public boolean newOrder = true;
    /** A package line shows its contents. */
    public boolean showPckProduct;

    public CartProductModel(double count, ProductModel productModel) {
        this.count = count;
        this.productModel = productModel;
    }

    public ProductModel getProductModel() {
        return productModel;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public String getDishCashierId() {
        return dishCashierId;
    }

    public void setDishCashierId(String dishCashierId) {
        this.dishCashierId = dishCashierId;
    }

    public void setGoodsEmployeeCommission(String goodsEmployeeCommission) {
        this.goodsEmployeeCommission = goodsEmployeeCommission;
    }

    /** The contents of a package line; none for single products. */
    public List<CartProductModel> getPckProductList() {
        return null;
    }

    public void setProductModel(ProductModel productModel) {
        this.productModel = productModel;
    }
}
