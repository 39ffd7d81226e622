/*
 * The collision ("碰餐") result attached to an order: one success record per applied round, or,
 * when nothing applied, one pending record per config naming the goods ranges the order lacks.
 */
package com.talvatia.saas.order.client.data.collision;

import java.util.ArrayList;
import java.util.List;

/**
 * 碰餐优惠结果
 */
public class CollisionDisData {

    /**
     * 碰餐成功记录
     */
    private List<CollisionSuccessItem> successList = new ArrayList<>();
    /**
     * 待凑齐的碰餐
     */
    private List<CollisionPendingItem> pendingList = new ArrayList<>();
    /**
     * 碰餐优惠总额
     */
    private long collisionDisAmt;

    public List<CollisionSuccessItem> getSuccessList() {
        return successList;
    }

    public List<CollisionPendingItem> getPendingList() {
        return pendingList;
    }

    public long getCollisionDisAmt() {
        return collisionDisAmt;
    }

    public void setCollisionDisAmt(long collisionDisAmt) {
        this.collisionDisAmt = collisionDisAmt;
    }
}
