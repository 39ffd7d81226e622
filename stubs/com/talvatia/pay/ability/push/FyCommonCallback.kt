/* Stand-in (push service, see FyAbility): the answer of a push registration. */
package com.talvatia.pay.ability.push

interface FyCommonCallback {
    fun onSuccess(token: String?, deviceId: String?)

    fun onFailed(errorCode: String?, errorMsg: String?)
}
