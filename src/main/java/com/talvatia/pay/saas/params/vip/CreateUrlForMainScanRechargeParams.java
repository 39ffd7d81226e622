/*
 * Carries the order details used to build a main-scan member payment. The type code picks one of
 * three cases: recharge, level-card purchase or consumption-card purchase. Only the fields for
 * that case apply, such as ruleId for a recharge or levelValue for a level card. Apart from
 * orderAmt, the amounts are kept as strings.
 */
package com.talvatia.pay.saas.params.vip;

import com.talvatia.pay.saas.params.BaseParams;

public class CreateUrlForMainScanRechargeParams extends BaseParams {

    public String groupName;
    public String shopName;
    public String orderNo;
    //订单类型 00充值 13购买等级卡 08购买消费卡
    public String type;

    /**
     * 充值金额
     */
    public long orderAmt;
    /**
     * 赠送金额
     */
    public String free;
    /**
     * 赠送积分
     */
    public String freePoint;
    /**
     * 充值规则id
     */
    public String ruleId;
    /**
     * 购买等级卡,等级卡id
     */
    public String levelValue;
    /**
     * 购买消费卡ID
     */
    public String timesCardId;
    /**
     * 会员卡号id
     */
    public String userCardId;
    /**
     * 会员余额
     */
    public String balance;
    /**
     * 支付openId
     */
    public String openId;

    /**
     * 支付备注
     */
    public String remark;
    /**
     * 推广码
     */
    public String promoterNo;

    /**
     * Allowed values for type; the comment beside type lists the same three codes.
     */
    public interface MainScanType {

        public final static String RECHARGE = "00";// 会员充值
        public final static String BUY_LEVEL = "13";// 购买等级卡
        public final static String BUY_TIME_CARD = "08";// 购买消费卡

    }
}
