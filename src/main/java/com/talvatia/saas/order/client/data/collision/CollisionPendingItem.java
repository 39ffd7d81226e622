/*
 * A collision the order cannot make yet: the collision goods and the ranges (goods or types) of
 * which the order holds nothing.
 */
package com.talvatia.saas.order.client.data.collision;

import java.util.List;

/**
 * 待凑齐的碰餐
 */
public class CollisionPendingItem {

    private long collisionGoodsId;
    private String collisionGoodsName;
    /**
     * 缺少的关联范围 id
     */
    private List<Long> pendingRangeIds;
    /**
     * 关联范围类型：01 商品 / 02 分类
     */
    private String pendingRangeType;

    public void setCollisionGoodsId(long collisionGoodsId) {
        this.collisionGoodsId = collisionGoodsId;
    }

    public void setCollisionGoodsName(String collisionGoodsName) {
        this.collisionGoodsName = collisionGoodsName;
    }

    public List<Long> getPendingRangeIds() {
        return pendingRangeIds;
    }

    public void setPendingRangeIds(List<Long> pendingRangeIds) {
        this.pendingRangeIds = pendingRangeIds;
    }

    public void setPendingRangeType(String pendingRangeType) {
        this.pendingRangeType = pendingRangeType;
    }
}
