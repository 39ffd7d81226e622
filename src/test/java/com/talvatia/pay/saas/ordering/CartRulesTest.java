/*
 * Checks ShopCartManager's line and order amounts with fractional counts, and StringHelp's money
 * format and payment-code test. The cart is a shared singleton, so the amount test clears it
 * before and after.
 */
package com.talvatia.pay.saas.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.utils.StringHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the cart bar rests on: line amounts of fractional counts, the discount left between
 * the two amounts, and which scanned codes are payment codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CartRulesTest {

    /**
     * Builds a product through Gson from JSON with prices in fen. id and goodsId are equal, and
     * adding the same id twice lands on one line.
     */
    private static ProductModel product(long goodsId, long price, long discountPrice) {
        return new Gson().fromJson("{\"id\":" + goodsId + ",\"goodsId\":" + goodsId + ",\"price\":" + price
                + ",\"discountPrice\":" + discountPrice + ",\"isOverSold\":\"1\"}", ProductModel.class);
    }

    @Test
    public void amountsRoundEachLineToTheFen() {
        ShopCartManager cart = ShopCartManager.getInstance();
        cart.clearProducts(false);
        cart.addProduct(product(1, 1999, 1999), 1.5);     // 29.985 -> 29.99
        // 1500 listed and 1300 paid, two of them: 3000 ordered and 2600 paid.
        cart.addProduct(product(2, 1500, 1300), 2);
        cart.addProduct(product(1, 1999, 1999), 0.5);     // the same product adds to its line
        assertEquals(2, cart.getProductList().size());
        assertEquals(4.0, cart.getTotalCount(), 0);
        // After the added 0.5, the first line holds 2. So 3998 + 3000 = 6998 is ordered and 3998 +
        // 2600 = 6598 is paid. The 400 discount is the difference, and 6598 fen formats as ¥65.98.
        assertEquals(1999 * 2 + 3000, cart.getOrderAmt());
        assertEquals(1999 * 2 + 2600, cart.getPayAmt());
        assertEquals(400, cart.getTotalProductDisAmt());
        assertEquals("¥65.98", StringHelp.formatSymbolMoneyFen(cart.getPayAmt()));
        cart.clearProducts(false);
    }

    @Test
    public void onlyCustomersPaymentCodesArePayCodes() {
        assertTrue(StringHelp.isPayCode("134567890123456789"));   // 18 digits from 10-15
        assertTrue(StringHelp.isPayCode("281234567890123456"));   // from 25-30
        assertFalse(StringHelp.isPayCode("6901234567892"));       // a product barcode
        // 99 is outside both prefix ranges, and the last code has a letter in it.
        assertFalse(StringHelp.isPayCode("994567890123456789"));
        assertFalse(StringHelp.isPayCode("13456789012345678a"));
    }
}
