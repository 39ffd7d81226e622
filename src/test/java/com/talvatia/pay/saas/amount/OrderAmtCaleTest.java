/*
 * Checks the order amount calculator and the checkout delegate against the shop and general
 * settings in the SSConfigManager singleton, with all amounts in fen. The helpers write the shared
 * config first and then build a fresh OrderAmtCale, so each case reads the settings in force when
 * it runs. Flags switched on for one test are switched off in a finally block, because the
 * singleton outlives the test. The cases cover wipe-zero rounding, the lowest-discount and limit
 * floors, stacked and split discount items, and group vouchers that pay part or all of an order.
 */
package com.talvatia.pay.saas.amount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.talvatia.pay.dialog.models.DiscountItemModel;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.config.model.GeneralConfig;
import com.talvatia.pay.saas.delegate.OrderAmtCalcDelegate;
import com.talvatia.pay.saas.model.PayTypeModel;

import com.talvatia.pay.saas.utils.StringHelp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The checkout amounts from the shop's settings: wipe-zero, discount limits, discounts and vouchers (in fen). */
@RunWith(RobolectricTestRunner.class)
public class OrderAmtCaleTest {

    /**
     * The mode goes into the shared shop config before the calculator is built and given its
     * amount. It stays there after return, so each call must pass the mode it wants.
     */
    private static OrderAmtCale wiped(String mode, long orderAmt) {
        SSConfigManager.getInstance().getShopConfig().setZeroWipingMethod(mode);
        OrderAmtCale cale = new OrderAmtCale();
        cale.setAutoClearZero(true);
        cale.setOrderAmt(orderAmt);
        return cale;
    }

    /**
     * count goes in as the constructor's last argument and acts as the number selected: below, a
     * 3000 voucher made with count 2 pays 6000.
     */
    private static DiscountItemModel item(String disType, long disAmt, int count) {
        DiscountItemModel m = new DiscountItemModel(1, "dis", disType, 0, count);
        m.setDisAmt(disAmt);
        return m;
    }

    @Test
    public void wipeZeroModesRoundThePayAmount() {
        // From 1234, mode "00" keeps 1200 and records the dropped 34 as the cleared amount.
        OrderAmtCale down = wiped("00", 1234);
        assertEquals(1200, down.getPayAmt().longValue());
        assertEquals(34, down.getClearZeroAmt().longValue());
        // Mode "02" goes up to 1300, so the cleared amount is negative (−66). Mode "04" gives
        // 1240, "05" gives 1230, and an empty mode leaves 1234 untouched.
        assertEquals(1300, wiped("02", 1234).getPayAmt().longValue());
        assertEquals(-66, wiped("02", 1234).getClearZeroAmt().longValue());
        assertEquals(1240, wiped("04", 1234).getPayAmt().longValue());
        assertEquals(1230, wiped("05", 1234).getPayAmt().longValue());
        assertEquals(1234, wiped("", 1234).getPayAmt().longValue());
    }

    @Test
    public void lowestDiscountAndLimitCapTheDiscount() {
        // Every OrderAmtCale reads this same GeneralConfig object, so its flags are set here and
        // cleared in the finally block for later tests.
        GeneralConfig general = SSConfigManager.getInstance().getGeneralConfig();
        // With both flags off there is no floor: minimum pay is 0 and no maximum check applies.
        OrderAmtCale free = new OrderAmtCale();
        free.setOrderAmt(10000);
        assertEquals(0, free.getMinPayAmt().longValue());
        assertFalse(free.isCheckMaxAmt());

        general.setLowestState(true);
        general.setLowestDis(80);
        general.setLimitState(true);
        general.setLimitDis(1500);
        try {
            OrderAmtCale cale = new OrderAmtCale();
            cale.setOrderAmt(10000);
            // On 10000, the 80 lowest discount alone would allow 8000, but the 1500 limit stops
            // pay at 8500, the higher of the two floors.
            assertEquals(8500, cale.getMinPayAmt().longValue());
            assertEquals(1500, cale.getMaxOrderDisAmt());
            assertTrue(cale.isCheckMaxAmt());
        } finally {
            general.setLowestState(false);
            general.setLimitState(false);
        }
    }

    @Test
    public void discountsComeOffInTurnAndSplitAtZero() {
        OrderAmtCale pct = new OrderAmtCale();
        pct.setOrderAmt(10000);
        // An 85 percent string on 10000 gives 8500.
        pct.setDiscountPctStr("85");
        assertEquals(8500, pct.getPayAmt().longValue());
        DiscountItemModel ninety = item("02", 0, 2);
        ninety.setDisPrice(java.math.BigDecimal.valueOf(90));
        pct.setDiscountList(Arrays.asList(ninety));
        // After the item list is set, 8100 matches 10000 taken to 90 percent twice, once per
        // selected count. The earlier 85 does not show in this result.
        assertEquals(8100, pct.getPayAmt().longValue());

        // Three 2000 items on a 5000 order: two fit whole as one entry of 4000. The third has only
        // 1000 left and becomes its own entry of 1000, bringing pay to 0. With nothing left, no
        // further item can be added.
        OrderAmtCale cale = new OrderAmtCale();
        cale.setOrderAmt(5000);
        cale.setDiscountList(Arrays.asList(item("01", 2000, 3)));
        List<DiscountItemModel> list = cale.getSelectDiscountList();
        assertEquals(2, list.size());
        assertEquals(2, list.get(0).getSelectCount());
        assertEquals(4000, list.get(0).calcDisAmt);
        assertEquals(1000, list.get(1).calcDisAmt);
        assertEquals(0, cale.getPayAmt().longValue());
        assertFalse(cale.isCanAddDisItem(item("01", 500, 1), 1, 2));
    }

    @Test
    public void groupVouchersPayPartOrAllOfTheOrder() {
        // Gson fills only payId, giving a pay type whose discount list then takes the vouchers.
        PayTypeModel group = new Gson().fromJson("{\"payId\":\"TG\"}", PayTypeModel.class);
        DiscountItemModel voucher = item("05", 0, 2);
        voucher.setFaceValue(3000);
        group.getDiscountList().add(voucher);
        OrderAmtCale cale = new OrderAmtCale();
        cale.setOrderAmt(10000);
        cale.setDiscountPayType(group, true);
        assertEquals("TG", cale.getExtPayType());
        // Two 3000 vouchers pay 6000 of 10000 through the group type, leaving 4000 for the first
        // payment.
        assertEquals(6000, cale.getSecondPayAmt().longValue());
        assertEquals(4000, cale.getFirstPayAmt().longValue());

        // Four vouchers make 12000, more than the order. The group type becomes the whole payment,
        // and the pay amount rises to the face total.
        voucher.setSelectCount(4);
        cale.setDiscountPayType(group, true);
        assertEquals("TG", cale.getPayType());
        assertEquals(12000, cale.getPayAmt().longValue());
        assertEquals(12000, cale.getFirstPayAmt().longValue());
        assertEquals(StringHelp.formatMoneyFen(12000), cale.getPayAmtStr());
        // Switching the group off brings pay back to the order amount and resets the voucher's
        // selection to 0.
        cale.setDiscountPayType(group, false);
        assertEquals(10000, cale.getPayAmt().longValue());
        assertEquals(StringHelp.formatMoneyFen(10000), cale.getPayAmtStr());
        assertEquals(0, voucher.getSelectCount());

        // a group after the one that used up the amount is credited nothing
        voucher.setSelectCount(4);
        DiscountItemModel second = item("05", 0, 1);
        second.setFaceValue(5000);
        group.getDiscountList().add(second);
        cale.setDiscountPayType(group, true);
        // The first voucher line is credited only the 10000 the order has, not its 12000 face
        // total.
        assertEquals(10000, voucher.calcDisAmt);
        assertEquals(0, second.calcDisAmt);
    }

    @Test
    public void checkoutWipesZeroAsTheShopSays() {
        // The delegate reads the same shared wipe-zero setting: 6240 pays 6200, and the dropped 40
        // counts in the shown total discount.
        SSConfigManager.getInstance().getShopConfig().setZeroWipingMethod("00");
        OrderAmtCalcDelegate checkout = new OrderAmtCalcDelegate();
        checkout.setAmt(6240, 0, 6240);
        assertEquals(6200, checkout.needPayAmt);
        assertEquals(40, checkout.showTotalDisAmt);
    }

    @Test
    public void checkoutDiscountRuleStopsAtTheLowestDiscount() {
        GeneralConfig general = SSConfigManager.getInstance().getGeneralConfig();
        general.setLowestState(true);
        general.setLowestDis(90);
        try {
            // An 80 percent item on 10000 would leave 8000, but the 90 lowest discount holds pay
            // at 9000. The item is set before setAmt, the call whose result is read.
            DiscountItemModel eighty = item("02", 0, 1);
            eighty.setDisPrice(java.math.BigDecimal.valueOf(80));
            OrderAmtCalcDelegate checkout = new OrderAmtCalcDelegate();
            checkout.setDiscountItemModel(eighty);
            checkout.setAmt(10000, 0, 10000);
            assertEquals(9000, checkout.needPayAmt);
        } finally {
            general.setLowestState(false);
        }
    }
}
