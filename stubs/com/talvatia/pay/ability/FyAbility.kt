/*
 * Stand-in for the app's ability module over the Aliyun push service (a push service the app
 * cannot reach here): registration always succeeds locally with this device's id, so the code
 * that binds the account and stores the device id runs; no message is ever pushed.
 * The camera scan screen hands in a set code (openHmsScanActivity).
 */
package com.talvatia.pay.ability

import android.app.Activity
import android.provider.Settings
import androidx.lifecycle.Observer
import com.talvatia.pay.ability.push.AliPushInitParams
import com.talvatia.pay.ability.push.FyCommonCallback
import com.talvatia.pay.baselibrary.util.AppGlobals

object FyAbility {
    private var params: AliPushInitParams? = null
    private var account: String? = null

    fun initPush(params: AliPushInitParams, callback: FyCommonCallback?) {
        this.params = params
        callback?.onSuccess(null, getDeviceId())
    }

    fun registerAliPush(callback: FyCommonCallback) {
        callback.onSuccess(null, getDeviceId())
    }

    fun bindAccount(account: String?) {
        this.account = account
    }

    fun getDeviceId(): String =
        Settings.Secure.getString(AppGlobals.get().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    // ---- members ----
    /**
     * The camera scan screen: this host has no camera, so the scan hands in the code set in the
     * system property talvatia.scan.code (none: an empty code, which callers ignore).
     */
    fun openHmsScanActivity(activity: Activity, tip: String, observer: Observer<String>) {
        observer.onChanged(System.getProperty("talvatia.scan.code", ""))
    }
}
