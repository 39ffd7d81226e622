package com.ixdevo.android.deeplink.sdk

import com.ixdevo.android.deeplink.sdk.action.base.BaseResp

/**
 * Receives the response that [com.ixdevo.android.deeplink.sdk.api.YSDKApi.handleAction] reads from
 * the POS app's result intent: one `<Trade>.Resp` per result.
 */
fun interface YSDKIEventHandler {
    fun onResponse(resp: BaseResp)
}
