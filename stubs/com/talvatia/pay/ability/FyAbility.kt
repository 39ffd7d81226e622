/*
 * Stand-in for the app's ability module over the Aliyun push service (a push service the app
 * cannot reach here): registration always succeeds locally with this device's id, so the code
 * that binds the account and stores the device id runs; no message is ever pushed. Also for the
 * HMS camera scan (a device service this host lacks): the "camera" reads scanCode, the code put
 * in front of it, and hands it to the observer; the continuous scan opens the stand-in scan
 * screen (scan.HMSScanActivity).
 */
package com.talvatia.pay.ability

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.Observer
import com.talvatia.pay.ability.push.AliPushInitParams
import com.talvatia.pay.ability.push.FyCommonCallback
import com.talvatia.pay.ability.scan.HMSScanActivity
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

    /** The code in front of the stand-in camera; empty reads nothing. */
    @JvmStatic
    var scanCode: String = ""

    /** Opens the camera scan with its tip; the code read goes to the observer. */
    fun openHmsScanActivity(activity: Activity, observer: Observer<String>, tip: String) {
        activity.runOnUiThread { observer.onChanged(scanCode) }
    }

    fun openHmsScanActivity(activity: Activity, tip: String, observer: Observer<String>) {
        openHmsScanActivity(activity, observer, tip)
    }

    // ---- ordering ----
    /** Opens the camera scan screen; each code it reads arrives as a ScanCodeMessage. */
    fun openContinuousScanActivity(activity: Activity, hint: String, interval: Long) {
        activity.startActivity(Intent(activity, HMSScanActivity::class.java).putExtra("hint", hint).putExtra("interval", interval))
    }
}
