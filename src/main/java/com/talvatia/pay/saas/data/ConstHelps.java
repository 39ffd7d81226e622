package com.talvatia.pay.saas.data;

import com.talvatia.pay.saas.manager.DBConstHelps;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.model.PromotionModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts the screens show for the codes of the server's data.
 */
public class ConstHelps {
    private static final Map<String, String> ORDER_STATES = new HashMap<>();

    static {
        ORDER_STATES.put("00", "已取消");
        ORDER_STATES.put("01", "待支付");
        ORDER_STATES.put("88", "开台待结单");
        ORDER_STATES.put("02", "待接单");
        ORDER_STATES.put("03", "已接单");
        ORDER_STATES.put("04", "配送中");
        ORDER_STATES.put("05", "待评价");
        ORDER_STATES.put("06", "已完成");
        ORDER_STATES.put("99", "已退款");
    }

    /** The name of a pay type, "" for none. */
    public static String getPayTypeStr(String payType) {
        return DBConstHelps.getPayTypeStr(payType, "");
    }

    /** The state of an order as shown in lists; a partly refunded order says so. */
    public static String getOrderStatusTx(OrderModel model) {
        if (model.getRefundAmt() > 0 && !"99".equals(model.getOrderState()) && !model.isNotPay()) {
            return "部分退款";
        }
        String text = ORDER_STATES.get(model.getOrderState());
        return text == null ? "" : text;
    }

    // ---- ordering ----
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
