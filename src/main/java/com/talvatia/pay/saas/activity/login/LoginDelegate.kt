package com.talvatia.pay.saas.activity.login

import android.app.Activity
import android.content.Intent
import com.talvatia.pay.baselibrary.util.AppGlobals
import com.talvatia.pay.saas.ActivityManager
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.saas.manager.SystemConfigSyncManager
import com.talvatia.pay.saas.model.ShopInfoModel
import com.talvatia.pay.saas.model.WxLoginInfo

/**
 * Logs in with an account bound to the WeChat user (the account picker): the server checks the
 * binding and answers the user, the local settings are loaded for it, and the main screen
 * replaces the login screens.
 */
class LoginDelegate(private val activity: Activity) {
    var wxLoginInfo: WxLoginInfo? = null

    /**
     * shop is the shop to work in; null logs in at the account's own level (its merchant, or its
     * shop). fromLogin tells the picker came from the login screen rather than from a logged-in
     * screen; the main screen replaces the task either way.
     */
    fun wxLogin(openId: String?, account: String?, shop: ShopInfoModel?, fromLogin: Boolean) {
        ActivityManager.getInstance().showDialog()
        DataManager.getInstance().wxLogin(openId, account, shop?.shopId?.toString()) { status ->
            if (!status.success) {
                ActivityManager.getInstance().handleHttpError(status)
                return@wxLogin
            }
            status.obj.setCashierId(account)
            SystemConfigSyncManager.getIntance().configLoad(object : SystemConfigSyncManager.OnLoadListener {
                override fun OnLoadSuccess() = toMain()

                override fun OnLoadFail(msg: String?) = toMain()
            })
        }
    }

    private fun toMain() {
        ActivityManager.getInstance().dismissDialog()
        val intent = Intent(activity, AppGlobals.mainAct)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        activity.finish()
    }
}
