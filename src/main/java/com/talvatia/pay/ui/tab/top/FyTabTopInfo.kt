package com.talvatia.pay.ui.tab.top

import android.graphics.Color

/**
 * A top tab: its name, its text colour normal and selected, and its indicator's colour.
 */
class FyTabTopInfo<C>(val name: String?, val defaultColor: C, val tintColor: C, val indicatorColor: C) {
    /** What the tab stands for (a type id, ...). */
    @JvmField
    var `object`: Any? = null

    companion object {
        /** A tab in the default colours: grey text, blue when selected. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <C> getDefaulInstance(name: String?): FyTabTopInfo<C> =
            FyTabTopInfo(name, Color.DKGRAY as C, Color.parseColor("#1E88E5") as C, Color.parseColor("#1E88E5") as C)
    }
}
