package com.ixdevo.android.deeplink.sdk.action

/** The content of a trade result intent: `{"code":..,"msg":..,"data":"<JSON text>"}`. */
data class ActionResultParam(
    val code: String? = null,
    val msg: String? = null,
    val data: String? = null,
)
