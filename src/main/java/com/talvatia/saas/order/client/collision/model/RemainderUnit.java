/*
 * A detail with the remainder of its exact share of a collision price, for largest-remainder
 * rounding.
 */
package com.talvatia.saas.order.client.collision.model;

import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;

public class RemainderUnit {
    public final ItemDisDetailData detail;
    public final int ruleIndex;
    public final long remainder;

    public RemainderUnit(ItemDisDetailData detail, int ruleIndex, long remainder) {
        this.detail = detail;
        this.ruleIndex = ruleIndex;
        this.remainder = remainder;
    }
}
