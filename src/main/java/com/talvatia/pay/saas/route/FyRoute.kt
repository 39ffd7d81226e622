package com.talvatia.pay.saas.route

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.talvatia.pay.baselibrary.util.AppGlobals
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.activity.HistoryOrderActivity
import com.talvatia.pay.saas.activity.QueryMemberActivity
import com.talvatia.pay.saas.activity.BatchSettingActivity
import com.talvatia.pay.saas.activity.TableListForQrCodeActivity
import com.talvatia.pay.saas.activity.areaManage.CreateOrEditAreaActivity
import com.talvatia.pay.saas.activity.DeskListActivity
import com.talvatia.pay.saas.activity.SettingActivity
import com.talvatia.pay.saas.utils.AppInfoUtils
import com.talvatia.pay.translate.I18nUtils

/**
 * Opens a screen by its route path (the paths the server's menus name). A path whose screen this
 * app does not have tells the user so.
 */
object FyRoute {

    enum class Destination(val path: String) {
        FUNC_SEARCH("/func/search")
    }

    /** The screens of this app, by route path. */
    private val routes: Map<String, Class<out Activity>> = mapOf(
        "/order/list" to HistoryOrderActivity::class.java,
        "/vip/query" to QueryMemberActivity::class.java,
        "/activity/areaManage" to CreateOrEditAreaActivity::class.java,
        "/table/listForCode" to TableListForQrCodeActivity::class.java,
        "/batchSetting/activity" to BatchSettingActivity::class.java,
        "/desk/list" to DeskListActivity::class.java,
        "/setting/activity" to SettingActivity::class.java,
    )

    /** A started screen reads its route arguments from its intent's extras; nothing else is set. */
    fun inject(activity: Activity) {
    }

    fun startActivity(activity: Activity, path: String, bundle: Bundle?) {
        val target = routes[path]
        if (target == null) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.gong_neng_zan_wei_kai_fang))
            return
        }
        val intent = Intent(activity, target)
        bundle?.let { intent.putExtras(it) }
        activity.startActivity(intent)
    }

    /** Opens the page in the device's browser. */
    fun startActivity4Browser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppGlobals.get().startActivity(intent)
    }
}
