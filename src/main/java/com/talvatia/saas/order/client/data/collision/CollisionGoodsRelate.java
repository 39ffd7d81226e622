/*
 * One range a collision sub-product may be taken from (a goods or a goods type), with its price
 * type and quantity tiers.
 */
package com.talvatia.saas.order.client.data.collision;

import java.util.List;

/**
 * 碰餐关联范围
 */
public class CollisionGoodsRelate {

    /**
     * 商品 id 或分类 id
     */
    private long rangeId;
    /**
     * 01 商品 / 02 分类
     */
    private String rangeType;
    /**
     * 01 原价 / 02 折扣 / 03 单价
     */
    private String priceType;
    /**
     * 数量阶梯
     */
    private List<CollisionGoodsRuleDetail> ruleDetailList;

    public long getRangeId() {
        return rangeId;
    }

    public String getRangeType() {
        return rangeType;
    }

    public String getPriceType() {
        return priceType;
    }

    public List<CollisionGoodsRuleDetail> getRuleDetailList() {
        return ruleDetailList;
    }
}
