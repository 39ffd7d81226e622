package com.talvatia.pay.saas.data;

import com.talvatia.pay.saas.model.PromotionModel;
import com.talvatia.pay.saas.utils.StringHelp;

/**
 * Texts and kinds derived from product data.
 */
public class ConstHelps {

    /** The promotion as a short text, or its full memo when full. */
    public static String getPromotionInfoStr(PromotionModel promotion, boolean full) {
        if (full) {
            return promotion.getPromotionMemo();
        }
        return "促销价" + StringHelp.formatSymbolMoneyFen(promotion.getPromotionPrice());
    }

    /**
     * How a selling price stands to the standard one: 1 free, 2 discounted, 3 above it, 0 equal.
     */
    public static int getAmtDisPriceType(long specsPrice, long cashierDisAmt) {
        if (cashierDisAmt == 0 && specsPrice > 0) {
            return 1;
        }
        if (cashierDisAmt < specsPrice) {
            return 2;
        }
        if (cashierDisAmt > specsPrice) {
            return 3;
        }
        return 0;
    }
}
