package com.ixdevo.android.deeplink.sdk.action.base;

/**
 * A request to the POS app. Its type (one of {@code ActionType}'s values) picks the trade it asks
 * for; Kotlin reads it as the property {@code type}.
 */
public abstract class BaseReq {
    public abstract String getType();
}
