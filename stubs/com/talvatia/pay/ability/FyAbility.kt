/*
 * Stand-in for the app's ability module over the Aliyun push service (a push service the app
 * cannot reach here): registration always succeeds locally with this device's id, so the code
 * that binds the account and stores the device id runs; no message is ever pushed. Its camera scan
 * screens (over Huawei Scan Kit) are the stand-in HMSScanActivity, fed by the camera stand-in.
 */
package com.talvatia.pay.ability

import android.app.Activity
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

    private var scanObserver: Observer<String>? = null

    /** Opens the camera for one code, which goes to the observer. */
    fun openHmsScanActivity(activity: Activity, observer: Observer<String>, content: String) {
        scanObserver = observer
        activity.startActivity(HMSScanActivity.intent(activity, content, false, 0L))
    }

    fun openHmsScanActivity(activity: Activity, content: String, observer: Observer<String>) =
        openHmsScanActivity(activity, observer, content)

    /** Opens the camera for code after code, each posted as a ScanCodeMessage, intervalMs apart. */
    fun openContinuousScanActivity(activity: Activity, content: String, intervalMs: Long) {
        activity.startActivity(HMSScanActivity.intent(activity, content, true, intervalMs))
    }

    internal fun deliverScan(code: String) {
        val observer = scanObserver
        scanObserver = null
        observer?.onChanged(code)
    }
}
