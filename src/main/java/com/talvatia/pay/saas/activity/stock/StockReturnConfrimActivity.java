package com.talvatia.pay.saas.activity.stock;

import com.talvatia.pay.saas.model.GoodsBatchModel;

import java.util.List;
import java.util.Map;

/**
 * Host of the return page; only what the page reads: the batches it already has, by goods id.
 */
public abstract class StockReturnConfrimActivity extends BaseStockConfrimActivity {
    public static Map<Long, List<GoodsBatchModel>> returnProductBatchMap;
}
