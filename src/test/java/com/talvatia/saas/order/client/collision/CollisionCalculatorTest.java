/*
 * Runs CollisionCalculator on requests parsed from JSON and on orders built line by line. It
 * checks the discount, how lines are split and flagged, the success and pending records, the
 * request switch that turns collision off, and the choice between two combos.
 */
package com.talvatia.saas.order.client.collision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.talvatia.saas.order.client.data.collision.CollisionDisData;
import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;

import org.junit.Test;

import java.util.Collections;

/**
 * Collision ("碰餐") through the calculator: an order of 2 burgers (goods 1, 1500 each) and 1 cola
 * (goods 2, 1000); a combo needs one of each at a fixed price shared by original price.
 */
public class CollisionCalculatorTest {

    private static OrderDisCalcRspData order(boolean withCola) {
        OrderDisCalcRspData rsp = new OrderDisCalcRspData();
        rsp.getDetailDataList().add(line(1, 1500, 2));
        if (withCola) {
            rsp.getDetailDataList().add(line(2, 1000, 1));
        }
        return rsp;
    }

    /**
     * The detail number equals the goods id, so each line is unique. The pay amount starts at the
     * line total, for example 1500 × 2 = 3000 for the burgers.
     */
    private static ItemDisDetailData line(long goodsId, long price, double number) {
        ItemDisDetailData d = new ItemDisDetailData();
        d.setDetailNo(goodsId);
        d.setGoodsId(goodsId);
        d.setGoodsPrice(price);
        d.setGoodsDisPrice(price);
        d.setGoodsNumber(number);
        d.setCurrentGoodsPayAmt(d.getGoodsTotalDisAmt());
        return d;
    }

    /**
     * Two relate groups, each asking for one of goods 1 and goods 2 at original price.
     */
    private static String combo(long goodsId, long price) {
        return "{'goodsId':" + goodsId + ",'goodsName':'combo','isSupportWholesale':'0','formulaType':'01',"
                + "'collisionGoodsPrice':" + price + ",'relateGroupList':[[" + relate(1) + "],[" + relate(2) + "]]}";
    }

    private static String relate(long goodsId) {
        return "{'rangeId':" + goodsId + ",'rangeType':'01','priceType':'01','ruleDetailList':[{'quantity':1}]}";
    }

    private static OrderDisReqData req(boolean limitCollision, String... configs) {
        String json = "{'limitDisTypeData':{'limitCollision':" + limitCollision + "},"
                + "'collisionConfigList':[" + String.join(",", configs) + "]}";
        // Single quotes keep the Java strings readable. They are turned into double quotes before
        // Gson parses them.
        return new Gson().fromJson(json.replace('\'', '"'), OrderDisReqData.class);
    }

    @Test
    public void comboDiscountsSplitsAndFlagsItems() {
        OrderDisReqData req = req(false, combo(900, 2000));
        OrderDisCalcRspData rsp = order(true);
        CollisionCalculator calculator = new CollisionCalculator();

        assertTrue(calculator.needCalculate(req, rsp));
        // The original prices are 1500 + 1000 = 2500 against a combo price of 2000, so the
        // discount is 500.
        assertEquals(500, calculator.calculate(req, rsp));

        // 1 burger split off at 1200 and the cola at 800 make the combo; 1 burger stays at 1500
        assertEquals(3, rsp.getDetailDataList().size());
        long collidedAmt = 0;
        for (ItemDisDetailData d : rsp.getDetailDataList()) {
            // The burger line of 2 is split, so every line now holds a single unit.
            assertEquals(1, d.getGoodsNumber(), 0);
            if (d.isJoinCollision()) {
                assertEquals(900, d.getCollisionGoodsId());
                collidedAmt += d.getCurrentGoodsPayAmt();
            } else {
                assertEquals(1500, d.getCurrentGoodsPayAmt());
            }
        }
        // The 2000 is shared by original price: 2000 × 1500 / 2500 = 1200 for the burger and 2000
        // × 1000 / 2500 = 800 for the cola.
        assertEquals(2000, collidedAmt);
        // 1500 for the burger left out, plus 1200 and 800 for the combo, gives 3500.
        assertEquals(3500, rsp.getCurrentDisAmt());
        assertEquals(1, rsp.getCollisionDisData().getSuccessList().size());
        assertEquals(500, rsp.getCollisionDisData().getCollisionDisAmt());
    }

    @Test
    public void requestLimitSwitchesCollisionOff() {
        // With limitCollision true, needCalculate is false even though the combo could be made.
        assertFalse(new CollisionCalculator().needCalculate(req(true, combo(900, 2000)), order(true)));
    }

    @Test
    public void missingGoodsGivePendingRecord() {
        OrderDisCalcRspData rsp = order(false);
        assertEquals(0, new CollisionCalculator().calculate(req(false, combo(900, 2000)), rsp));

        CollisionDisData data = rsp.getCollisionDisData();
        assertTrue(data.getSuccessList().isEmpty());
        // Without the cola nothing is matched: the pending record names range 2 as missing, and
        // the burger line is not split.
        assertEquals(Collections.singletonList(2L), data.getPendingList().get(0).getPendingRangeIds());
        assertEquals(1, rsp.getDetailDataList().size());
    }

    @Test
    public void largestDiscountConfigWins() {
        OrderDisCalcRspData rsp = order(true);
        // Combo 800 would save 2500 − 2200 = 300 and combo 900 saves 500, so the lines go to combo
        // 900.
        assertEquals(500, new CollisionCalculator().calculate(req(false, combo(800, 2200), combo(900, 2000)), rsp));
        for (ItemDisDetailData d : rsp.getDetailDataList()) {
            if (d.isJoinCollision()) {
                assertEquals(900, d.getCollisionGoodsId());
            }
        }
    }
}
