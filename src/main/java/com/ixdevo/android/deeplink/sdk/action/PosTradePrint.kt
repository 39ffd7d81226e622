/*
 * Pairs a receipt reprint request with its answer; Req carries no amount, only mid, order and
 * refund ids, the copy count and receipt style, and Resp adds nothing to BaseResp.
 */
package com.ixdevo.android.deeplink.sdk.action

import com.ixdevo.android.deeplink.sdk.ActionType
import com.ixdevo.android.deeplink.sdk.action.base.BaseReq
import com.ixdevo.android.deeplink.sdk.action.base.BaseResp

/**
 * Reprint of a trade's receipt.
 */
class PosTradePrint {
    class Req : BaseReq() {
        override fun getType(): String = ActionType.POS_TRADE_PRINT

        var mid: String? = null

        var orderId: String? = null

        var refundId: String? = null

        var numberOfCopiesToPrint: String? = null

        var receiptStyle: String? = null
    }

    class Resp : BaseResp()
}
