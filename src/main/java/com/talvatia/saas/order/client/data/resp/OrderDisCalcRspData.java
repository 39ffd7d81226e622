/*
 * The result of an order discount calculation: the order's item details as the calculators split
 * and reprice them, the fixed-price total, and the collision records. The amount still open to
 * discounts is the sum of the details' current pay amounts.
 */
package com.talvatia.saas.order.client.data.resp;

import com.talvatia.saas.order.client.data.collision.CollisionDisData;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单优惠计算结果
 */
public class OrderDisCalcRspData {

    /**
     * 商品明细
     */
    private List<ItemDisDetailData> detailDataList = new ArrayList<>();
    /**
     * 定价商品总额
     */
    private long fixedPriceTotalAmt;
    /**
     * 碰餐结果
     */
    private CollisionDisData collisionDisData;

    /**
     * 当前可优惠金额
     */
    public long getCurrentDisAmt() {
        long amt = 0;
        for (ItemDisDetailData detailData : detailDataList) {
            amt += detailData.getCurrentGoodsPayAmt();
        }
        return amt;
    }

    public List<ItemDisDetailData> getDetailDataList() {
        return detailDataList;
    }

    public void removeDetailData(ItemDisDetailData detailData) {
        detailDataList.remove(detailData);
    }

    /**
     * 拆分后的两条明细替换原明细的位置：拆出部分在前，剩余部分在后
     */
    public void replaceSplitDetailData(ItemDisDetailData originalData, ItemDisDetailData fixedNumData,
                                       ItemDisDetailData remainData) {
        int index = detailDataList.indexOf(originalData);
        if (index < 0) {
            index = detailDataList.size();
        } else {
            detailDataList.remove(index);
        }
        detailDataList.add(index, fixedNumData);
        detailDataList.add(index + 1, remainData);
    }

    public long getFixedPriceTotalAmt() {
        return fixedPriceTotalAmt;
    }

    public void setFixedPriceTotalAmt(long fixedPriceTotalAmt) {
        this.fixedPriceTotalAmt = fixedPriceTotalAmt;
    }

    public CollisionDisData getCollisionDisData() {
        return collisionDisData;
    }

    public void setCollisionDisData(CollisionDisData collisionDisData) {
        this.collisionDisData = collisionDisData;
    }
}
