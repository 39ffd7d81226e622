package com.ixdevo.android.deeplink.sdk.action

/** The content of a pay-type query result: `{"code":..,"message":..,"data":<any JSON>}`. */
data class ActionResultQueryParam(
    val code: String? = null,
    val message: String? = null,
    val data: Any? = null,
)
