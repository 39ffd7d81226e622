/*
 * Pairs a pre-authorisation completion request with its answer: Req holds optional text fields and
 * getType's trade type, and Resp adds nothing to BaseResp.
 */
package com.ixdevo.android.deeplink.sdk.action

import com.ixdevo.android.deeplink.sdk.ActionType
import com.ixdevo.android.deeplink.sdk.action.base.BaseReq
import com.ixdevo.android.deeplink.sdk.action.base.BaseResp

/**
 * Completion of a card pre-authorisation.
 */
class PosTradeCardPreAuthComplete {
    class Req : BaseReq() {
        override fun getType(): String = ActionType.POS_TRADE_CARD_PRE_AUTH_COMPLETE

        var mid: String? = null

        var amount: String? = null

        var orderId: String? = null

        /**
         * Kept apart from orderId; both are null until the caller sets them.
         */
        var preAuthOriginalBizOrderId: String? = null

        var numberOfCopiesToPrint: String? = null

        var receiptStyle: String? = null

        var verifyType: String? = null
    }

    class Resp : BaseResp()
}
