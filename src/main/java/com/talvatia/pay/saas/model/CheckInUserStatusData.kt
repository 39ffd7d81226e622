package com.talvatia.pay.saas.model

import com.talvatia.pay.saas.R
import com.talvatia.pay.translate.I18nUtils

/**
 * The employee's punches for one shift and work date. A status is "00" (none), "01" (on time),
 * "02" (late) or "03" (left early).
 */
class CheckInUserStatusData(
    val workDate: String = "",
    val checkInStatus: String = "00",
    val checkOutStatus: String = "00",
    val checkInTime: String? = null,
    val checkOutTime: String? = null,
) {
    /** A punch was recorded with this status. */
    fun isCheckInSuccess(status: String): Boolean = status == "01" || status == "02" || status == "03"

    fun getStatusDesc(status: String): String = I18nUtils.getString(
        when (status) {
            "01" -> R.string.check_in_status_normal
            "02" -> R.string.check_in_status_late
            "03" -> R.string.check_in_status_early
            else -> R.string.check_in_status_none
        }
    )
}
