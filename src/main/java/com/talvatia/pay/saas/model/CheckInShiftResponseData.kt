package com.talvatia.pay.saas.model

import android.location.Location

/**
 * The shop's shifts and punch rules: the Wi-Fi networks and, when position rules are on, the
 * places (centre and radius in metres) where a punch is allowed.
 */
class CheckInShiftResponseData(
    val shifts: List<CheckInShiftData>? = null,
    val wifis: List<Wifi>? = null,
    val positionList: List<Position>? = null,
    val isPositionEnabled: Boolean = false,
) {
    class Wifi(val ssid: String = "", val bssid: String = "")

    class Position(
        val latitude: Double = 0.0,
        val longitude: Double = 0.0,
        val radius: Double = 0.0,
        val address: String = "",
    )

    /**
     * The network is one of the rules': the same BSSID, or the same name for a rule without one.
     */
    fun isCanCheckIn(wifiInfo: FyWifiInfo?): Boolean {
        wifiInfo ?: return false
        return wifis.orEmpty().any {
            if (it.bssid.isNotBlank()) it.bssid.equals(wifiInfo.bssid, true) else it.ssid == wifiInfo.ssid
        }
    }

    /** With position rules on, the fix lies within the radius of one of the places. */
    fun isPositionCanCheckIn(location: Location?): Boolean {
        if (!isPositionEnabled || location == null) return false
        return positionList.orEmpty().any {
            val distance = FloatArray(1)
            Location.distanceBetween(location.latitude, location.longitude, it.latitude, it.longitude, distance)
            distance[0] <= it.radius
        }
    }

    fun hasAvailableCheckInRule(): Boolean =
        !wifis.isNullOrEmpty() || (isPositionEnabled && !positionList.isNullOrEmpty())
}
