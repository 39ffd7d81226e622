/*
 * Pairs a card-sale request with its answer: Req carries optional text fields besides its trade
 * type, and Resp adds nothing to BaseResp.
 */
package com.ixdevo.android.deeplink.sdk.action

import com.ixdevo.android.deeplink.sdk.ActionType
import com.ixdevo.android.deeplink.sdk.action.base.BaseReq
import com.ixdevo.android.deeplink.sdk.action.base.BaseResp

/**
 * Card sale.
 */
class PosTradeCardConsume {
    class Req : BaseReq() {
        /**
         * This type picks the trade the POS app runs.
         */
        override fun getType(): String = ActionType.POS_TRADE_CARD_CONSUME

        var mid: String? = null

        var amount: String? = null

        var orderId: String? = null

        var numberOfCopiesToPrint: String? = null

        var receiptStyle: String? = null

        var tipAmount: String? = null
    }

    class Resp : BaseResp()
}
