/*
 * Shows the accounts bound to a WxLoginInfo and lets the user pick which account or shop to log in
 * as. onCreate takes the login info from the launching intent, or from the "cache_login_vx_info"
 * cache, and hands it to a LoginDelegate. initViews wires up the search box and the expandable
 * list. onResume and the search box's delayed handler messages both call loadData, which queries
 * the bound users, refills mList and updates the list. Every selection ends in
 * loginDelegate.wxLogin with the row's openId, account, an optional ShopInfoModel and the
 * fromLogin flag.
 */
package com.talvatia.pay.saas.activity.login

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import com.talvatia.pay.baselibrary.util.HiStatusBar
import com.talvatia.pay.device.utils.Log
import com.talvatia.pay.saas.ActivityManager
import com.talvatia.pay.saas.activity.BaseActivity
import com.talvatia.pay.saas.adapter.SelectVxShopAdapter
import com.talvatia.pay.saas.cache.FyStorage
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.saas.databinding.FragmentWxSelectAccountBinding
import com.talvatia.pay.saas.listener.OnTextChangeListener
import com.talvatia.pay.saas.login.LoginCtrl
import com.talvatia.pay.saas.manager.AliyunVerityCodeManager
import com.talvatia.pay.saas.model.ShopInfoModel
import com.talvatia.pay.saas.model.UserModel
import com.talvatia.pay.saas.model.WxLoginInfo
import com.talvatia.pay.saas.model.WxUserInfo
import com.talvatia.pay.saas.utils.ClickUtils
import java.io.Serializable

class SelectAccountActivityNew : BaseActivity() {
    companion object {
        /**
         * Puts the login info in the intent as a Serializable under "_model" and the flag under
         * "_index"; onCreate reads "_index" back into fromLogin.
         */
        fun toThere(activity: Activity, wxLoginInfo: WxLoginInfo?, fromLogin: Boolean) {
            val intent = Intent()
            intent.setClass(activity, SelectAccountActivityNew::class.java)
            intent.putExtra("_model", wxLoginInfo as Serializable?)
            intent.putExtra("_index", fromLogin)
            activity.startActivity(intent)
        }
    }

    lateinit var binding: FragmentWxSelectAccountBinding
    var adapter: SelectVxShopAdapter? = null
    /**
     * Read by the group and child click handlers and refilled in place by loadData, so any index a
     * click passes in refers to the rows from the latest query.
     */
    var mList: MutableList<WxUserInfo> = ArrayList()
    var fromLogin = false
    lateinit var loginDelegate: LoginDelegate
    /**
     * Created once, on first use, and only read by the preselection search in loadData.
     */
    val mUserModel: UserModel? by lazy {
        LoginCtrl.getInstance().getUserModel()
    }
    /**
     * Every message, whatever its what value, ends in a loadData call on the main looper, which
     * makes this handler the debounce timer for the search box.
     */
    var mHander: Handler = object : Handler(Looper.getMainLooper()) {
        override fun dispatchMessage(msg: Message) {
            super.dispatchMessage(msg)
            loadData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HiStatusBar.setStatusBar(this, true, Color.WHITE, false)
        binding = FragmentWxSelectAccountBinding.inflate(layoutInflater)
        loginDelegate = LoginDelegate(this)
        loginDelegate.wxLoginInfo = model as WxLoginInfo?
        fromLogin = intent.getBooleanExtra("_index", false)
        // Only login info that arrives through the intent has its bindMchntList cleared; info
        // taken from the cache below keeps whatever it holds.
        if (loginDelegate.wxLoginInfo != null) {
            loginDelegate.wxLoginInfo!!.bindMchntList = null
        }
        if (loginDelegate.wxLoginInfo == null) {
            loginDelegate.wxLoginInfo =
                FyStorage.getCache("cache_login_vx_info") as WxLoginInfo?
        }

        setContentView(binding.root)
    }

    override fun initViews() {
        AliyunVerityCodeManager.getInstance().init(mRootView)
        binding.titleBar.setLeftClickListener { v ->
            if (ClickUtils.isFastDoubleClick()) return@setLeftClickListener
            finish()
        }
        binding.inclueSearch.searchDeleteIv.setOnClickListener { v -> binding.inclueSearch.searchEt.setText("") }
        binding.inclueSearch.searchEt.inputType = InputType.TYPE_CLASS_TEXT
        binding.inclueSearch.searchEt.hint = "请输入商户名称/商户编号/门店名称/门店ID"
        binding.inclueSearch.searchEt.setImeActionLabel("完成", EditorInfo.IME_ACTION_DONE)
        // Returning true consumes every editor action, and doWhichOperation only logs it, so
        // pressing the action key does not start a search.
        binding.inclueSearch.searchEt.setOnEditorActionListener { v, actionId, event ->
            doWhichOperation(actionId)
            true
        }
        // 添加输入都监听
        binding.inclueSearch.searchEt.addTextChangedListener(object : OnTextChangeListener() {
            override fun onTextChange(text: String?) {
                // Removing the pending message first means only the last keystroke's timer fires.
                // For example, typing "ab" within 500 ms queues one message for "a", cancels it on
                // "b", and sends a single query for "ab". Clearing the text reloads the full list
                // after 10 ms.
                mHander.removeMessages(0)
                if (!TextUtils.isEmpty(text)) {
                    mHander.sendEmptyMessageDelayed(0, 500)
                } else {
                    mHander.sendEmptyMessageDelayed(0, 10)
                }
            }
        })
        //默认单店那个
        adapter = SelectVxShopAdapter().apply {
            setOnActionListener(object : SelectVxShopAdapter.OnActionListener {
                override fun expandOrCollapseGroup(pindex: Int) {
                    if (ClickUtils.isFastDoubleClick()) return
                    if (pindex > mList!!.size) {
                        return
                    }
                    // Toggles the group in place; loadData resets expansion again on each reload.
                    if (binding.accountRw.isGroupExpanded(pindex)) {
                        binding.accountRw.collapseGroup(pindex)
                    } else {
                        binding.accountRw.expandGroup(pindex)
                    }
                }

                // Picks the shop for a group row. A single-shop account with shops logs in to its
                // first shop. A shop-role account gets a ShopInfoModel built from its own shopId
                // and shopName. Any other account logs in with a null shop.
                override fun selectParent(index: Int) {

                    if (ClickUtils.isFastDoubleClick()) return

                    if (index > mList!!.size) {
                        return
                    }
                    val info = mList!![index]
                    if (info.isSingleShop && info.shopInfoList.isNotEmpty()) {
                        val shopInfoModel = info.shopInfoList[0]
                        loginDelegate.wxLogin(info.openId, info.account, shopInfoModel, fromLogin)
                    } else {
                        if (info.isShopRole) {
                            val shopInfoModel = ShopInfoModel()
                            // shopId is a String here, so toLong throws NumberFormatException if
                            // it is not numeric.
                            shopInfoModel.shopId = info.shopId.toLong()
                            shopInfoModel.shopName = info.shopName
                            loginDelegate.wxLogin(
                                info.openId,
                                info.account,
                                shopInfoModel,
                                fromLogin
                            )
                        } else {
                            loginDelegate.wxLogin(info.openId, info.account, null, fromLogin)
                        }
                    }
                }
            })
        }
        adapter?.setList(mList)
        binding.accountRw.setAdapter(adapter)
        // Logs in to the tapped shop under its group's openId and account; returning true marks
        // the click as handled.
        binding.accountRw.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            if (!ClickUtils.isFastDoubleClick() && mList!!.size > groupPosition) {
                val size = mList!![groupPosition].shopInfoList.size
                val info = mList!![groupPosition]
                val shopInfoModel = info.shopInfoList[childPosition]
                loginDelegate.wxLogin(info.openId, info.account, shopInfoModel, fromLogin)
            }
            true
        }
        binding.bindOtherAccountTv.setOnClickListener(View.OnClickListener { v ->
            if (ClickUtils.isFastDoubleClick()) return@OnClickListener
            BindAccountActivity.toThere(activity, loginDelegate!!.wxLoginInfo)
        })
    }

    override fun onPause() {
        super.onPause()
        // Paired with the init call in onResume, so the verifier is released on every pause and
        // set up again on every resume.
        AliyunVerityCodeManager.getInstance().release()
    }

    override fun onDestroy() {
        // Drops any pending debounce message so loadData does not run after the activity is
        // destroyed.
        mHander.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Only writes the action's name to the log; it has no other effect.
     */
    fun doWhichOperation(actionId: Int) {
        when (actionId) {
            EditorInfo.IME_ACTION_UNSPECIFIED -> Log.e("KESTREL", "IME_ACTION_UNSPECIFIED")
            EditorInfo.IME_ACTION_NONE -> Log.e("KESTREL", "IME_ACTION_NONE")
            EditorInfo.IME_ACTION_GO -> Log.e("KESTREL", "IME_ACTION_GO")
            EditorInfo.IME_ACTION_SEARCH -> Log.e("KESTREL", "IME_ACTION_SEARCH")
            EditorInfo.IME_ACTION_SEND -> Log.e("KESTREL", "IME_ACTION_SEND")
            EditorInfo.IME_ACTION_NEXT -> Log.e("KESTREL", "IME_ACTION_NEXT")
            EditorInfo.IME_ACTION_DONE -> Log.e("KESTREL", "IME_ACTION_DONE")
            EditorInfo.IME_ACTION_PREVIOUS -> Log.e("KESTREL", "IME_ACTION_PREVIOUS")
            else                           -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        AliyunVerityCodeManager.getInstance().init(mRootView)
        // The dialog is shown only when there is an openId, because loadData only queries in that
        // case and the dialog is dismissed in the query's callback.
        if (loginDelegate.wxLoginInfo?.openId != null) {
            ActivityManager.getInstance().showDialog()
        }
        loadData()
    }

    fun loadData() {
        // With no openId nothing is queried, and mList and the views keep their current state.
        loginDelegate.wxLoginInfo?.openId?.let {
            DataManager.getInstance().queryVXBindUser(
                it,
                binding.inclueSearch.searchEt.text.toString()
            ) { status ->
                ActivityManager.getInstance().dismissDialog()
                // The list is cleared before the status is checked, so a failed query or a null
                // obj leaves it empty and the empty view is shown.
                mList!!.clear()
                if (status.success) {
                    val subList = status.obj as List<WxUserInfo>?
                    if (subList != null) {
                        mList!!.addAll(subList)
                    }
                }

                // All view updates, including the adapter refresh and group expansion, are posted
                // to the UI thread.
                runOnUiThread {
                    adapter?.notifyDataSetChanged()
                    var index = 0
                    for (info in mList!!) {
                        // Groups with shops that are not single-shop are expanded; single-shop and
                        // shopless groups are collapsed. index tracks each group's position.
                        if (info.shopInfoList.isNotEmpty() && !info.isSingleShop) {
                            binding.accountRw.expandGroup(index)
                        } else {
                            binding.accountRw.collapseGroup(index)
                        }
                        index++
                    }


                    if (mList!!.isNotEmpty()) {
                        binding.noDataView.visibility = View.GONE
                        binding.accountRw.visibility = View.VISIBLE

                        // Select the current user's shop child if found, otherwise the matching group (default first)
                        var selectedGroup = 0
                        var selectedChild = -1
                        // Looks for the group whose mchntCd matches the current user. If the user
                        // has a real shopId ("0" or empty does not count) that differs from a
                        // multi-shop group's shopId, it searches that group's shops. For example,
                        // user shop "12" in shops [10, 12] gives group parentIndex and child 1.
                        // Otherwise it selects the group itself. If no child matches, the search
                        // moves on to later groups, and if no group matches at all, the first
                        // group stays selected.
                        findLabel@ for ((parentIndex, info) in mList!!.withIndex()) {
                            if (info.mchntCd == mUserModel?.mchntCd) {
                                if (!info.isSingleShop && !TextUtils.isEmpty(mUserModel?.shopId) && "0" != mUserModel?.shopId && mUserModel?.shopId != info.shopId) {
                                    if (info.shopInfoList.isNotEmpty()) {
                                        for ((childIndex, shop) in info.shopInfoList.withIndex()) {
                                            if (mUserModel?.shopId == shop.shopId.toString()) {
                                                selectedGroup = parentIndex
                                                selectedChild = childIndex
                                                break@findLabel
                                            }
                                        }
                                    }
                                } else {
                                    selectedGroup = parentIndex
                                    // This exits the outer loop over groups, which ends the search
                                    // at the first group that matches.
                                    break
                                }
                            }


                        }
                        // A selectedChild of -1 means no shop matched, so only the group is
                        // highlighted; otherwise the matching shop child is selected.
                        if (selectedChild == -1) {
                            binding.accountRw.setSelectedGroup(selectedGroup)
                        } else {
                            binding.accountRw.setSelectedChild(
                                selectedGroup,
                                selectedChild,
                                true
                            )
                        }
                    } else {
                        // An empty result, or no result, swaps the list for the no-data view.
                        binding.noDataView.visibility = View.VISIBLE
                        binding.accountRw.visibility = View.GONE
                    }

                }
            }
        }
    }


}
