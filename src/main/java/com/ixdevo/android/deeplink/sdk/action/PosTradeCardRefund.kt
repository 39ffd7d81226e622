/*
 * Defines a deprecated request and response pair for a card refund. Req reports a fixed type and
 * holds nullable string fields, and Resp is a plain BaseResp.
 */
package com.ixdevo.android.deeplink.sdk.action

import com.ixdevo.android.deeplink.sdk.action.base.BaseReq
import com.ixdevo.android.deeplink.sdk.action.base.BaseResp

/**
 * 刷卡退货
 *
 */
@Deprecated(message = "use PosTradeCardReversal")
class PosTradeCardRefund {
    class Req : BaseReq() {
        override fun getType(): String {
            return "pos_trade_card_refund"
        }

        /**
         * The amount is held as text, not as a number, so any parsing or format rules are left to
         * whatever reads it.
         */
        var amount: String? = null

        var mid: String? = null

        var numberOfCopiesToPrint: String? = null

        var orderId: String? = null

        /**
         * Unlike PosTradeCardCancel, which refers to originalVoucherNo, this request identifies
         * the earlier trade by originalRefNo and originalTradeDate.
         */
        var originalRefNo: String? = null

        var originalTradeDate: String? = null

        var receiptStyle: String? = null

        var refundId: String? = null

        var verifyType: String? = null
    }

    class Resp : BaseResp()
}
