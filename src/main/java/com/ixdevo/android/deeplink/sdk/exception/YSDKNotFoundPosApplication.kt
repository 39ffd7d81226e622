package com.ixdevo.android.deeplink.sdk.exception

/** The POS app (com.ixdevo.android.sgpos) is not installed. */
class YSDKNotFoundPosApplication : RuntimeException("POS app com.ixdevo.android.sgpos is not installed")
