/*
 * Defines the settlement request and response. Req reports "pos_trade_settlement" and holds
 * nullable string fields, and Resp adds nothing to BaseResp.
 */
package com.ixdevo.android.deeplink.sdk.action

import com.ixdevo.android.deeplink.sdk.action.base.BaseReq
import com.ixdevo.android.deeplink.sdk.action.base.BaseResp

/**
 * 结算
 */
class PosTradeSettlement {
    class Req : BaseReq() {
        override fun getType(): String {
            return "pos_trade_settlement"
        }

        var mid: String? = null

        var orderId: String? = null

        var settlementFlowId: String? = null

        var verifyType: String? = null

        /**
         * As in the card requests, the copy count is a String, so the number is passed as text.
         */
        var numberOfCopiesToPrint: String? = null
    }


    class Resp : BaseResp()
}
