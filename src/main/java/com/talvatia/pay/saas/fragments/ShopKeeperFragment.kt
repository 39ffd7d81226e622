/*
 * Builds the shopkeeper work screen: a vertical list of grouped function menus, a top tab strip
 * kept in step with the list's scroll position, a banner carousel and a notice dialog. The
 * activity-scoped view model reports through observer, and pull-to-refresh, resume, visibility
 * changes and event 82 also reach refreshUI. refreshUI rebuilds itemList and mTopTabList from
 * FuncMenuManager.funcMap after permission filtering, then finshRefresh pushes itemList into the
 * adapter on the main thread. Each group that gets a list row also gets exactly one tab, in the
 * same order, so list position i and mTopTabList[i] refer to the same group. isLoad stops a second
 * rebuild from running while one is in progress.
 */
package com.talvatia.pay.saas.fragments

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.talvatia.pay.baselibrary.Messaage.BaseMessage
import com.talvatia.pay.order.phone.pos.R
import com.talvatia.pay.order.phone.pos.databinding.FragmentShopkeeperSeverBinding
import com.talvatia.pay.saas.ActivityManager
import com.talvatia.pay.saas.CustomApplicaiton
import com.talvatia.pay.saas.LMAppConfig
import com.talvatia.pay.saas.activity.SupportFuncMenuModel
import com.talvatia.pay.saas.activity.webviewAc.WebViewFuncActivity
import com.talvatia.pay.saas.constants.DataConstants
import com.talvatia.pay.saas.constants.MenuId
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.saas.dialog.CenterNoticeDialog
import com.talvatia.pay.saas.fragment.BaseFragment
import com.talvatia.pay.saas.fragment.workspace.ShopKeeperFuncItem
import com.talvatia.pay.saas.login.LoginCtrl
import com.talvatia.pay.saas.manager.FuncMenuManager
import com.talvatia.pay.saas.model.BannerModel
import com.talvatia.pay.saas.model.CenterDialogModel
import com.talvatia.pay.saas.model.FuncMenuModel
import com.talvatia.pay.saas.model.FuncMenuViewModel
import com.talvatia.pay.saas.model.TakeOutAuthModel
import com.talvatia.pay.saas.route.FyRoute
import com.talvatia.pay.saas.utils.AppInfoUtils
import com.talvatia.pay.saas.utils.ClickUtils
import com.talvatia.pay.saas.utils.DateUtil
import com.talvatia.pay.saas.utils.GlideHelp
import com.talvatia.pay.translate.I18nUtils
import com.talvatia.pay.ui.adapter.FyAdapter
import com.talvatia.pay.ui.adapter.FyDataItem
import com.talvatia.pay.ui.tab.common.IFyTabLayout
import com.talvatia.pay.ui.tab.top.FyTabTopInfo
import com.talvatia.pay.ui.utils.FyRes
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Lifecycle order matters: onCreate creates the view model and adapter, and initView uses both.
 * bannerUrls and bannerImageAdapter are declared after the init block so they see the final
 * defautImg.
 */
class ShopKeeperFragment : BaseFragment() {
    /**
     * Obtained with the activity as store owner, so fragments of the same activity share this
     * instance and its data.
     */
    protected lateinit var viewModel: FuncMenuViewModel
    protected  var adapter: FyAdapter? = null
    var binding: FragmentShopkeeperSeverBinding? = null
    var manager: LinearLayoutManager? = null
    var options: RequestOptions? = null

    /**
     * 顶部分组切换的tab列表
     */
    var mTopTabList: MutableList<FyTabTopInfo<*>> = ArrayList()
    /**
     * Rows handed to the adapter; rebuilt in full on each refreshUI and kept index-aligned with
     * mTopTabList.
     */
    var itemList: MutableList<FyDataItem<*, *>> = ArrayList()
    var originList: MutableList<FuncMenuModel> = ArrayList()

    /**
     * Set while refreshUI rebuilds the lists; compareAndSet lets only one caller start a rebuild.
     */
    var isLoad = AtomicBoolean(false)

    override fun contentViewId(): Any {
        return R.layout.fragment_shopkeeper_sever
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to requireActivity(), so this needs the fragment to be attached, which holds in
        // onCreate.
        viewModel = ViewModelProvider(requireActivity() as ViewModelStoreOwner,
            ViewModelProvider.NewInstanceFactory())[FuncMenuViewModel::class.java]
        adapter = FyAdapter(mContext)
        options = RequestOptions
            .bitmapTransform(RoundedCorners(5))
            .placeholder(R.mipmap.pic_new_smalls)
    }

    override fun initView() {
        // The binding is created only once, so a re-entered view keeps the first binding and its
        // listeners.
        if (binding == null) {
            binding = FragmentShopkeeperSeverBinding.bind(mRootView)
        }
        binding?.selectShopBar?.setFragment(this)
        binding?.selectShopBar?.setOnSearchClickListener {
            val bundle = Bundle()
            bundle.putString("search_scope", "func")
            FyRoute.startActivity(requireActivity(),FyRoute.Destination.FUNC_SEARCH.path,bundle)
        }
        // The loading indicator stays visible until finshRefresh hides it.
        binding?.loaddingView?.contentLoading?.visibility = View.VISIBLE
        // The observer is bound to the activity lifecycle, not the view's, so onDestroyView must
        // remove it by hand.
        viewModel.data.observe(requireActivity() as LifecycleOwner, observer)

        if (manager == null) {
            manager = LinearLayoutManager(context)
            manager?.orientation = LinearLayoutManager.VERTICAL
        }

        binding?.funcRw?.layoutManager = manager
        binding?.titleTopTab?.addTabSelectedChangeListener(tabSelectedListener)
        binding?.funcRw?.addOnScrollListener(onScrollListener)

        //加载bannerAdapter
        if (binding?.bannerView?.adapter == null) binding?.bannerView?.adapter = bannerImageAdapter
        //境外商户不展示banner

        val userModel = LoginCtrl.getInstance().userModel
        // Merchants with isAbroadMchntFlag get no banner; a missing user model counts as domestic
        // and shows it.
        if (userModel != null && userModel.isAbroadMchntFlag) {
            binding?.bannerView?.visibility = View.GONE
        } else {
            binding?.bannerView?.visibility = View.VISIBLE
        }
        if (binding?.funcRw?.adapter == null) binding?.funcRw?.adapter = adapter
        binding?.srf?.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener)
        binding?.emptyDataView?.setListener {
            //更新列表
            viewModel.loadFuncMenuDatas(false)
        }
        // 禁用上拉加载
        binding?.srf?.setEnableLoadMore(false)
        // The first menu load runs 200 ms after layout, and its result comes back through observer
        // into refreshUI.
        binding?.srf?.postDelayed({
            viewModel.loadFuncMenuDatas()
        }, 200)

    }

    override fun onResume() {
        super.onResume()
        refreshUI()
    }

    /**
     * Fades backGroundView as the first list row scrolls away over 100 dp. For example, at density
     * 2 that is 200 px, so a header scrolled up by 50 px gives alpha 1 - 50/200 = 0.75.
     */
    private fun updateHeaderBg() {
        binding?.let { b ->
            val rv = b.funcRw
            val lm = rv.layoutManager as? LinearLayoutManager ?: return
            val maxFadePx = 100 * rv.resources.displayMetrics.density
            // Once row 0 is off screen, Int.MAX_VALUE makes the ratio clamp to 1, so alpha becomes
            // 0.
            val headerHiddenPx = if (lm.findFirstVisibleItemPosition() == 0) {
                val v = lm.findViewByPosition(0)
                v?.let { (-it.top).coerceAtLeast(0) } ?: 0
            } else {
                // 头部不可见，按完全滚出处理
                Int.MAX_VALUE
            }

            // 计算透明度
            val alpha = 1f - (headerHiddenPx / maxFadePx).coerceIn(0f, 1f)
            binding?.backGroundView?.alpha = alpha
            binding?.bannerView?.translationY = 0f
            binding?.bannerView?.alpha = 1f
            binding?.containerLl?.translationY = 0f
            binding?.dividerView?.visibility = View.GONE
        }
    }

    /**
     * 监听顶部tab切换事件
     */
    var tabSelectedListener : IFyTabLayout.OnTabSelectedListener<FyTabTopInfo<*>> =  IFyTabLayout.OnTabSelectedListener{index,lastInfo,  selectedInfo ->
        binding?.funcRw?.smoothScrollToPosition(index)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Rebuilds the menu each time the fragment becomes visible to the user inside a pager.
        if (userVisibleHint) {
            refreshUI()
        }
    }

    /**
     * 监听事件消息，刷新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMainThread(msg: BaseMessage?) {
        super.onEventMainThread(msg)
        msg?.let {
            when (it.what) {
                // Only message code 82 triggers a rebuild; every other code is left to the base
                // class.
                82 -> {
                    refreshUI()
                }
            }
        }
    }

    var defautImg = com.talvatia.pay.saas.R.mipmap.icon_banner

    /**
     * Property initializers run in source order, so this swap happens before bannerUrls is seeded
     * with defautImg below.
     */
    init {
        //OEM客开判断
        if (LMAppConfig.isOEMKMApp()) {
            defautImg = com.talvatia.pay.saas.R.mipmap.icon_banner_km
        }
    }

    protected var isUpdate = false

    /**
     * Returns early when the fragment is not alive. Dispatchers.Unconfined starts the body on the
     * caller's thread, so the list rebuild runs synchronously up to the Main launch.
     */
    fun refreshUI() {
        if (!isAlive()) return
        lifecycleScope.launch(Dispatchers.Unconfined) {
            // If a rebuild is already flagged, this call clears the flag and only re-pushes the
            // current itemList on the next frame instead of rebuilding.
            if (!isLoad.compareAndSet(false, true)) {
                isLoad.set(false)
                binding?.titleTopTab?.post { finshRefresh() }
            } else {
                // A single auth lookup drives the menu filtering below and the banner filtering in
                // handleBannerData.
                val takeoutAuthModel = FuncMenuManager.queryTakeoutAuthInfo()
                originList.clear()
                mTopTabList.clear()
                itemList.clear()
                // Groups are visited in MenuId.shopKeeperGroupSet order, which fixes the order of
                // rows and tabs. Groups missing from funcMap or empty produce neither a row nor a
                // tab.
                for (gId in MenuId.shopKeeperGroupSet) {
                    FuncMenuManager.funcMap[gId]?.let {
                        if(it.isNotEmpty()){
                            //处理权限
                            FuncMenuManager.handleShopKeeperAuth(takeoutAuthModel,it)
                            val groupName = MenuId.menuTitleMap[gId]
                            var isContinue = true
                            // In this group the SMS supplement entry is kept only when
                            // CustomApplicaiton.shouldCompleteInfo is non-null; every other entry
                            // is kept. If nothing remains, isContinue=false suppresses the tab.
                            if(gId == 700303000000L){
                                val filteredList = ArrayList<FuncMenuModel>()
                                it.forEach { model->
                                    if(model.menuId == SupportFuncMenuModel.FUNC_SMS_SUPPLEMENT.funcId){
                                        CustomApplicaiton.shouldCompleteInfo?.run {
                                            filteredList.add(model)
                                        }
                                    }else{
                                        filteredList.add(model)
                                    }
                                }
                                if(filteredList.isNotEmpty()){
                                    itemList.add(ShopKeeperFuncItem(groupName, filteredList) as FyDataItem<*, *>)
                                    originList.addAll(filteredList)
                                }else{
                                    isContinue = false
                                }
                            }else if(gId == 700304000000L){
                                //数字人民币、收银桌、结算中心菜单
                                val filteredList = ArrayList<FuncMenuModel>()
                                // The FUN_DGT entry needs showDgt() and entry 700304020000L needs
                                // showSyj(). A null auth model drops both, and other entries
                                // always stay.
                                it.forEach { menuModel ->
                                    if (menuModel.menuId == SupportFuncMenuModel.FUN_DGT.funcId) {
                                        if (takeoutAuthModel?.showDgt() == true) {
                                            filteredList.add(menuModel)
                                        }
                                    } else if (menuModel.menuId == 700304020000L) {
                                        if (takeoutAuthModel?.showSyj() == true) {
                                            filteredList.add(menuModel)
                                        }
                                    } else {
                                        filteredList.add(menuModel)
                                    }
                                }
                                if(filteredList.isNotEmpty()){
                                    itemList.add(ShopKeeperFuncItem(groupName, filteredList) as FyDataItem<*, *>)
                                    originList.addAll(filteredList)
                                }else{
                                    isContinue = false
                                }
                            }else {
                                if (it.isNotEmpty()) {
                                    itemList.add(ShopKeeperFuncItem(groupName, it) as FyDataItem<*, *>)
                                    originList.addAll(it)
                                }
                            }

                            // A tab is added exactly when a row was added above, which keeps tab i
                            // aligned with list position i.
                            if (isContinue) {
                                val normalText = FyRes.getColor(com.talvatia.pay.ui.R.color.color_c11)
                                val selectedText = FyRes.getColor(com.talvatia.pay.ui.R.color.color_c12)
                                val indicatorColor =
                                    FyRes.getColor(R.color.nav_color)
                                val fyTabTopInfo = FyTabTopInfo(groupName, normalText, selectedText, indicatorColor)
                                mTopTabList.add(fyTabTopInfo)
                            }
                        }
                    }
                }
                // Dispatchers.Main posts this block rather than running it inline, so the tabs and
                // adapter are updated after the loop and banner request below have been issued.
                lifecycleScope.launch(Dispatchers.Main) {
                    binding?.titleTopTab?.inflateInfo(mTopTabList)
                    // With at least one group, the first tab starts selected.
                    if (mTopTabList.isNotEmpty()) {
                        binding?.titleTopTab?.defaultSelected(mTopTabList[0])
                    }
                    finshRefresh()
                    binding?.selectShopBar?.refresh()
                }

                // Banners load only when a user model exists and isGoodsTypeLimit is false;
                // otherwise the carousel keeps its current items.
                LoginCtrl.getInstance().userModel?.run {
                    if(!isGoodsTypeLimit){
                        handleBannerData(takeoutAuthModel)
                    }
                }

                // The flag clears once the UI update has been dispatched, which may be before that
                // block has run.
                isLoad.set(false)
            }
        }
    }

    //banner初始化判断过滤
    private fun handleBannerData(authModel: TakeOutAuthModel?) {
        // OEM builds never request banner data and keep the default image.
        if (LMAppConfig.isOEMKMApp()) {
            return
        }
        //获取装修首页-banner图数据
        DataManager.getInstance().loadDecorationData(DataConstants.DecorationData.BANNER_INFO, true, true) { status ->
            bannerUrls.clear()
            val data = status.obj
            // A failed request or a non-list payload leaves bannerUrls empty, so the default image
            // below is used.
            if (status.success && data is List<*>) {
                //需要加入数字人民币入口
                val bannerCmnResList: MutableList<BannerModel> = data as MutableList<BannerModel>
                if (bannerCmnResList.isNotEmpty()) {
                    bannerUrls.clear()
                    // DGT banners need showDgt() and SYJ banners need showSyj(); all others pass.
                    // For example, with [dgt, syj, plain], showDgt true and showSyj false, the
                    // result is [dgt, plain].
                    bannerCmnResList.forEach {
                        if(it.isDgt){
                            if(authModel?.showDgt() == true){
                                bannerUrls.add(it)
                            }
                        }else if(it.isSyj){
                            if(authModel?.showSyj() == true){
                                bannerUrls.add(it)
                            }
                        }else{
                            bannerUrls.add(it)
                        }
                    }
                }
            }
            //添加默认数据
            if(bannerUrls.isEmpty()){
                bannerUrls.add(defautImg)
            }
            bannerImageAdapter.notifyDataSetChanged()
        }
    }

    //弹出弹框的逻辑
    private fun queryCenterDialogData() {
        // The two false flags differ from the banner request above.
        DataManager.getInstance()
            .loadDecorationData(DataConstants.DecorationData.CENTER_DIALOG_INFO, false, false) { status ->
                if (status.success && status.obj != null) {
                    val data = status.obj
                    val allDialogData: MutableList<CenterDialogModel> = data as MutableList<CenterDialogModel>
                    val needShowList = mutableListOf<CenterDialogModel>()
                    //筛选出需要弹框的
                    for (dialogData in allDialogData) {
                        // Only "zgservice" entries whose needShow() is true are picked, and each
                        // one is stamped with today's date.
                        if (dialogData.bannerType == "zgservice" && dialogData.needShow()) {
                            dialogData.lastShowDate = DateUtil.getCurrentDate2()
                            needShowList.add(dialogData)
                        }
                    }
                    // The cache is updated only when a dialog will actually be shown and the
                    // fragment is still attached with a view. The stamped dates in allDialogData
                    // are stored through that write.
                    if(needShowList.isNotEmpty() && mRootView != null && isAdded){
                        DataManager.getInstance().updateDecorationDataCache(allDialogData)
                        val context = activity
                        context?.let {
                            CenterNoticeDialog(it as Context, needShowList).run {
                                show(mRootView)
                            }
                        }
                    }
                }
            }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment is shown again, the notice dialog is queried, except for OEM
        // merchant types or when no user is logged in.
        if (!hidden) {
            LoginCtrl.getInstance().userModel?.run {
                if(!isMerTypeOEM){
                    queryCenterDialogData()
                }
            }
        }
    }

    override fun onDestroyView() {
        // Both listeners outlive the view otherwise: the observer is tied to the activity, and the
        // scroll listener holds this fragment.
        binding?.funcRw?.removeOnScrollListener(onScrollListener)
        viewModel.data.removeObserver(observer)
        super.onDestroyView()
    }

    /**
     * 结束刷新并更新列表
     */
    internal fun finshRefresh() {
        binding?.loaddingView?.contentLoading?.visibility = View.GONE
        binding?.srf?.finishRefresh()
        binding?.srf?.finishLoadMore()
        adapter?.clearItems()
        adapter?.addItems(itemList, true)
        if (adapter?.itemCount == 0) {
            binding?.emptyDataView?.visibility = View.VISIBLE
            binding?.funcRw?.visibility = View.GONE
        } else {
            binding?.funcRw?.visibility = View.VISIBLE
            binding?.emptyDataView?.visibility = View.GONE
        }
    }

    var observer: Observer<Int> = object : Observer<Int> {
        // Every emitted value triggers a full rebuild; the value itself is ignored.
        override fun onChanged(integer: Int?) {
            if (!isAlive()) return
            refreshUI()
        }
    }

    //banner图---------------------
    private var bannerUrls: MutableList<Any> = mutableListOf(defautImg)
    private var bannerImageAdapter: BannerImageAdapter<Any> = object : BannerImageAdapter<Any>(bannerUrls) {
        override fun onBindView(holder: BannerImageHolder?, data: Any, position: Int, size: Int) {
            //点击事件
            holder?.itemView?.setOnClickListener {
                // Repeated quick taps are dropped before any navigation.
                if (ClickUtils.isFastDoubleClick()) return@setOnClickListener
                if (data is BannerModel) {
                    // SYJ banners have no fixed link; the URL is fetched asynchronously and opened
                    // in a browser. An empty URL or a failed call shows a toast instead.
                    if(data.isSyj){
                        ActivityManager.getInstance().showDialog()
                        DataManager.getInstance().getSyjUrl{
                            if(it.success){
                                val url = it.obj.toString()
                                if(!TextUtils.isEmpty(url)){
                                    FyRoute.startActivity4Browser(url)
                                }else{
                                    AppInfoUtils.toast(I18nUtils.getString(com.talvatia.pay.ui.R.string.huo_qu_tiao_zhuan_di_zhi_shi_bai_iii))
                                }
                            }else{
                                AppInfoUtils.toast(it.msg)
                            }
                        }
                    } else if (!TextUtils.isEmpty(data.linkUrl)) {
                        var linkUrl = data.linkUrl

                        //非生产环境替换页面地址并拼接环境参数
                        if(LMAppConfig.getUrlDataType() != 0){
                            if(linkUrl.contains("https://source-host.example/")){
                                linkUrl = linkUrl.replace("https://source-host.example/","https://preview-host.example/")
                            }

                            val sb = StringBuilder()
                            sb.append(linkUrl)
                            sb.append(if(linkUrl.contains("?")) "&ENV=" else "?ENV=")
                            // A type other than 1 or 2 still appends "ENV=" with no value.
                            if(LMAppConfig.getUrlDataType() == 2){
                                sb.append("test")
                            }else if(LMAppConfig.getUrlDataType() == 1){
                                sb.append("uat")
                            }
                            linkUrl = sb.toString()
                            WebViewFuncActivity.toThere(requireActivity(), linkUrl, "")
                        }else{
                            WebViewFuncActivity.toThere(requireActivity(), linkUrl, "")
                        }
                    }
                }
            }
            // A BannerModel loads its imgUrl; the default entry is loaded as the resource itself.
            // Load errors fall back to defautImg.
            val url = if (data is BannerModel) {
                data.imgUrl
            } else {
                data
            }
            if (holder != null) {
                // FIT_XY stretches the image to the carousel's size, ignoring its aspect ratio.
                holder.imageView.scaleType = ImageView.ScaleType.FIT_XY
                GlideHelp.requestManager().load(url).error(defautImg).dontAnimate().into(holder.imageView)
            }
        }
    }

    //列表滑动监听
    var onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            try {
                // The tab follows the list only during a user drag, so smooth scrolls started by a
                // tab tap do not fight the selection.
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    val manager = recyclerView.layoutManager
                    if (manager is LinearLayoutManager) {
                        val complete = manager.findFirstCompletelyVisibleItemPosition()
                        // The first completely visible row picks its tab by the same index, which
                        // relies on the row/tab alignment. -1, meaning no fully visible row, is
                        // skipped.
                        if (mTopTabList.isNotEmpty() && complete != -1 ) {
                            binding?.titleTopTab?.defaultSelected(mTopTabList[complete])
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                val manager = recyclerView.layoutManager
                try {
                    if (manager is LinearLayoutManager) {
                        //显示的最后一个条目的position
                        val endPosition = manager.findLastVisibleItemPosition()
                        //显示的第一个条目的position
                        val startPosition = manager.findFirstVisibleItemPosition()
                        //完全 显示的第一个条目的postiion
                        val completelyStartPosition = manager.findFirstCompletelyVisibleItemPosition()
                        //完全显示的最后一个条目的postiion
                        val completelyEndPosition: Int = manager.findLastCompletelyVisibleItemPosition()
                        // On idle, the case applies when only one row is completely visible. If
                        // that row is also the last visible one, for example rows 2–4 on screen
                        // with only 4 complete, tab 4 is selected.
                        if (completelyStartPosition == completelyEndPosition && completelyEndPosition == endPosition) {
                            //最底部的条目被完全显示
                            if (mTopTabList.size > endPosition) {
                                binding?.titleTopTab?.defaultSelected(mTopTabList[endPosition])
                            }
                        } else if (completelyStartPosition == completelyEndPosition && completelyEndPosition == startPosition ) {
                            // This size check guards the index, and the surrounding try/catch logs
                            // any other failure instead of crashing the scroll.
                            if (mTopTabList.size > startPosition ) {
                                binding?.titleTopTab?.defaultSelected(mTopTabList[startPosition])
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    var onRefreshLoadMoreListener: OnRefreshLoadMoreListener = object : OnRefreshLoadMoreListener {
        // Pull-to-refresh reloads the view model. The refresh animation ends in finshRefresh once
        // the observer triggers refreshUI.
        override fun onRefresh(refreshLayout: RefreshLayout) {
            //更新列表
            viewModel.loadFuncMenuDatas(false)
        }

        // Left empty because load-more is disabled in initView.
        override fun onLoadMore(refreshLayout: RefreshLayout) {
        }
    }

}
