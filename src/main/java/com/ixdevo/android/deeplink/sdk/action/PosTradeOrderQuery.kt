/*
 * Pairs a trade-state query with its answer; Req holds mid, orderId and tradeType, and Resp adds
 * nothing to BaseResp.
 */
package com.ixdevo.android.deeplink.sdk.action

import com.ixdevo.android.deeplink.sdk.ActionType
import com.ixdevo.android.deeplink.sdk.action.base.BaseReq
import com.ixdevo.android.deeplink.sdk.action.base.BaseResp

/**
 * Query of a trade's state.
 */
class PosTradeOrderQuery {
    class Req : BaseReq() {
        override fun getType(): String = ActionType.POS_TRADE_ORDER_QUERY

        var mid: String? = null

        var orderId: String? = null

        /**
         * Only this field sets this query apart from the detail query's fields.
         */
        var tradeType: String? = null
    }

    class Resp : BaseResp()
}
