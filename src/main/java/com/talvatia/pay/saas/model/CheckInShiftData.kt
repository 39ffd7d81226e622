/*
 * Holds one attendance shift as the client keeps it: its time window, Wi-Fi SSID and BSSID, late
 * and early tolerances, and the merchant, shop and schedule date it belongs to. Only startTime and
 * endTime can be reassigned, and by default they span the whole day.
 */
package com.talvatia.pay.saas.model

/**
 * 考勤班次数据类
 * 用于在客户端存储班次信息
 *
 * @property shiftId 班次ID
 * @property name 班次名称
 * @property startTime 上班打卡时间
 * @property endTime 下班打卡时间
 * @property wifiSsid Wi-Fi名称(SSID)
 * @property bssid BSSID(MAC地址)
 * @property lateTolerance 允许迟到时间
 * @property earlyTolerance 允许早退时间
 * @property isFlexible 是否弹性工作制
 * @property mchntCd 商户号
 * @property shopId 门店ID
 * @property scheduleDate 排班日期
 */
data class CheckInShiftData(
    val shiftId: Long,                            // 班次ID
    val name: String,                             // 班次名称
    var startTime: String = "00:00",
    var endTime: String = "23:59",
    val wifiSsid: String,                         // Wi-Fi名称
    val bssid: String,                            // BSSID(MAC地址)
    val lateTolerance: Long,                      // 允许迟到时间
    val earlyTolerance: Long,                     // 允许早退时间
    val isFlexible: String,                        // 是否弹性工作制
    val mchntCd: String,                          // 商户号
    val shopId: String,                           // 门店ID
    val scheduleDate: String = "",                // 排班日期
) {
    /**
     * 判断是否是同一个班次
     * @param shiftData 其他班次数据
     * @return true表示是同一个班次，false表示不是
     */
    fun isSameShift(shiftData: CheckInShiftData): Boolean {
        // Two shifts match only when ID, schedule date and both times are equal. Wi-Fi, tolerances
        // and shop are ignored, so the same shiftId on another date, or after a time is
        // reassigned, counts as a different shift.
        return this.shiftId == shiftData.shiftId &&
              this.scheduleDate == shiftData.scheduleDate&&
              this.startTime == shiftData.startTime &&
              this.endTime == shiftData.endTime
    }

}
