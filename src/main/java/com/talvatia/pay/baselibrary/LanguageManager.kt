package com.talvatia.pay.baselibrary

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import java.util.Locale

/**
 * The language the user chose for the app, kept as JSON {"language","country"} and applied to
 * the base context on the next start.
 */
object LanguageManager {
    private const val SP_NAME = "language_setting"
    private const val KEY_LANGUAGE = "saved_language"

    private fun prefs(context: Context) = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    fun getSavedLanguage(context: Context): String? = prefs(context).getString(KEY_LANGUAGE, null)

    fun saveLanguage(context: Context, language: String) {
        prefs(context).edit().putString(KEY_LANGUAGE, language).commit()
    }

    fun removeSavedLanguage(context: Context) {
        prefs(context).edit().remove(KEY_LANGUAGE).commit()
    }
}

/**
 * A context whose resources use the given locale.
 */
fun updateLocale(context: Context, locale: Locale): Context {
    val config = Configuration(context.resources.configuration)
    config.setLocales(LocaleList(locale))
    return context.createConfigurationContext(config)
}
