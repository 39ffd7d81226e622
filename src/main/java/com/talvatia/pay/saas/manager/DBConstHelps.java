package com.talvatia.pay.saas.manager;

import android.text.TextUtils;

import com.talvatia.pay.saas.constants.DataConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Names of the codes the order data carries.
 */
public class DBConstHelps {
    private static final Map<String, String> PAY_TYPES = new HashMap<>();
    private static final Map<String, String> PLATFORMS = new HashMap<>();

    static {
        PAY_TYPES.put("CASH", "现金");
        PAY_TYPES.put("WX", "微信");
        PAY_TYPES.put("ALI", "支付宝");
        PAY_TYPES.put("UNION", "银联");
        PAY_TYPES.put("VIP", "会员余额");
        PAY_TYPES.put("BRUSHCARD", "刷卡");
        PAY_TYPES.put("YFK", "预付卡");
        PAY_TYPES.put("account", "挂账");
        PLATFORMS.put("02", "饿了么");
        PLATFORMS.put("03", "美团");
        PLATFORMS.put("04", "美团");
    }

    /**
     * The name of a pay type; a delivery platform's order (by channelType) without a known pay
     * type is named after the platform. An empty pay type gives "".
     */
    public static String getPayTypeStr(String payType, String channelType) {
        if (TextUtils.isEmpty(payType)) {
            return "";
        }
        String name = PAY_TYPES.get(payType);
        if (name != null) {
            return name;
        }
        if (DataConstants.ChannelType.ThridChannels.contains(channelType)) {
            return PLATFORMS.get(channelType) + "支付";
        }
        return payType;
    }

    /** The name of a pay type of the shop's own orders. */
    public static String getPayTypeStr(String payType) {
        return getPayTypeStr(payType, null);
    }
}
