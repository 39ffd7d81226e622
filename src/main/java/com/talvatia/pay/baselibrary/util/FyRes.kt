package com.talvatia.pay.baselibrary.util

import androidx.core.content.ContextCompat

/**
 * Strings and colours of the running app.
 */
object FyRes {
    fun getString(id: Int): String = AppGlobals.get().getString(id)

    fun getColor(id: Int): Int = ContextCompat.getColor(AppGlobals.get(), id)

    // ---- ordering ----
    fun getString(id: Int, vararg args: Any?): String = AppGlobals.get().getString(id, *args)
}
