/*
 * One quantity tier of a collision sub-product: its quantity range and either a discount rate in
 * percent or a unit price.
 */
package com.talvatia.saas.order.client.data.collision;

import java.math.BigDecimal;

/**
 * 碰餐数量阶梯
 */
public class CollisionGoodsRuleDetail {

    private int quantity;
    private int maxQuantity;
    /**
     * 阶梯单价
     */
    private Long price;
    /**
     * 阶梯折扣率（百分比）
     */
    private BigDecimal discountRate;

    public int getQuantity() {
        return quantity;
    }

    public int getMaxQuantity() {
        return maxQuantity;
    }

    public Long getPrice() {
        return price;
    }

    public BigDecimal getDiscountRate() {
        return discountRate;
    }
}
