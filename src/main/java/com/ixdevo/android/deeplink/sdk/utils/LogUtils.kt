package com.ixdevo.android.deeplink.sdk.utils

import android.util.Log

/** The SDK's log, written to Android's log. */
object LogUtils {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
