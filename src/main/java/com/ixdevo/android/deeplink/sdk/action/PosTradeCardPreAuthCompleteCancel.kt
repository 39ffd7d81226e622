/*
 * Pairs the request cancelling a pre-authorisation completion with its answer; Resp adds nothing
 * to BaseResp's code, msg and data.
 */
package com.ixdevo.android.deeplink.sdk.action

import com.ixdevo.android.deeplink.sdk.ActionType
import com.ixdevo.android.deeplink.sdk.action.base.BaseReq
import com.ixdevo.android.deeplink.sdk.action.base.BaseResp

/**
 * Cancel of a pre-authorisation completion.
 */
class PosTradeCardPreAuthCompleteCancel {
    class Req : BaseReq() {
        /**
         * Its fields match the pre-authorisation cancel's; only this trade type tells the two
         * requests apart.
         */
        override fun getType(): String = ActionType.POS_TRADE_CARD_PRE_AUTH_COMPLETE_CANCEL

        var mid: String? = null

        var orderId: String? = null

        var refundId: String? = null

        var originalVoucherNo: String? = null

        var numberOfCopiesToPrint: String? = null

        var receiptStyle: String? = null

        var verifyType: String? = null
    }

    class Resp : BaseResp()
}
