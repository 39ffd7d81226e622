package com.talvatia.pay.ui.countryPick

import android.content.Context
import com.google.gson.Gson
import java.util.Locale
import java.util.TimeZone

/**
 * A country or region a shop can register in: its calling code, name, region code (locale),
 * whether it registers by phone (supportPhone 1), and its flag image (0 for none).
 */
class Country(val code: Int, val name: String, val locale: String, val supportPhone: Int, val flag: Int) {

    /** "中国 +86". */
    fun displayNameWithCode(): String = "$name +$code"

    fun isSupportPhone(): Boolean = supportPhone == 1

    fun toJson(): String = Gson().toJson(this)

    companion object {
        /** Calling code, region code and phone registration, of the regions offered. */
        private val REGIONS = listOf(
            Triple(86, "CN", 1), Triple(852, "HK", 1), Triple(853, "MO", 1), Triple(886, "TW", 0),
            Triple(65, "SG", 0), Triple(60, "MY", 0), Triple(66, "TH", 0), Triple(62, "ID", 0),
            Triple(63, "PH", 0), Triple(84, "VN", 0), Triple(81, "JP", 0), Triple(82, "KR", 0),
            Triple(94, "LK", 0), Triple(855, "KH", 0), Triple(856, "LA", 0), Triple(880, "BD", 0),
            Triple(1, "US", 0), Triple(44, "GB", 0)
        )

        /** Time zones of the regions, for a first guess of where the device is. */
        private val ZONES = mapOf(
            "Asia/Shanghai" to "CN", "Asia/Chongqing" to "CN", "Asia/Urumqi" to "CN", "PRC" to "CN",
            "Asia/Hong_Kong" to "HK", "Asia/Macau" to "MO", "Asia/Taipei" to "TW", "Asia/Singapore" to "SG",
            "Asia/Kuala_Lumpur" to "MY", "Asia/Bangkok" to "TH", "Asia/Jakarta" to "ID", "Asia/Manila" to "PH",
            "Asia/Ho_Chi_Minh" to "VN", "Asia/Tokyo" to "JP", "Asia/Seoul" to "KR", "Asia/Colombo" to "LK",
            "Asia/Phnom_Penh" to "KH", "Asia/Vientiane" to "LA", "Asia/Dhaka" to "BD", "Europe/London" to "GB"
        )

        @JvmStatic
        fun fromJson(json: String?): Country = Gson().fromJson(json, Country::class.java)

        /** The regions, named in the app's language; onlyPhone keeps those registering by phone, keyword filters names. */
        @JvmStatic
        fun getAll(context: Context, onlyPhone: Boolean, keyword: String?): List<Country> {
            val language = context.resources.configuration.locales.get(0)
            return REGIONS.map { (code, region, phone) ->
                Country(code, Locale("", region).getDisplayCountry(language), region.lowercase(), phone,
                    if (region == "CN") com.talvatia.pay.ui.R.drawable.flag_cn else 0)
            }.filter { (!onlyPhone || it.isSupportPhone()) && (keyword.isNullOrEmpty() || it.name.contains(keyword)) }
        }

        /** The region of the device's time zone, or null when it is none of the regions. */
        @JvmStatic
        fun getDefaultByTimeZone(context: Context): Country? {
            val region = ZONES[TimeZone.getDefault().id] ?: return null
            return getAll(context, false, null).firstOrNull { it.locale.equals(region, ignoreCase = true) }
        }
    }
}
