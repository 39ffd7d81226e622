package com.talvatia.pay.saas.utils

import com.talvatia.pay.baselibrary.util.AppGlobals

/**
 * Hands out location sessions over the app's context.
 */
object LocationCtrl {
    @JvmStatic
    fun createSession(listener: AppLocationSession.Listener): AppLocationSession =
        AppLocationSession(AppGlobals.get(), listener)
}
