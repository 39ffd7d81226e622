/*
 * One matched sub-product of a collision config: its relate, the order details it may take, their
 * quantity, the quantity one copy needs and the per-copy allocations.
 */
package com.talvatia.saas.order.client.collision.model;

import com.talvatia.saas.order.client.data.collision.CollisionGoodsRelate;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;

import java.util.List;

public class MatchedRuleItem {
    public CollisionGoodsRelate relate;
    public List<ItemDisDetailData> matchedDetails;
    public double availableCount;
    public int requiredQuantity;
    public int appliedCount;
    public List<GroupAllocation> groupAllocations;
    public int usedQuantity;
}
