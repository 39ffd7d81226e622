/*
 * The discount kinds a request switches off.
 */
package com.talvatia.saas.order.client.data.req;

/**
 * 限制的优惠类型
 */
public class LimitDisTypeData {

    /**
     * 不参与碰餐
     */
    private boolean limitCollision;

    public boolean isLimitCollision() {
        return limitCollision;
    }
}
