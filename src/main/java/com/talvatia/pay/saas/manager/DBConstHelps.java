package com.talvatia.pay.saas.manager;

/**
 * Names of the codes kept with orders.
 */
public class DBConstHelps {

    /** The name of a pay type; a channel's own name where the channel takes the payment. */
    public static String getPayTypeStr(String payType, String channelType) {
        if (payType == null) {
            return "";
        }
        switch (payType) {
            case "CASH":
                return "现金";
            case "WXPAY":
                return "微信";
            case "ALIPAY":
                return "支付宝";
            case "BRUSHCARD":
                return "刷卡";
            case "YFK":
                return "会员余额";
            case "account":
                return "挂账";
            default:
                return channelType == null || channelType.isEmpty() ? payType : channelType;
        }
    }
}
