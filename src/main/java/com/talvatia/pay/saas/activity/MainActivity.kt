/*
 * Main screen that builds its bottom tabs and their fragments from the project type and the
 * logged-in user's roles, after checking server timestamps to decide which cached permission and
 * decoration data to drop. onCreate sets the permission list before the base setup runs, then
 * resets center-dialog display dates when the application has not yet marked that reset done.
 * showViewInfo does its work in a lifecycle coroutine: a server check, a permission reload, tab
 * selection, and finally the base showViewInfo. Incoming intents pick a tab through a routeAction
 * flag or an explicit _index, and notice JSON is passed on to the MQTT handler.
 */
package com.talvatia.pay.saas.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.talvatia.pay.ability.FyAbility
import com.talvatia.pay.ability.push.FyCommonCallback
import com.talvatia.pay.http.HttpStatus
import com.talvatia.pay.saas.ActivityManager
import com.talvatia.pay.saas.LMAppConfig
import com.talvatia.pay.saas.MyApplication
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.cache.FyStorage
import com.talvatia.pay.saas.constants.DataConstants
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.saas.data.OnDataListener
import com.talvatia.pay.saas.fragment.DataHtmlFragment
import com.talvatia.pay.saas.fragment.ManageHomePageFragment
import com.talvatia.pay.saas.fragment.PosHomeFragment
import com.talvatia.pay.saas.fragment.WorkSpaceFragment
import com.talvatia.pay.saas.fragment.config.MoreFragment
import com.talvatia.pay.saas.fragment.order.OrderListFragment
import com.talvatia.pay.saas.fragments.ShopKeeperFragment
import com.talvatia.pay.saas.listener.CustomCallBack
import com.talvatia.pay.saas.login.LoginCtrl
import com.talvatia.pay.saas.manager.ScanCodeManager
import com.talvatia.pay.saas.manager.UserLoginManager
import com.talvatia.pay.saas.model.CenterDialogModel
import com.talvatia.pay.saas.mqtt.MqttDefaultHandler
import com.talvatia.pay.saas.route.FyRoute
import com.talvatia.pay.saas.utils.MmkvUtil
import com.talvatia.pay.translate.I18nUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import org.json.JSONObject

class MainActivity : BaseMainActivity() {

    /**
     * Set only on the default (non-manage) tab path; stays null when the manage tab set is built.
     */
    var orderListFragment: OrderListFragment? = null
    var posHomeFragment: PosHomeFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        FyRoute.inject(this)
        // Assigned before super.onCreate runs; on Android Q and above READ_PHONE_STATE is left out
        // of the request.
        permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH)
        } else {
            arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH)
        }
        super.onCreate(savedInstanceState)
        // Drops LoginActivity from the tracked activity stack once the main screen exists.
        ActivityManager.getInstance().removeActivity(LoginActivity::class.java)
        binding!!.bottomView.visibility = View.GONE

        LMAppConfig.PUSH_ACCONT = LMAppConfig.appSn

        // The mark is set right after the reset is started, not when the asynchronous load in
        // resetCenterDialog finishes.
        if (application is MyApplication) {
            val app = application as MyApplication
            if (!app.hasCenterNoticeReset()) {
                resetCenterDialog()
                app.markCenterNoticeReset()
            }
        }
    }

    override fun showViewInfo(callBack: CustomCallBack) {
        val userModel = LoginCtrl.getInstance().userModel
        // Only bottomViewList is cleared here; fragments is appended to below, and the tab indexes
        // computed later assume it started empty.
        bottomViewList.clear()

        lifecycleScope.launch {
            var localTime = 0L
            // 刷新权限
            val status = ScanCodeManager.serverCheckCode("")
            if (status.success) {
                val timePair = status.obj as Pair<Long, Long>
                localTime = MmkvUtil.get("menu_time", 0L)
                // A server permission time of 0 drops the permission cache whatever the local time
                // is.
                if (timePair.first == 0.toLong()) {
                    FyStorage.deleteCache("cache_manage_permission")
                }
                // A newer timestamp is stored and the cache dropped, except for Long.MAX_VALUE.
                // Example: local 100, server 200 stores 200 and deletes the cache; server
                // Long.MAX_VALUE stores and deletes nothing.
                if (localTime < timePair.first) {
                    if (timePair.first != Long.MAX_VALUE) {
                        MmkvUtil.put("menu_time", timePair.first)
                        FyStorage.deleteCache("cache_manage_permission")
                    }
                }
                super@MainActivity.showProgress(I18nUtils.getString(R.string.jia_zai_shu_ju))
                // Suspends until loadSpPermission calls back; the returned success flag is not
                // used here.
                this@MainActivity.loadPermission(true)

                val decorationTime = MmkvUtil.get("decoration_time", 0L)
                if (decorationTime < timePair.second) {
                    if (timePair.second != Long.MAX_VALUE) {
                        MmkvUtil.put("decoration_time", timePair.second)
                        // Every decoration cache except CENTER_DIALOG_INFO is deleted, so the
                        // center dialog's saved show dates survive a decoration refresh.
                        for (data in DataConstants.DecorationData.entries) {
                            if (data != DataConstants.DecorationData.CENTER_DIALOG_INFO) {
                                FyStorage.deleteCache(data.saveKey)
                            }
                        }
                    }
                }
            }
            // The manage tab set is used for the mobile POS project unless the user is a real
            // cashier; a null user also takes this path.
            if (LMAppConfig.isPosProjectForMoblie()) {
                if (!(userModel != null && userModel.isRealCashierRole)) {
                    val fragment = ManageHomePageFragment()
                    // These flags are the keys onNewIntent compares against routeAction.
                    fragment.flag = "700100000000"
                    fragments.add(fragment)
                    bottomViewList.add(binding!!.mainMv)

                    // 数据
                    val dataNewFragment = DataHtmlFragment.getInstance(true)
                    dataNewFragment.flag = "700200000000"
                    fragments.add(dataNewFragment)
                    bottomViewList.add(binding!!.dataHtmlMv)
                    binding!!.dataHtmlMv.visibility = View.VISIBLE

                    // A null user or a stock-role user gets no shopkeeper tab.
                    if (userModel != null && !userModel.isStockRole) {
                        // 盛易助手
                        val shopKeeperFragment = ShopKeeperFragment()
                        shopKeeperFragment.flag = "700300000000"
                        fragments.add(shopKeeperFragment)
                        val shopKeeperMv = binding!!.shopKeeperMv
                        if (LMAppConfig.isOEMKMApp()) {
                            shopKeeperMv.setContent(I18nUtils.getString(R.string.sheng_yi_zhu_shou))
                        }
                        bottomViewList.add(shopKeeperMv)
                        binding!!.shopKeeperMv.visibility = View.VISIBLE
                        // Matches the workspace position in fragments: home 0, data 1, shopkeeper
                        // 2, workspace 3; without shopkeeper it sits at 2.
                        binding!!.workSpaceMv.tabIndex = 3
                    } else {
                        binding!!.shopKeeperMv.visibility = View.GONE
                        binding!!.workSpaceMv.tabIndex = 2
                    }
                    val workSpaceFragment = WorkSpaceFragment()
                    workSpaceFragment.flag = "700400000000"
                    fragments.add(workSpaceFragment)
                    bottomViewList.add(binding!!.workSpaceMv)

                    val moreFragment = MoreFragment()
                    moreFragment.flag = I18nUtils.getString(com.talvatia.pay.ui.R.string.geng_duo)
                    fragments.add(moreFragment)
                    bottomViewList.add(binding!!.moreMv)

                    binding!!.workSpaceMv.visibility = View.VISIBLE
                    binding!!.zzbOrOilAppGroup.visibility = View.GONE

                    //                更多索引
                    binding!!.moreMv.tabIndex = fragments.size - 1
                    super@MainActivity.showViewInfo(callBack)
                    // Leaves the coroutine so the default tab set below is not added on top.
                    return@launch
                }
            }

            // 主页fragment
            posHomeFragment = PosHomeFragment()
            posHomeFragment!!.flag = I18nUtils.getString(R.string.zhu_ye)
            fragments.add(posHomeFragment as PosHomeFragment)
            // 订单列表
            orderListFragment = OrderListFragment.getInstance(true)
            orderListFragment!!.flag = I18nUtils.getString(com.talvatia.pay.ui.R.string.od_order_list)
            fragments.add(orderListFragment as OrderListFragment)
            // 我的fragment
            val moreFragment = MoreFragment()
            moreFragment.flag = I18nUtils.getString(com.talvatia.pay.ui.R.string.geng_duo)
            fragments.add(moreFragment)
            binding!!.zzbOrOilAppGroup.visibility = View.VISIBLE

            binding!!.dataHtmlMv.visibility = View.GONE
            binding!!.shopKeeperMv.visibility = View.GONE

            bottomViewList.add(binding!!.mainMv)
            bottomViewList.add(binding!!.orderMv)
            bottomViewList.add(binding!!.moreMv)

            //                更多索引
            binding!!.moreMv.tabIndex = fragments.size - 1
            // Runs inside the coroutine, so the base view setup happens only after the server
            // check and permission load have finished.
            super@MainActivity.showViewInfo(callBack)
        }
    }

    /**
     * Loads the CENTER_DIALOG_INFO decoration, clears lastShowDate on every popup whose popupCnt
     * is "everyOpen", and writes the list back to the cache; a failed load, a null result or an
     * empty list writes nothing.
     */
    private fun resetCenterDialog() {
        DataManager.getInstance()!!.loadDecorationData(
            DataConstants.DecorationData.CENTER_DIALOG_INFO,
            true,
            false,
            object : OnDataListener<Any?> {
                override fun callBack(status: HttpStatus<Any?>) {
                    val obj = status.obj
                    if (status.success && obj != null) {
                        val models = obj as MutableList<CenterDialogModel>
                        if (models.isEmpty()) {
                            return
                        }
                        val size = models.size
                        for (i in 0..<size) {
                            if (models[i].popupCnt == "everyOpen") {
                                models[i].lastShowDate = ""
                            }
                        }
                        DataManager.getInstance()!!.updateDecorationDataCache(models)
                    }
                }
            })
    }

    /**
     * Turns the callback-based loadSpPermission into a suspend call that resumes with
     * status.success.
     */
    suspend fun loadPermission(isFromCache: Boolean): Boolean {
        return suspendCancellableCoroutine { continuation ->
            DataManager.getInstance()!!.loadSpPermission(isFromCache) { status ->
                continuation.resume(status.success)
            }
        }
    }

    override fun initData() {
        super.initData()
        if (this.intent.hasExtra("fySaasNotice")) {
            val json = this.intent.getStringExtra("fySaasNotice")
            // The notice JSON is handled 4000 ms later, posted on the root view.
            this.mRootView.postDelayed({ handleMsg(json) }, 4000)
        }
    }

    /**
     * An absent routeAction becomes an empty string and is skipped; otherwise the first fragment
     * whose flag equals it is selected.
     */
    override fun onNewIntent(intent: Intent) {
        val action = if (intent.hasExtra("routeAction")) {
            intent.getStringExtra("routeAction")
        } else {
            ""
        }

        if (!TextUtils.isEmpty(action)) {
            val size = this.fragments.size
            for (i in 0..<size) {
                if (action == fragments[i].flag) {
                    fragmentIndex = i
                    break
                }
            }
        }
        // An _index extra overrides any routeAction match, and a notice carried with the intent is
        // handled only when _index is present.
        if (intent.hasExtra("_index")) {
            fragmentIndex = intent.getIntExtra("_index", 0)
            if (intent.hasExtra("fySaasNotice")) {
                handleMsg(intent.getStringExtra("fySaasNotice"))
            }
        }
        // Called last so the base class sees the fragmentIndex chosen above.
        super.onNewIntent(intent)
    }

    /**
     * Malformed JSON is only logged; only messages whose toObject is "00" reach
     * MqttDefaultHandler.
     */
    protected fun handleMsg(msgJson: String?) {
        var json: JSONObject? = null
        try {
            json = JSONObject(msgJson)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (json != null && json.has("toObject")) {
            if ("00" == json.optString("toObject")) {
                MqttDefaultHandler.getInstance().handleJSON(json)
            }
        }
    }

    /**
     * The push account is set to the device serial again here, since registerPush also re-runs
     * itself on retry.
     */
    override fun registerPush() {
        LMAppConfig.PUSH_ACCONT = LMAppConfig.appSn
        // 	推送功能初始化
        FyAbility.registerAliPush(object : FyCommonCallback {
            override fun onSuccess(token: String?, deviceId: String?) {
                FyAbility.bindAccount(LMAppConfig.PUSH_ACCONT)
                if (!TextUtils.isEmpty(deviceId)) {
                    MmkvUtil.put(UserLoginManager.SAVE_PUSH_DEVICE_ID, deviceId)

                    // The stored flag defaults to true when absent; only a stored false re-saves
                    // the login info and then calls changeShop with the new device id and the
                    // user's shop.
                    val saveFail = MmkvUtil.get(UserLoginManager.SAVE_PUSH_AMT_KEY, true)
                    if (!saveFail) {
                        val userModel = LoginCtrl.getInstance().getUserModel()
                        if (userModel != null) {
                            UserLoginManager.saveTermLoginUserInfo(userModel) { _ ->
                                DataManager.getInstance()!!.changeShop(deviceId!!, userModel.shopId) {

                                }
                            }
                        }
                    }
                }
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                // Every failure except code PUSH_20110 schedules another registration 1000 ms
                // later on mainMv, so attempts repeat until success or that code.
                if ("PUSH_20110" != errorCode) {
                    binding!!.mainMv.postDelayed({ this@MainActivity.registerPush() }, 1000)
                }
            }
        })
    }
}
