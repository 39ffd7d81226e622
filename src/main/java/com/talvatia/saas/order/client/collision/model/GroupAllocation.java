/*
 * The tier and quantity one collision copy takes from one sub-product.
 */
package com.talvatia.saas.order.client.collision.model;

import com.talvatia.saas.order.client.data.collision.CollisionGoodsRuleDetail;

public class GroupAllocation {
    /**
     * 第几份
     */
    public int groupIndex;
    public CollisionGoodsRuleDetail matchedStair;
    public int usedQuantity;
}
