package com.talvatia.pay.saas.listener;

import com.talvatia.pay.saas.model.GoodsBatchModel;

/**
 * Receives the batch picked in the batch list of the quantity keyboard.
 */
public interface PopBatchSelectListener {
    void updateGoodsBatch(GoodsBatchModel batch);
}
