/*
 * The discount details of one item: the lines it was split into.
 */
package com.talvatia.saas.order.client.itemDis;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品优惠数据
 */
public class ItemDisData {

    /**
     * Starts empty rather than null, and the getter returns this same list, so callers edit it in
     * place.
     */
    private List<ItemDisDetailData> detailDataList = new ArrayList<>();

    public List<ItemDisDetailData> getDetailDataList() {
        return detailDataList;
    }

    /**
     * 拆分后的两条明细替换原明细的位置：拆出部分在前，剩余部分在后
     */
    public void replaceSplitDetailData(ItemDisDetailData originalData, ItemDisDetailData fixedNumData,
                                       ItemDisDetailData remainData) {
        // indexOf uses equals, which ItemDisDetailData leaves as identity, so only the same object
        // is found.
        int index = detailDataList.indexOf(originalData);
        // If the original is not in the list, both parts are appended at the end.
        if (index < 0) {
            index = detailDataList.size();
        } else {
            detailDataList.remove(index);
        }
        // E.g. [A, B, C] with B split into B1 and B2 gives [A, B1, B2, C].
        detailDataList.add(index, fixedNumData);
        detailDataList.add(index + 1, remainData);
    }
}
