/*
 * Holds the key names for request fields, each set equal to its own constant name. This keeps code
 * references and the text keys the same.
 */
package com.ixdevo.android.deeplink.sdk.action

object PosActionFieldName {
    const val action = "action"

    const val tradeType = "tradeType"
    const val amount = "amount"
    const val orderId = "orderId"
    const val bizOrderId = "bizOrderId"
    const val numberOfCopiesToPrint = "numberOfCopiesToPrint"
    const val receiptStyle = "receiptStyle"
    const val originalVoucherNo = "originalVoucherNo"
    const val originalRefNo = "originalRefNo"
    const val originalTradeDate = "originalTradeDate"
    const val verifyType = "verifyType"

    // 结算
    const val bizSettlementFlowId = "bizSettlementFlowId"

    //刷卡退款相关
    const val refundAmount = "refundAmount"
    /**
     * For card refunds, bizRefundId goes together with refundAmount, while scan refunds use the
     * separate refundId key.
     */
    const val bizRefundId = "bizRefundId"

    //扫码退款相关
    const val refundId = "refundId"

    //预授权完成
    /**
     * 预授权请求中的业务单号
     */
    const val preAuthOriginalBizOrderId = "preAuthOriginalBizOrderId"

    /**
     * 首笔消费业务订单号
     */
    const val firstConsumeBizOrderId = "firstConsumeBizOrderId"
    const val tipAmount = "tipAmount"
}
