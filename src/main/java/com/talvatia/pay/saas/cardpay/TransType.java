package com.talvatia.pay.saas.cardpay;

/**
 * The transaction types of the card-payment POS app (its "transType" extra).
 */
public class TransType {
    public static final int PAY = 21;
    public static final int MERCHANT_INFO = 5;

    public static class Utils {
        /** The type's name, which the POS app shows ("transName"). */
        public static String GetName(int type) {
            switch (type) {
                case PAY:
                    return "消费";
                case MERCHANT_INFO:
                    return "查询商户信息";
                default:
                    return "";
            }
        }
    }
}
