/*
 * Pairs an Octopus payment request with its answer; Req carries five optional text fields and Resp
 * adds nothing to BaseResp.
 */
package com.ixdevo.android.deeplink.sdk.action

import com.ixdevo.android.deeplink.sdk.ActionType
import com.ixdevo.android.deeplink.sdk.action.base.BaseReq
import com.ixdevo.android.deeplink.sdk.action.base.BaseResp

/**
 * Octopus card payment.
 */
class PosTradeOctopus {
    class Req : BaseReq() {
        /**
         * This type picks the Octopus trade.
         */
        override fun getType(): String = ActionType.POS_TRADE_OCTOPUS

        var mid: String? = null

        var amount: String? = null

        var orderId: String? = null

        var numberOfCopiesToPrint: String? = null

        var receiptStyle: String? = null
    }

    class Resp : BaseResp()
}
