/*
 * The request of an order discount calculation: which discount kinds are switched off, and the
 * collision configs offered to the order. Filled from the server's JSON.
 */
package com.talvatia.saas.order.client.data.req;

import com.talvatia.saas.order.client.data.collision.CollisionGoodsConfig;

import java.util.List;

/**
 * 订单优惠计算请求
 */
public class OrderDisReqData {

    /**
     * 限制的优惠类型，未下发时不限制
     */
    private LimitDisTypeData limitDisTypeData = new LimitDisTypeData();
    /**
     * 碰餐配置
     */
    private List<CollisionGoodsConfig> collisionConfigList;

    public LimitDisTypeData getLimitDisTypeData() {
        return limitDisTypeData;
    }

    public List<CollisionGoodsConfig> getCollisionConfigList() {
        return collisionConfigList;
    }
}
