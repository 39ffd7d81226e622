/*
 * Exercises OrderUtils under Robolectric: a wx order lock that stays set between calls and is
 * looked up by order number or by trade id, prefix checks on pay serial numbers, and two change
 * checks between a previous and a current order. Orders are built from JSON by the order helper,
 * so each model also carries its raw JSON, which the group-pay rewrite edits.
 */
package com.talvatia.pay.saas.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.GsonBuilder;
import com.talvatia.pay.saas.model.OrderModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Order locks, pay serial numbers, order-change checks and the group-pay list rewrite. */
@RunWith(RobolectricTestRunner.class)
public class OrderUtilsTest {

    private static OrderModel order(String json) {
        // The date format matches the crtTm and recUpdTm strings in the test JSON; setJson keeps
        // the raw text because updateOrderGroupList rewrites it and the test reads it back.
        OrderModel model = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(json, OrderModel.class);
        model.setJson(json);
        return model;
    }

    @Test
    public void aWxOrderLockHoldsUntilUnlocked() {
        assertFalse(OrderUtils.isWxOrderLocked(7, "T7"));
        OrderUtils.wxOrderLock(7, "T7");
        // Locking with both keys makes the number alone and the trade id alone each report locked.
        assertTrue(OrderUtils.isWxOrderLocked(7, null));
        assertTrue(OrderUtils.isWxOrderLocked(0, "T7"));
        // Unlocking by number clears only that key: the next lines show T7 still locked by trade
        // id.
        OrderUtils.wxOrderUnlock(7, null);
        assertFalse(OrderUtils.isWxOrderLocked(7, "T7"));
        assertTrue(OrderUtils.isWxOrderLocked(0, "T7"));
        assertFalse(OrderUtils.isWxOrderLocked(0, ""));
    }

    @Test
    public void paySerialNumbersAreKnownByPrefix() {
        assertTrue(OrderUtils.isPaySsn("SAAS0123456789ABCDEF"));
        assertTrue(OrderUtils.isPaySsn("sct123"));
        assertFalse(OrderUtils.isPaySsn("WX123"));
        // A null serial number gives false rather than an exception.
        assertFalse(OrderUtils.isPaySsn(null));
    }

    @Test
    public void anOrderChangesWithItsLinesOrGroupPays() throws Exception {
        String json = "{\"orderNo\":7,\"crtTm\":\"2026-12-17 10:00:00\",\"recUpdTm\":\"2026-12-17 10:00:00\",\"detailList\":[{\"goodsId\":1,\"goodsNumber\":1}],\"offlineOrderVersion\":1}";
        OrderModel last = order(json);
        assertFalse(OrderUtils.isOrderConfirmChange(last, order(json)));
        // A raised offlineOrderVersion counts as a confirm change, and so does a null current
        // order.
        assertTrue(OrderUtils.isOrderConfirmChange(last, order(json.replace("\"offlineOrderVersion\":1", "\"offlineOrderVersion\":2"))));
        assertTrue(OrderUtils.isOrderConfirmChange(last, null));

        assertFalse(OrderUtils.isOrderChange(last, order(json)));
        OrderModel paid = order(json);
        // Both entries share uuid "a" and both are kept, so the total is 3000 + 2000 = 5000 and
        // the rewritten JSON holds two group pays while detailList is left as it was.
        JSONArray groups = new JSONArray("[{\"uuid\":\"a\",\"payAmt\":3000},{\"uuid\":\"a\",\"payAmt\":2000}]");
        OrderUtils.updateOrderGroupList(false, paid, groups);
        assertEquals(5000, paid.getGroupPayTotalAmt());
        assertEquals(2, new JSONObject(paid.getJson()).getJSONArray("groupPayList").length());
        assertEquals(1, new JSONObject(paid.getJson()).getJSONArray("detailList").length());
        assertTrue(OrderUtils.isOrderChange(last, paid));
    }
}
