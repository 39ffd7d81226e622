/*
 * Splits a line of 2.5 units into two parts of 1.25 and checks that the parts take its place in
 * the order and together keep its amounts.
 */
package com.talvatia.saas.order.client.itemDis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;

import org.junit.Test;

import java.util.Arrays;

public class ItemDetailSplitFactoryTest {

    @Test
    public void splitKeepsSummedAmounts() {
        // 2.5 at 333: 832.5, rounded 833; each half alone rounds to 416
        ItemDisDetailData line = new ItemDisDetailData();
        line.setDetailNo(7);
        line.setGoodsPrice(333);
        line.setGoodsDisPrice(333);
        line.setGoodsNumber(2.5);
        line.setCurrentGoodsPayAmt(line.getGoodsTotalDisAmt());
        OrderDisCalcRspData rsp = new OrderDisCalcRspData();
        rsp.getDetailDataList().add(line);

        // 1.25 is the fixed part; the remain part gets the other 2.5 − 1.25 = 1.25.
        ItemDetailSplitFactory factory = new ItemDetailSplitFactory(line, 1.25);
        factory.replaceDetailData(rsp);
        ItemDisDetailData fixed = factory.getFixedNumData();
        ItemDisDetailData remain = factory.getRemainData();

        // replaceDetailData puts the fixed part and then the remain part where the original line
        // was.
        assertEquals(Arrays.asList(fixed, remain), rsp.getDetailDataList());
        assertEquals(1.25, remain.getGoodsNumber(), 0);
        assertEquals(7, fixed.getOriginalDetailNo());
        assertTrue(fixed.isSplitGoods());
        // The parts together give 833, not 416 + 416 = 832, so they are not each rounded alone.
        assertEquals(833, fixed.getGoodsTotalDisAmt() + remain.getGoodsTotalDisAmt());
        assertEquals(833, fixed.getCurrentGoodsPayAmt() + remain.getCurrentGoodsPayAmt());
    }
}
