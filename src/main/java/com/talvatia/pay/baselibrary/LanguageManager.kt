package com.talvatia.pay.baselibrary

import android.content.Context
import java.util.Locale

/**
 * The language the user chose, kept for the next start.
 */
object LanguageManager {
    private const val SP_NAME = "language_setting"
    private const val KEY_LANGUAGE = "saved_language"

    /** The saved choice as JSON {"language","country"}, or null when none was made. */
    fun getSavedLanguage(context: Context): String? =
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null)
}

/**
 * A context whose resources use the locale.
 */
fun updateLocale(context: Context, locale: Locale): Context {
    Locale.setDefault(locale)
    val config = context.resources.configuration
    config.setLocale(locale)
    return context.createConfigurationContext(config)
}
