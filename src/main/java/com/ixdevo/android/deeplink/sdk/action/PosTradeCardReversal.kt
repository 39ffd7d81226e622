/*
 * Pairs a reversal request with its answer: Req carries an amount, order and refund fields and
 * verifyType, all null until set; Resp adds nothing to BaseResp.
 */
package com.ixdevo.android.deeplink.sdk.action

import com.ixdevo.android.deeplink.sdk.ActionType
import com.ixdevo.android.deeplink.sdk.action.base.BaseReq
import com.ixdevo.android.deeplink.sdk.action.base.BaseResp

/**
 * Card or scan reversal of an earlier trade.
 */
class PosTradeCardReversal {
    class Req : BaseReq() {
        /**
         * This type picks the reversal trade.
         */
        override fun getType(): String = ActionType.POS_TRADE_CARD_REVERSAL

        var mid: String? = null

        var amount: String? = null

        var orderId: String? = null

        var refundId: String? = null

        var numberOfCopiesToPrint: String? = null

        var receiptStyle: String? = null

        var verifyType: String? = null
    }

    class Resp : BaseResp()
}
