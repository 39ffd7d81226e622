package com.talvatia.pay.baselibrary.util

import android.app.Activity
import android.view.View

/**
 * Colours the status bar of a screen and picks dark or light icons on it.
 */
object HiStatusBar {

    /**
     * @param darkContent dark icons (for a light bar)
     * @param statusBarColor the bar's colour
     * @param translucent content drawn under the bar
     */
    fun setStatusBar(activity: Activity, darkContent: Boolean, statusBarColor: Int, translucent: Boolean) {
        val window = activity.window
        window.statusBarColor = statusBarColor
        var visibility = window.decorView.systemUiVisibility
        visibility = if (darkContent) visibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else visibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        if (translucent) {
            visibility = visibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        window.decorView.systemUiVisibility = visibility
    }
}
