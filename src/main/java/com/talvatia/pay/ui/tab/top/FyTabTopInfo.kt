package com.talvatia.pay.ui.tab.top

import android.graphics.Color

/**
 * A top tab: its name, its text colour normal and selected, and its indicator's colour.
 */
class FyTabTopInfo<C>(val name: String?, val defaultColor: Int, val tintColor: Int, val indicatorColor: Int) {
    // ---- ordering ----
    /** What the tab stands for (a type id, ...). */
    @JvmField
    var `object`: C? = null

    companion object {
        /** A tab in the default colours: grey text, blue when selected. */
        @JvmStatic
        fun <C> getDefaulInstance(name: String?): FyTabTopInfo<C> =
            FyTabTopInfo(name, Color.DKGRAY, Color.parseColor("#1E88E5"), Color.parseColor("#1E88E5"))
    }
}
