/*
 * Pairs a scan refund request with its answer: Req holds the scan payment's fields plus refundId,
 * all null until set; Resp adds nothing to BaseResp.
 */
package com.ixdevo.android.deeplink.sdk.action

import com.ixdevo.android.deeplink.sdk.ActionType
import com.ixdevo.android.deeplink.sdk.action.base.BaseReq
import com.ixdevo.android.deeplink.sdk.action.base.BaseResp

/**
 * Refund of a scan payment.
 */
class PosTradeScanRefund {
    class Req : BaseReq() {
        override fun getType(): String = ActionType.POS_TRADE_SCAN_REFUND

        var mid: String? = null

        var amount: String? = null

        var orderId: String? = null

        /**
         * The field the scan payment lacks.
         */
        var refundId: String? = null

        var numberOfCopiesToPrint: String? = null

        var receiptStyle: String? = null
    }

    class Resp : BaseResp()
}
