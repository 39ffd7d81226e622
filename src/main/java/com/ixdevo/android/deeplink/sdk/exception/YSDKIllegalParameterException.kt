package com.ixdevo.android.deeplink.sdk.exception

/** The SDK was given no context, or a request is missing. */
class YSDKIllegalParameterException(message: String) : Exception(message)
