package com.talvatia.pay.saas.model

/**
 * The Wi-Fi network the device is on: its name (SSID) and the access point's address (BSSID).
 */
class FyWifiInfo(val ssid: String?, val bssid: String?)
