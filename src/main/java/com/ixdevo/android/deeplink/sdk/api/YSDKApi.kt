package com.ixdevo.android.deeplink.sdk.api

import android.content.Intent
import com.ixdevo.android.deeplink.sdk.YSDKIEventHandler
import com.ixdevo.android.deeplink.sdk.action.base.BaseReq
import com.ixdevo.android.deeplink.sdk.exception.YSDKIllegalParameterException

/**
 * The deep-link SDK's calls: send a trade request to the POS app, read its result intent, and probe
 * the POS app (installed, version, in the foreground).
 */
interface YSDKApi {
    fun isPosInstalled(): Boolean

    fun isAppStarted(): Boolean

    fun getAppVersion(): Long

    @Throws(YSDKIllegalParameterException::class)
    fun sendReq(baseReq: BaseReq?): Boolean

    fun handleAction(intent: Intent?, apiEventHandler: YSDKIEventHandler?): Boolean

    fun isInit(): Boolean
}
