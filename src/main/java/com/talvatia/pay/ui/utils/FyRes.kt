package com.talvatia.pay.ui.utils

import androidx.core.content.ContextCompat
import com.talvatia.pay.baselibrary.util.AppGlobals

/**
 * Colours of the running app.
 */
object FyRes {
    fun getColor(id: Int): Int = ContextCompat.getColor(AppGlobals.get(), id)
}
