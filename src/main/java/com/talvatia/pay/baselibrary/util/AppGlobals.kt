package com.talvatia.pay.baselibrary.util

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build

/**
 * App-wide globals: the running Application, the main and login screens the app registers, and
 * the device checks made from the maker's name.
 */
object AppGlobals {
    private val posMakers = listOf("SUNMI", "LANDI", "TOPWISE", "PAX", "NEWLAND", "CENTERM", "WIZARPOS")
    private val fyServiceMakers = listOf("TOPWISE", "CENTERM")

    var mainAct: Class<*>? = null
    var loginAct: Class<*>? = null

    @SuppressLint("PrivateApi")
    fun get(): Application =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application

    fun isPosDevice(): Boolean = posMakers.any { it.equals(Build.MANUFACTURER, true) }

    fun isMustHasFYService(): Boolean = fyServiceMakers.any { it.equals(Build.MANUFACTURER, true) }

    fun isHuaWei(): Boolean = "HUAWEI".equals(Build.MANUFACTURER, true)

    fun isShowTicketPrinter(): Boolean = isPosDevice()
}
