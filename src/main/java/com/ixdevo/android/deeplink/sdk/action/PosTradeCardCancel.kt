/*
 * Defines a deprecated request and response pair for a card full reversal. Req reports a fixed
 * type and carries nullable string fields, and Resp adds nothing to BaseResp.
 */
package com.ixdevo.android.deeplink.sdk.action

import com.ixdevo.android.deeplink.sdk.action.base.BaseReq
import com.ixdevo.android.deeplink.sdk.action.base.BaseResp

/**
 * 刷卡退货全撤
 */
@Deprecated(message = "use PosTradeCardReversal")
class PosTradeCardCancel {
    class Req : BaseReq() {
        override fun getType(): String {
            // This returns a constant, so every instance reports the same type whatever its field
            // values are.
            return "pos_trade_card_cancel"
        }

        var mid: String? = null

        /**
         * Every field is a nullable String that defaults to null, including count-like values such
         * as this one.
         */
        var numberOfCopiesToPrint: String? = null

        var receiptStyle: String? = null

        var orderId: String? = null

        var refundId: String? = null

        var originalVoucherNo: String? = null

        var verifyType: String? = null
    }

    class Resp : BaseResp()

}
