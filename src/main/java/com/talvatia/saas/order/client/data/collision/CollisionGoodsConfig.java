/*
 * One collision ("碰餐") offer from the server: a collision goods made of relate groups, each group
 * one sub-product that a copy needs, with its copy limits and pricing. Filled from JSON.
 */
package com.talvatia.saas.order.client.data.collision;

import java.util.List;

/**
 * 碰餐配置
 */
public class CollisionGoodsConfig {

    /**
     * 碰餐商品 id
     */
    private long goodsId;
    private String goodsName;
    /**
     * 关联组：每组为一个子品，组内多个关联范围任选
     */
    private List<List<CollisionGoodsRelate>> relateGroupList;
    /**
     * 限购份数，0 不限
     */
    private int limitedCopies;
    /**
     * 起售份数
     */
    private int startSellCopies;
    /**
     * 是否支持阶梯：0 否 / 1 是
     */
    private String isSupportWholesale;
    /**
     * 碰餐价（每份）
     */
    private long collisionGoodsPrice;
    /**
     * 分摊方式：01 按原价比例，其他按固定价逆向扣减
     */
    private String formulaType;
    /**
     * 是否定价商品：1 是
     */
    private String isFixedPriceGoods;

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public List<List<CollisionGoodsRelate>> getRelateGroupList() {
        return relateGroupList;
    }

    public int getLimitedCopies() {
        return limitedCopies;
    }

    public int getStartSellCopies() {
        return startSellCopies;
    }

    public String getIsSupportWholesale() {
        return isSupportWholesale;
    }

    public long getCollisionGoodsPrice() {
        return collisionGoodsPrice;
    }

    public String getFormulaType() {
        return formulaType;
    }

    public String getIsFixedPriceGoods() {
        return isFixedPriceGoods;
    }
}
