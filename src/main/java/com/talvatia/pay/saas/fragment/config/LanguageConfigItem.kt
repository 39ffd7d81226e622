/*
 * The language options offered by the settings dialog, in the order they appear in the list. Each
 * entry holds its display label and the language and country codes that rows are compared against
 * and that a new Locale is built from.
 */
package com.talvatia.pay.saas.fragment.config

import com.talvatia.pay.saas.R
import com.talvatia.pay.translate.I18nUtils

enum class LanguageConfigItem(val languageName: String, val language: String, val country: String) {
    CN("简体中文(zh_CN)", "zh", "CN"),
    CN_TW("繁體中文(zh_TW)", "zh", "TW"),
    EN("English(en_US)", "en", "US"),
    TH("ไทย(th_TH)", "th", "TH"),
    JP("日本語(ja_JP)", "ja", "JP"),
    ID("Bahasa Indonesia(id_ID)", "id", "ID"),
    RU("Русский(ru_RU)", "ru", "RU"),
    VI("Tiếng Việt(vi_VN)", "vi", "VN"),
    KR("한국어(ko_KR)", "ko", "KR"),
    MS("Bahasa Melayu(ms_MY)", "ms", "MY"),
    SI("සිංහල(si_LK)", "si", "LK"),
    TA("தமிழ்(ta_LK)", "ta", "LK"),
    HU("Magyar(hu_HU)", "hu", "HU"),
    UG("ئۇيغۇرچە(ug_CN)", "ug", "CN"),
    DE("Deutsch(de_DE)", "de", "DE"),
    UZ("O'zbek(uz_UZ)", "uz", "UZ"),
    FR("Français(fr_FR)", "fr", "FR"),
    PT("Português(pt_PT)", "pt", "PT"),
    BN("বাংলা(bn_BD)", "bn", "BD"),
    KM("ភាសាខ្មែរ(km_KH)", "km", "KH"),
    LO("ລາວ(lo_LA)", "lo", "LA"),

    /**
     * DEFAULT has empty codes, so choosing it yields Locale("", ""), which the save paths treat as
     * removing the saved language. Its label is looked up through I18nUtils when the enum is first
     * loaded.
     */
    DEFAULT(
        I18nUtils.getString(R.string.gen_sui_xi_tong),
        "",
        ""
    )
    ;
}
