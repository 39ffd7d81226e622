/*
 * Pairs a tip-adjust request with its answer; Resp adds nothing to BaseResp's code, msg and data.
 */
package com.ixdevo.android.deeplink.sdk.action

import com.ixdevo.android.deeplink.sdk.ActionType
import com.ixdevo.android.deeplink.sdk.action.base.BaseReq
import com.ixdevo.android.deeplink.sdk.action.base.BaseResp

/**
 * Tip added to a signed card sale.
 */
class PosTradeCardTipAdjust {
    class Req : BaseReq() {
        override fun getType(): String = ActionType.POS_TRADE_CARD_TIP_ADJUST

        var mid: String? = null

        /**
         * Held as text, like every field here; unlike the card sale, there is no separate
         * tipAmount.
         */
        var amount: String? = null

        var orderId: String? = null

        var firstConsumeBizOrderId: String? = null

        var numberOfCopiesToPrint: String? = null

        var receiptStyle: String? = null

        var verifyType: String? = null
    }

    class Resp : BaseResp()
}
