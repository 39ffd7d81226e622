package com.ixdevo.android.deeplink.sdk.action

import com.ixdevo.android.deeplink.sdk.ActionType
import com.ixdevo.android.deeplink.sdk.action.base.BaseReq
import com.ixdevo.android.deeplink.sdk.action.base.BaseResp

/**
 * Query of the pay types the POS app supports.
 */
class PosTradePayTypeQuery {
    class Req : BaseReq() {
        override fun getType(): String = ActionType.POS_TRADE_QUERY_PAY_TYPE
    }

    class Resp : BaseResp()
}
