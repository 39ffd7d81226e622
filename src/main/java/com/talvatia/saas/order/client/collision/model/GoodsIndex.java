/*
 * The order's item details indexed by goods id and by goods type id for one collision round.
 */
package com.talvatia.saas.order.client.collision.model;

import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;

import java.util.List;
import java.util.Map;

public class GoodsIndex {
    public final Map<Long, List<ItemDisDetailData>> byGoodsId;
    public final Map<Long, List<ItemDisDetailData>> byTypeId;

    public GoodsIndex(Map<Long, List<ItemDisDetailData>> byGoodsId, Map<Long, List<ItemDisDetailData>> byTypeId) {
        this.byGoodsId = byGoodsId;
        this.byTypeId = byTypeId;
    }
}
