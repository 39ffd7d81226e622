/*
 * Plain serializable request holders for member payments. The base class carries the payer (phone,
 * promoter), the payment method (pay type, open id, bar code) and the main-scan switch. The nested
 * subclasses add the fields for buying a card, topping up a balance or buying coupon packs. Each
 * object takes its terminal from LMAppConfig.appSn when it is constructed.
 */
package com.talvatia.pay.saas.params.vip;

import com.talvatia.pay.saas.LMAppConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseVipChargeParams implements Serializable {

    public String phone;
    public String promoterNo;

    public String mchntOrderNo;
    public String payType;
    public String openId;
    public String barCode;
    public long balance;

    public boolean isUseMainScan = false;

    public String mainScanOrderNo;

    public static class VipBuyCardParams extends BaseVipChargeParams {
        /**
         * Defaults to -1, while the recharge amounts below default to 0.
         */
        public long cardAmt = -1;
        public int chargeRuleId;
        public long userCardId;
        public long timesCardId;
    }

    /**
     * 充值参数
     */
    public static class VipChargeParams extends BaseVipChargeParams {
        public long chargeAmt = 0;
        public long freeAmt = 0;
        public long freePoint = 0;
        public long ruleId;
    }

    public static class VipBuyCouponPkgParams extends BaseVipChargeParams {
        public Long payAmt;
        /**
         * Starts empty rather than null, so callers can add items straight away.
         */
        public List<GiftPackItem> packList = new ArrayList<>();
    }

    public static class GiftPackItem implements Serializable {
        public String packId;
        public Long num;
    }

    public String remark;
    public String terminal = LMAppConfig.appSn;
}
