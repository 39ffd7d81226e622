package com.talvatia.pay.saas.manager

import com.talvatia.pay.http.HttpStatus
import com.talvatia.pay.saas.ActivityManager
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.saas.data.OnDataListener
import com.talvatia.pay.saas.http.HttpUri
import com.talvatia.pay.saas.http.HttpUtils
import com.talvatia.pay.saas.model.UserModel
import com.talvatia.pay.saas.utils.MmkvUtil

/**
 * The logged-in user's session with the server: the key for a user who is already logged in,
 * and the record of which user is logged in on this terminal's push device.
 */
object UserLoginManager {
    /** MMKV: the push device id of this terminal. */
    const val SAVE_PUSH_DEVICE_ID = "save_push_device_id"
    /** MMKV: whether the server holds this terminal's logged-in user (saveTermLoginUserInfo). */
    const val SAVE_PUSH_AMT_KEY = "save_push_amt_key"

    /**
     * Gets the terminal's key with the saved user's token; a failure means the login is no longer
     * valid (code 400001) or the server is not reached.
     */
    @Suppress("UNCHECKED_CAST")
    fun getKeyNoCheck(listener: OnDataListener<Any?>?) {
        DataManager.getInstance().getKeyNoCheck { status ->
            listener?.callBack(status as HttpStatus<Any?>)
        }
    }

    /**
     * Tells the server which user is logged in on this terminal's push device, so pushes reach
     * it; the answer's success is kept under SAVE_PUSH_AMT_KEY and handed to callback.
     */
    fun saveTermLoginUserInfo(user: UserModel, callback: (Boolean) -> Unit) {
        val params = HttpUtils.getHttpParams()
        params.put("deviceId", MmkvUtil.get(SAVE_PUSH_DEVICE_ID, ""))
        params.put("account", user.account)
        params.put("shopId", user.shopId)
        HttpUtils.asyncWithUri(HttpUri.SAVE_TERM_LOGIN_USER, params) { state ->
            MmkvUtil.put(SAVE_PUSH_AMT_KEY, state.success)
            callback(state.success)
        }
    }

    // ---- orders ----

    /**
     * getKeyNoCheck with the progress dialog shown while it runs when showProgress.
     */
    fun getKeyNoCheck(showProgress: Boolean, listener: OnDataListener<Any?>?) {
        if (showProgress) {
            ActivityManager.getInstance().showDialog()
        }
        getKeyNoCheck { status ->
            if (showProgress) {
                ActivityManager.getInstance().dismissDialog()
            }
            listener?.callBack(status)
        }
    }
}
