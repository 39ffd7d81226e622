/*
 * Pairs a receipt-details query with its answer; Req holds mid and orderId, the same fields as the
 * trade-detail query, and only getType tells them apart.
 */
package com.ixdevo.android.deeplink.sdk.action

import com.ixdevo.android.deeplink.sdk.ActionType
import com.ixdevo.android.deeplink.sdk.action.base.BaseReq
import com.ixdevo.android.deeplink.sdk.action.base.BaseResp

/**
 * Query of the merchant details printed on receipts.
 */
class PosTradeReceiptInfoQuery {
    class Req : BaseReq() {
        override fun getType(): String = ActionType.POS_TRADE_RECEIPT_INFO_QUERY

        var mid: String? = null

        var orderId: String? = null
    }

    class Resp : BaseResp()
}
