/*
 * One applied collision round: the collision goods, how many copies were made and the discount.
 */
package com.talvatia.saas.order.client.data.collision;

/**
 * 碰餐成功记录
 */
public class CollisionSuccessItem {

    private long collisionGoodsId;
    private String collisionGoodsName;
    /**
     * 碰餐份数
     */
    private int collisionCount;
    /**
     * 碰餐优惠金额
     */
    private long collisionDisAmt;

    public void setCollisionGoodsId(long collisionGoodsId) {
        this.collisionGoodsId = collisionGoodsId;
    }

    public void setCollisionGoodsName(String collisionGoodsName) {
        this.collisionGoodsName = collisionGoodsName;
    }

    public void setCollisionCount(int collisionCount) {
        this.collisionCount = collisionCount;
    }

    public void setCollisionDisAmt(long collisionDisAmt) {
        this.collisionDisAmt = collisionDisAmt;
    }
}
