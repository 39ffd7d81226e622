package com.ixdevo.android.deeplink.sdk.action

/** One entry of a request's `actionRequiredParams` list, sent as `{"key":..,"value":..}`. */
data class ActionParam(val key: String, val value: String)
