package com.talvatia.pay.saas.params

import java.io.Serializable

/**
 * The push-notice switches of one device, "1" on and "0" off (DataManager.updateMsgSet).
 */
class UpdateMsgModel : Serializable {
    var deviceId: String? = null
    var isStockPush: String? = null
    var isSupplyPush: String? = null
    var isTxnPush: String? = null
    var isAuditPush: String? = null
    var isSensitiveOperPush: String? = null
    var isPaymentPush: String? = null
}
