package com.ixdevo.android.deeplink.sdk.action

import com.ixdevo.android.deeplink.sdk.ActionType
import com.ixdevo.android.deeplink.sdk.action.base.BaseReq
import com.ixdevo.android.deeplink.sdk.action.base.BaseResp

/**
 * Payment by a QR code the POS app shows; payType (may be empty) narrows the code.
 */
class PosTradeQrcode {
    class Req : BaseReq() {
        override fun getType(): String = ActionType.POS_TRADE_QRCODE

        var mid: String? = null

        var amount: String? = null

        var orderId: String? = null

        var numberOfCopiesToPrint: String? = null

        var receiptStyle: String? = null

        var payType: String? = null
    }

    class Resp : BaseResp()
}
