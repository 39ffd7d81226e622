package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * One line of the cart: a product and its count.
 */
public class CartProductModel implements Serializable {
    private double count;
    private ProductModel productModel;

    public CartProductModel(double count, ProductModel productModel) {
        this.count = count;
        this.productModel = productModel;
    }

    public ProductModel getProductModel() {
        return productModel;
    }

    public void setProductModel(ProductModel productModel) {
        this.productModel = productModel;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }
}
