/*
 * Holds the fixed strings used by the deep-link SDK: intent actions, the POS package name, a
 * preference store name and intent extra keys.
 */
package com.ixdevo.android.deeplink.sdk

object Constants {

    /**
     * 深链接Action
     */
    const val ACTION_DEEPLINK = "com.ixdevo.pos.action.link"

    /**
     * POS包名
     */
    const val POS_PACKAGE_NAME = "com.ixdevo.android.sgpos"

    /**
     * POS类型存储
     */
    const val POS_SP_NAME = "POS_SP_NAME"

    /**
     * SDK版本号
     */
    const val SDK_VERSION = "1.0.2"

    const val KEY_TRADE_PAY_TYPES = "KEY_TRADE_PAY_TYPES"

    /**
     * Intent extra keys for the action identifier and its payload.
     */
    const val EXTRA_ACTION_TYPE = "actionType"

    const val EXTRA_CONTENT = "content"

    const val RESULT_ACTION = "com.ixdevo.pos.action.link.RESULT"

}
