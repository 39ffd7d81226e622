/*
 * Drives a product picker with a category list beside the products of the selected category, plus
 * a search pane that replaces the product pane while the search box has focus. Categories are
 * loaded on a background coroutine, and a main-looper Handler message then installs them and
 * selects index 0. That selection calls loadDataList, which queries products for the category
 * through the overridable loadProductList. Pull-to-refresh and load-more step between categories,
 * and between pages when data does not come from the database, by changing productTypeIndex and
 * productQueryParams before calling loadDataList. Search text is debounced through Handler
 * messages into searchProduct, item taps from either list are routed to abstract hooks, and
 * EventBus messages refresh the lists after stock, product or cart changes.
 */
package com.talvatia.pay.saas.fragment.product

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvishew.xlog.XLog
import com.talvatia.pay.baselibrary.Messaage.BaseMessage
import com.talvatia.pay.baselibrary.util.EventBusHelp
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialogType
import com.talvatia.pay.dialog.customkeyboard.SceneType
import com.talvatia.pay.dialog.utils.KeyboardUtils
import com.talvatia.pay.saas.ActivityManager
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.activity.ConfirmDishsActivity
import com.talvatia.pay.saas.activity.ProductInfoActivity
import com.talvatia.pay.saas.activity.stock.StockReturnConfrimActivity
import com.talvatia.pay.saas.adapter.ProductAdapter
import com.talvatia.pay.saas.adapter.ProductTypeAdapter
import com.talvatia.pay.saas.amount.AmtHelps
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.saas.databinding.FragmentProductListBinding
import com.talvatia.pay.saas.db.params.ProductQueryParams
import com.talvatia.pay.saas.dialog.DialogUtils
import com.talvatia.pay.saas.fragment.BaseFragment
import com.talvatia.pay.saas.listener.OnItemMultiClickListener
import com.talvatia.pay.saas.listener.OnTextChangeListener
import com.talvatia.pay.saas.login.LoginCtrl
import com.talvatia.pay.saas.manager.DeskStateManager
import com.talvatia.pay.saas.manager.ProductSyncManager
import com.talvatia.pay.saas.manager.ShopCartManager
import com.talvatia.pay.saas.manager.SqliteProductManager
import com.talvatia.pay.saas.message.BooleanMessage
import com.talvatia.pay.saas.message.ShopCartMessage
import com.talvatia.pay.saas.model.CartActionModel
import com.talvatia.pay.saas.model.CartProductModel
import com.talvatia.pay.saas.model.DeskInfoModel
import com.talvatia.pay.saas.model.ProductModel
import com.talvatia.pay.saas.model.ProductTypeModel
import com.talvatia.pay.saas.permission.AppPermissionHelps
import com.talvatia.pay.saas.utils.AnimatorUtils
import com.talvatia.pay.saas.utils.AppInfoUtils
import com.talvatia.pay.saas.utils.ClickUtils
import com.talvatia.pay.saas.utils.Logger
import com.talvatia.pay.saas.utils.RecyclerViewUitl
import com.talvatia.pay.saas.utils.StringHelp
import com.talvatia.pay.saas.views.recyclerview.RecycleViewDivider
import com.talvatia.pay.ui.tab.top.FyExpandTopTabView
import com.talvatia.pay.ui.tab.top.FyTabTopInfo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Subclasses supply scenesType and the click hooks, and can override loadProductTypeList and
 * loadProductList to use another data source, in which case they set dataFormDB to false.
 */
abstract class BaseProductTypeFragmentTestNew : BaseFragment(), ProductTypeAdapter.OnProductTypeClickListener, OnItemMultiClickListener {
    /**
     * Message codes for handler. Its callback acts on UPDATE_PRODUCT_TYPE, SEARCH_UPDATE_PRODUCT
     * and SEARCH_PRODUCTS.
     */
    private val UPDATE_UI = 1
    private val SEARCH_UPDATE_PRODUCT = 3
    private val UPDATE_PRODUCT_TYPE = 2
    private val SEARCH_PRODUCTS = 4

    /**
     * Lets only one loadProductTypes run at a time. compareAndSet turns it on, and it is turned
     * off 200 ms after the load schedules its UI message, so calls made meanwhile are dropped.
     */
    var isLoadType: AtomicBoolean = AtomicBoolean(false)
    protected var binding: FragmentProductListBinding? = null

    /**
     * Index into productTypelList of the selected category. loadDataList does nothing when it is
     * not below the list size.
     */
    protected var productTypeIndex: Int = 0
    /**
     * Category id sent as the query type. It is taken from the selected category, or from a
     * sub-type tab while isSelectSubType is true.
     */
    protected var typeId: Long = 0

    @JvmField
    protected var mDeskModel: DeskInfoModel? = null

    //开台
    @JvmField
    protected var isDeskBusi = false
    private var productTypeLayoutManager: LinearLayoutManager? = null
    private var productLayoutManager: LinearLayoutManager? = null
    @JvmField
    protected var productTypeAdapter: ProductTypeAdapter? = null
    @JvmField
    protected var productQueryParams: ProductQueryParams? = null
    @JvmField
    protected var productAdapter: ProductAdapter? = null
    @JvmField
    protected var searchAdapter: ProductAdapter? = null

    /**
     * Given to productTypeAdapter in the UPDATE_PRODUCT_TYPE handler. The background load
     * therefore replaces its contents only inside withContext(Dispatchers.Main).
     */
    @JvmField
    protected var productTypelList: MutableList<ProductTypeModel> = ArrayList()
    /**
     * This same list object is given to productAdapter.setDataList. The code changes it in place
     * and then calls notifyDataSetChanged instead of handing the adapter a new list.
     */
    @JvmField
    var productList: MutableList<ProductModel> = ArrayList()
    /**
     * Given to searchAdapter in the same way. searchProduct clears it and appends results, then
     * SEARCH_UPDATE_PRODUCT redraws.
     */
    @JvmField
    protected var searchProductList: MutableList<ProductModel> = ArrayList()
    /**
     * Tabs for the sub-categories of the selected category. They are rebuilt on each loadDataList
     * that is not driven by a sub-type tab.
     */
    private val subTypeList: MutableList<FyTabTopInfo<*>> = ArrayList()

    //购物车商品
    protected var cartProductModels = ShopCartManager.getInstance().productList

    /**
     * Filled by loadCartAction only when an open desk is shown. showActionDialog offers just the
     * entries whose enable flag is set.
     */
    var cartActionList: MutableList<CartActionModel> = ArrayList(2)

    //是否显示商品金额
    protected var showPrice: Boolean = AppPermissionHelps.actionCheckPermission("501138")

    //是否加载子类
    private var isSelectSubType = false
    @JvmField
    protected var areaTypes: MutableList<Long> = ArrayList()

    //动画view
    private var animationView: View? = null
    /**
     * True: each refresh or load-more moves to the previous or next category, and loadDataList
     * clears old products first. False: load-more first pages within the category, and results are
     * appended.
     */
    protected var dataFormDB: Boolean = true
    /**
     * Set while a product query runs. loadDataList returns at once while it is true, so requests
     * made during a query are dropped, not queued.
     */
    private var isActive: Boolean = false
    /**
     * Only read here. When it is not above productList.size, a non-database load-more moves to the
     * next category instead of the next page.
     */
    protected var totalCount = 0L

    /**
     * Adds the single cart action, checked against its permission code, to cartActionList.
     */
    private fun loadCartAction() {
        addCartAction(cartActionList, "700403061900")
    }

    /**
     * Appends the model for this action id only when the permission check passes, so the list can
     * stay empty.
     */
    private fun addCartAction(list: MutableList<CartActionModel>, action: String) {
        if (AppPermissionHelps.actionCheckPermission(action)) {
            val cartActionModel = CartActionModel.getCartActionModel(action)
            list.add(cartActionModel)
        }
    }

    protected abstract fun onClickModel(model: ProductModel)
    protected abstract fun onClickModel(model: ProductModel, isDelete: Boolean)
    /**
     * Receives the count parsed from the keyboard dialog in showInputDialog. It does nothing
     * unless overridden.
     */
    protected open fun onClickModelForInputNum(model: ProductModel, inputNum: Double) {

    }

    protected abstract fun getProductQueryParams(typeId: Long, queryTxt: String): ProductQueryParams

    /**
     * Scene number compared against 1 and 22 throughout. It also selects adapter behaviour and is
     * passed to ShopCartManager.
     */
    abstract val scenesType: Int

    override fun contentViewId(): Any {
        return R.layout.fragment_product_list
    }

    /**
     * Order matters here. Binding and productQueryParams must exist before loading.
     * initRecyclerView must run before loadProductTypes so the adapters exist when the
     * UPDATE_PRODUCT_TYPE message arrives.
     */
    override fun initView() {
        binding = FragmentProductListBinding.bind(mRootView)
        //判断是否开台
        isDeskBusi = LoginCtrl.getInstance().getUserModel().isDeskBusi
        val sceneType = scenesType

        // pageIndex starts at 0. onProductTypeClick sets it to 1 before the first product query.
        productQueryParams = ProductQueryParams().apply {
            this.sceneType = sceneType
        }.also {
            it.pageIndex = 0
        }
        binding?.searchEmptyVew?.visibility = View.GONE
        binding?.backBtn?.setOnClickListener(this)
        EventBusHelp.register(this)


        // Tells the shared cart which scene is active, so cart messages for other scenes can be
        // told apart.
        ShopCartManager.getInstance().sceneType = scenesType
        binding?.searchEt?.clearFocus()
        binding?.searchEt?.setOnFocusChangeListener(changeListener)
        binding?.searchEt?.addTextChangedListener(onTextChangeListener)
        // The listener always returns false, so key events keep their default handling.
        binding?.searchEt?.setOnKeyListener(InitViewKeyListener())
        binding?.searchEt?.setHint("请输入名称/首字母/编号")

        initRecyclerView()


        // isActive is true only while a product query is in flight, so this shows the progress
        // dialog only when initView runs during one.
        if (isActive) {
            ActivityManager.getInstance().showDialog()
        }
        loadProductTypes()
        // The action button shows only when desk business is on, a desk with tableState "01" is
        // set and the permission passes. In that case the scan icon is made INVISIBLE, which keeps
        // its layout space.
        if (isDeskBusi) {
            if (mDeskModel == null || "01" != mDeskModel?.tableState) {
                view!!.findViewById<RelativeLayout>(R.id.handIv).visibility = View.GONE
            } else {
                loadCartAction()
                if (AppPermissionHelps.actionCheckPermission(700403061900L)) {
                    view!!.findViewById<RelativeLayout>(R.id.handIv).visibility = View.VISIBLE
                    view!!.findViewById<RelativeLayout>(R.id.handIv).setOnClickListener(this)
                } else {
                    view!!.findViewById<RelativeLayout>(R.id.handIv).visibility = View.GONE
                }
                binding?.scanIv?.visibility = View.INVISIBLE
            }

        } else {
            view!!.findViewById<RelativeLayout>(R.id.handIv).visibility = View.GONE
        }

        // With auto load-more off, the next category or page loads only when the user pulls up.
        binding?.srf?.setEnableAutoLoadMore(false) //设置禁止加载更多
        // Pull up calls loadData(true) to go forward. Pull down calls loadData(false) to go back.
        binding?.srf?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(true, false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(false, false)
            }
        })
        // The empty view's button acts only when there are no categories. In database mode it
        // syncs shop info, then products, and syncProduct reloads the categories; otherwise it
        // reloads the categories at once.
        binding?.emptyGoodsDataView?.setListener {
            if (productTypelList.isEmpty()) {
                ActivityManager.getInstance().showDialog()
                if (dataFormDB) {
                    DataManager.getInstance().syncShopInfo(false, true) {
                        if (it.success) {
                            syncProduct()
                            ActivityManager.getInstance().dismissDialog()
                        } else {
                            ActivityManager.getInstance().dismissDialog()
                            AppInfoUtils.toast(it.msg)
                        }
                    }
                } else {
                    loadProductTypes()
                }

            }
        }
    }

    /**
     * Wires three lists: categories, search results and products. Each adapter reports clicks back
     * to this fragment.
     */
    private fun initRecyclerView() {
        productTypeLayoutManager = LinearLayoutManager(requireActivity())
        binding?.productTypeListView?.layoutManager = productTypeLayoutManager
        productTypeAdapter = ProductTypeAdapter(scenesType)
        binding?.productTypeListView?.adapter = productTypeAdapter
        productTypeAdapter?.setOnPositionClickListener(this)
        //初始化搜索列表
        RecyclerViewUitl.setVertcal(binding?.searchListView)
        binding?.searchListView?.addItemDecoration(RecycleViewDivider(requireContext(), LinearLayoutManager.HORIZONTAL))
        binding?.searchListView?.adapter = ProductAdapter(requireContext(), scenesType).also { searchAdapter = it }
        searchAdapter?.setDataList(searchProductList)
        searchAdapter?.setOnItemClickListener(this)
        //初始化
        productLayoutManager = LinearLayoutManager(requireActivity())
        binding?.productGridView?.layoutManager = productLayoutManager
        binding?.productGridView?.addItemDecoration(RecycleViewDivider(requireContext(), LinearLayoutManager.HORIZONTAL))
        productAdapter = ProductAdapter(requireContext(), scenesType)
        binding?.productGridView?.adapter = productAdapter
        productAdapter?.setOnItemClickListener(this)
        productAdapter?.setDataList(productList)
        binding?.productGridView?.isFocusable = false
        binding?.productGridView?.isFocusableInTouchMode = false
        // Choosing the tab already in typeId only clears isSelectSubType. Any other tab makes
        // typeId its id and reloads with the category selection kept. Cancelling reloads with
        // isSelectSubType false, so typeId comes from the selected category again.
        binding?.expandView?.setListener(object : FyExpandTopTabView.OnTabSelectListener {
            /**
             * 标签选中
             *
             * @param indo    标签信息
             */
            override fun tabSelect(indo: FyTabTopInfo<*>) {
                // The tab object holds the sub-type typeId stored by loadDataList, so the cast to
                // Long matches.
                val `object` = indo.`object` as Long
                if (`object` == typeId) {
                    isSelectSubType = false
                    return
                }
                typeId = `object`
                isSelectSubType = true
                loadDataList()
            }

            /**
             * 取消选中
             */
            override fun cancelSelect() {
                isSelectSubType = false
                loadDataList()
            }
        })
    }

    /**
     * Database mode, with 3 categories at index 1: load-more moves to index 2, and a second
     * load-more stops because size 3 <= 2 + 1; refresh at index 0 stops at once. Each case ends
     * the refresh layout's animation before returning.
     */
    fun loadData(isLoadMore: Boolean, onlyUpdate: Boolean = false) {
        // Cleared so loadDataList takes typeId from productTypeIndex again.
        isSelectSubType = false
        if (dataFormDB) {
            if (isLoadMore) {
                if (productTypelList.size <= productTypeIndex + 1) {
                    binding?.srf?.finishRefresh()
                    binding?.srf?.finishLoadMore()
                    return
                }
                productTypeIndex += 1
            } else {
                if (productTypeIndex == 0) {
                    binding?.srf?.finishRefresh()
                    binding?.srf?.finishLoadMore()
                    return
                }
                productTypeIndex -= 1
            }

        } else {
            // onlyUpdate skips category stepping and falls through to re-query the current
            // category below.
            if (!onlyUpdate) {
                // 不是第一个分类的刷新，也不是最后一个分类的加载更多
                if (!(productTypeIndex == 0 && !isLoadMore) && !(productTypeIndex == productTypelList.size - 1 && isLoadMore)) {

                    // apply returns the params, so let runs only when they exist. A return inside
                    // let leaves loadData itself.
                    productQueryParams?.apply {
                        seachText = ""
                    }?.let {
                        var index = productTypeIndex
                        Log.i("kxyu_e", "  totalCount  :  $totalCount" + "  productList.size  ${productList.size}" + "   isLoadMore  : ${isLoadMore}")
                        // Example: totalCount 45 with 20 products loaded advances pageIndex in the
                        // same category. With totalCount 20 and 20 loaded, it resets to page 1 of
                        // the next category.
                        if (isLoadMore) {
                            if (totalCount > productList.size) {
                                it.pageIndex++
                            } else {
                                it.pageIndex = 1
                                index += 1
                            }

                            if (productTypelList.size <= index) {
                                binding?.srf?.finishRefresh()
                                binding?.srf?.finishLoadMore()
                                return
                            }
                            productTypeIndex = index
                        } else {
                            if (productTypeIndex == 0) {
                                binding?.srf?.finishRefresh()
                                binding?.srf?.finishLoadMore()
                                return
                            }
                            productTypeIndex -= 1
                            it.pageIndex = 1
                        }

                        // Moves the category highlight only when it differs from the new index.
                        if (productTypeAdapter == null || productTypeAdapter?.selectIndex != productTypeIndex) {
                            productTypeAdapter?.selectIndex = productTypeIndex
                        }
                        typeId = productTypelList[productTypeIndex].typeId
                        it.type = typeId
                    }
                    loadDataList()
                    return
                }
            }

            productQueryParams?.also {
                it.type = typeId
                it.seachText = ""
                if (isLoadMore) {
                    it.pageIndex++
                } else {
                    it.pageIndex = 1
                }
            }
        }

        loadDataList()
    }

    /**
     * The back and clear-search buttons ignore fast repeated taps.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.backBtn -> {
                if (ClickUtils.isFastDoubleClick()) {
                    return
                }
                onBackAction()
            }

            R.id.search_delete_fl -> {
                if (ClickUtils.isFastDoubleClick()) {
                    return
                }
                // Nothing to clear when the box is already empty, so the keyboard is left as is.
                if (TextUtils.isEmpty("${binding?.searchEt?.text}")) {
                    return
                }
                KeyboardUtils.hideInput(binding?.searchEt, requireContext())
                binding?.searchEt?.setText("")
            }

            R.id.handIv -> {
                showActionDialog()
            }
        }
    }

    /**
     * Shows a dialog of the enabled cart actions. It returns without a dialog when none are
     * enabled.
     */
    private fun showActionDialog() {
        if (cartActionList.isEmpty()) {
            return
        }
        val actionModels: MutableList<CartActionModel> = ArrayList(cartActionList.size)
        for (model in cartActionList) {
            if (model.enable) {
                actionModels.add(model)
            }
        }
        if (actionModels.isEmpty()) {
            return
        }
        DialogUtils.showOrderActionsDialog(mainActivity, actionModels) { model -> doWorkAction(model) }
    }

    /**
     * Both accepted action ids lead to the same cancel flow with its default message.
     */
    private fun doWorkAction(model: CartActionModel) {
        if (!model.enable) {
            return
        }
        val actionId: String = model.actionId
        if ("700403060800" == actionId || "700403061900" == actionId) {
            orderCancel(null)
        }
    }

    /**
     * A null msg selects one of two prompts by whether tableState is "01". The chosen reason is
     * then sent with the desk to deskCancel.
     */
    private fun orderCancel(msg: String?) {
        var msg = msg
        if (msg == null) {
            msg = if ("01" == mDeskModel?.tableState) {
                "【" + mDeskModel?.tableNm + "】" + "桌台已开台，您确定撤销开台吗？"
            } else {
                "【" + mDeskModel?.tableNm + "】" + "桌台已经在就餐中，您确定撤销当前桌台吗？"
            }
        }
        val data = resources.getStringArray(R.array.desk_cancel_ransons)
        DialogUtils.showCancelReasonDialog(mainActivity, msg, data) { reason, di ->
            DataManager.getInstance().deskCancel(mDeskModel, reason) {
                if (it.success) {
                    // Exceptions from dismiss are ignored, so the cleanup below still runs.
                    try {
                        di.dismiss()
                    } catch (e: Exception) {

                    }
                    Log.d(TAG, "重餐回到主界面")
                    // On success the desk is cleared here and in DeskStateManager, and
                    // BooleanMessage(20, true) is posted. ConfirmDishsActivity is removed and the
                    // host activity finishes.
                    mDeskModel = null
                    DeskStateManager.getInstance().setListenerDeskInfo(null)
                    EventBus.getDefault().post(BooleanMessage(20, true))
                    ActivityManager.getInstance().removeActivity(ConfirmDishsActivity::class.java)
                    mainActivity.finish()
                } else {
                    ActivityManager.getInstance().handleHttpError(it)
                }
            }
        }
    }

    /**
     * Returns false after clearing search focus, which also swaps back to the product pane through
     * changeListener. Returns true when there was nothing to close.
     */
    override fun onBackAction(): Boolean {
        if (binding?.searchEt?.isFocused == true) {
            binding?.searchEt?.clearFocus()
            return false
        }
        return true
    }

    /**
     * 取消注册事件
     */
    override fun onDestroyView() {
        // Pairs with the register call in initView, so no events reach a destroyed view.
        EventBusHelp.unregister(this)
        super.onDestroyView()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMainThread(messaage: BaseMessage) {
        XLog.i("   MessageType : " + messaage.what + "  估清的 : 34")
        when (messaage.what) {
            // 估清
            34 -> {
                // Reloads the current category from page 1. If the search pane is open, it repeats
                // the search with the current text after 100 ms.
                onProductTypeClick(productTypeIndex)
                val searchEditText: View = binding?.searchProductLy ?: return
                if (searchEditText.visibility == View.VISIBLE) {
                    handler?.removeMessages(SEARCH_PRODUCTS)
                    val sMessage = handler?.obtainMessage()
                    sMessage?.what = SEARCH_PRODUCTS
                    sMessage?.obj = "${binding?.searchEt?.text}"
                    if (sMessage != null) {
                        handler?.sendMessageDelayed(sMessage, 100)
                    }
                }
            }

            // 商品更新
            5 -> {
                // Scene 22 ignores product updates.
                if (scenesType == 22) {
                    return
                }
                onProductTypeClick(productTypeIndex)
                XLog.i("  商品更新通知 ：  5")
                val searchEditText: View = binding?.searchProductLy ?: return
                if (searchEditText.visibility == View.VISIBLE) {
                    handler?.removeMessages(SEARCH_PRODUCTS)
                    val sMessage = handler?.obtainMessage()
                    sMessage?.what = SEARCH_PRODUCTS
                    sMessage?.obj = "${binding?.searchEt?.text}"
                    if (sMessage != null) {
                        handler?.sendMessageDelayed(sMessage, 500)
                    }
                }
            }

            // 购物车更新
            6 -> {
                // Assumes every message with what 6 is a ShopCartMessage. Messages for another
                // scene are ignored.
                val message = messaage as ShopCartMessage
                if (message.sceneType != scenesType) {
                    return
                }
                if (message.sceneType == 1) {
                    // Only scene 1 animates, from the tapped item to noView.
                    AnimatorUtils.playParabolicAnimation(animationView, binding?.noView, binding?.rootView as ViewGroup?, R.mipmap.icon_add)
                }
                animationView = null
                if (binding?.searchProductLy?.visibility == View.VISIBLE) {
                    searchAdapter?.notifyDataSetChanged()
                }
                val txt = "${binding?.searchEt?.text}"
                // Clearing non-empty search text fires onTextChangeListener, which schedules a new
                // search if the pane is still shown.
                if (!TextUtils.isEmpty(txt)) {
                    binding?.searchEt?.setText("")
                }
                // Redraws both lists from their current data; the category counts are not
                // recomputed here.
                productTypeAdapter?.notifyDataSetChanged()
                productAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Refuses to start while a sync is running. The dialog's callback always reloads the
     * categories, whether or not the update succeeded.
     */
    open fun syncProduct() {
        if (ProductSyncManager.getInstance().isSync) {
            toast("有商品正在同步中")
            return
        }
        DialogUtils.updateProduct(mainActivity, true) { success, needUpdate, msg ->
            loadProductTypes()
        }
    }


    /**
     * 加载商品分类
     */
    private fun loadProductTypes() {
        // Clears the categories and shows progress at once. The query runs on Dispatchers.Default,
        // and the list is replaced on Main before the handler installs it in the adapter.
        if (isLoadType.compareAndSet(false, true)) {
            productTypelList.clear()
            productTypeAdapter?.notifyDataSetChanged()
            ActivityManager.getInstance().showDialog()
            lifecycleScope.launch(Dispatchers.Default) {
                val models = ArrayList<ProductTypeModel>()
                loadProductTypeList()?.let { models.addAll(it) }
                if (scenesType == 1) {
                    val tmpModels = ArrayList<ProductTypeModel>()
                    // 没有分类但存在临时商品时，补一个占位分类
                    if (models.isEmpty() && SqliteProductManager.getInstance().findTempProduct() != null) {
                        val tempTypeModel = ProductTypeModel()
                        tempTypeModel.typeName = "--"
                        tempTypeModel.productCount = -1.0
                        tempTypeModel.setTypeId(0L)
                        tempTypeModel.setPid(0L)
                        models.add(tempTypeModel)
                    }
                    // Works on a copy of the cart list, so changes to the cart during counting do
                    // not affect this loop.
                    val cartModels = ArrayList<CartProductModel>()
                    cartModels.addAll(ShopCartManager.getInstance().productList)
                    for (model in models) {
                        if (areaTypes.isNotEmpty() && !areaTypes.contains(model.typeId)) {
                            continue
                        }
                        // 统计购物车中属于该分类的商品数量
                        model.productCount = 0.0
                        model.isShowCount = false
                        for (cartModel in cartModels) {
                            // Example: a cart item with typeIdArray [5, 7] and count 2 adds 2 to
                            // the category whose id is 7. break counts each cart item at most once
                            // per category.
                            val typeIdArray = cartModel.productModel.typeIdArray ?: continue
                            for (cartTypeId in typeIdArray) {
                                if (cartTypeId == model.id) {
                                    model.productCount = model.productCount + cartModel.count
                                    break
                                }
                            }
                        }
                        tmpModels.add(model)
                    }
                    cartModels.clear()
                    withContext(Dispatchers.Main) {
                        productTypelList.clear()
                        productTypelList.addAll(tmpModels)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        productTypelList.clear()
                        productTypelList.addAll(models)
                    }
                }
                ActivityManager.getInstance().dismissDialog()
                // Installs the list 100 ms later. isLoadType is released at 200 ms, after that
                // message.
                handler?.removeMessages(UPDATE_PRODUCT_TYPE)
                handler?.sendEmptyMessageDelayed(UPDATE_PRODUCT_TYPE, 100)
                handler?.postDelayed({
                    isLoadType.set(false)
                }, 200)
            }
        }
    }

    /**
     * Runs on the main looper, so adapter and view updates posted from coroutines happen on the UI
     * thread. onDestroy sets it to null, and later handler?. calls do nothing.
     */
    var handler: Handler? = Handler(Looper.getMainLooper()) {
        val what = it.what
        if (what == UPDATE_PRODUCT_TYPE) {
            productTypeAdapter?.setDataList(productTypelList)
            ActivityManager.getInstance().dismissDialog()
            // Selects the first category. With an empty list, loadDataList stops at its size check
            // and only ends the progress UI.
            onProductTypeClick(0)
            if (productTypelList.isEmpty()) {
                binding?.emptyGoodsDataView?.setNoDataTv("无商品数据，请先创建商品或同步商品数据试试")
                binding?.productTypeListView?.visibility = View.GONE
                binding?.emptyGoodsDataView?.setBtnVisibility(View.VISIBLE)
                binding?.emptyGoodsDataView?.visibility = View.VISIBLE
            } else {
                // The empty view is shown even when categories exist; loadDataList hides it once
                // products arrive.
                binding?.emptyGoodsDataView?.setNoDataTv("暂无数据！")
                binding?.emptyGoodsDataView?.setBtnVisibility(View.GONE)
                binding?.emptyGoodsDataView?.visibility = View.VISIBLE
                binding?.productTypeListView?.visibility = View.VISIBLE
            }
            binding?.srf?.finishRefresh()
            binding?.srf?.finishLoadMore()
        } else if (what == SEARCH_UPDATE_PRODUCT) {
            searchAdapter?.notifyDataSetChanged()
            binding?.searchListView?.scrollToPosition(0)
            binding?.searchEmptyVew?.visibility = if (searchProductList.isEmpty()) View.VISIBLE else View.GONE
            ActivityManager.getInstance().dismissDialog()
            binding?.srf?.finishRefresh()
            binding?.srf?.finishLoadMore()
        } else if (what == SEARCH_PRODUCTS) {
            searchProduct(it.obj as String)
        }

        true
    }

    /**
     * 加载
     *
     * @param searchKey
     */
    @Synchronized
    protected fun searchProduct(searchKey: String) {
        if (binding?.searchProductLy?.visibility != View.VISIBLE) {
            return
        }
        if (searchProductList.isNotEmpty()) {
            searchProductList.clear()
            searchAdapter?.notifyDataSetChanged()
        }

        lifecycleScope.launch {
            val productQueryParams = productQueryParams?.apply {
                type = 0
                this.seachText = searchKey
                this.pageIndex = 1
            }
            // The coroutine runs in lifecycleScope. Results are appended, and
            // SEARCH_UPDATE_PRODUCT redraws, scrolls to the top and toggles the empty view.
            val models = loadProductList(productQueryParams!!)
            searchProductList.addAll(models)
            handler?.sendEmptyMessage(SEARCH_UPDATE_PRODUCT)
        }
    }

    /**
     * Focus swaps the two panes and shows or hides the keyboard. Leaving search with no products
     * loaded starts a refresh. Either way the search text and query text are cleared.
     */
    var changeListener: View.OnFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
            KeyboardUtils.showInput(binding?.searchEt, mainActivity)
        } else {
            KeyboardUtils.hideInput(binding?.searchEt, mainActivity)
        }
        binding?.mainProductLy?.visibility = if (hasFocus) View.GONE else View.VISIBLE
        binding?.searchProductLy?.visibility = if (hasFocus) View.VISIBLE else View.GONE
        if (productList.isEmpty() && !hasFocus) {
            binding?.srf?.autoRefresh()
        }
        productQueryParams?.seachText = ""
        binding?.searchEt?.setText("")
    }
    /**
     * Ignored when the search pane is hidden and the box is unfocused. Otherwise each change
     * cancels the pending search and schedules a new one 500 ms later. Typing "a" then "ab"
     * quickly searches only "ab".
     */
    var onTextChangeListener: OnTextChangeListener = object : OnTextChangeListener {
        override fun onTextChange(text: String) {
            if (binding?.searchProductLy?.visibility == View.GONE && binding?.searchEt?.isFocused == false) {
                return
            }

            handler?.removeMessages(SEARCH_PRODUCTS)
            val sMessage = handler?.obtainMessage()
            sMessage?.what = SEARCH_PRODUCTS
            sMessage?.obj = "${binding?.searchEt?.text}"
            if (sMessage != null) {
                handler?.sendMessageDelayed(sMessage, 500)
            }
        }
    }

    /**
     * Shows the desk's table name as the title when a desk is set.
     */
    override fun onResumeCommon() {
        super.onResumeCommon()
        if (mDeskModel != null) {
            binding?.titleTv?.text = mDeskModel?.tableNm
        }
    }

    /**
     * 清空购物车
     */
    protected open fun clearData() {
        // Empties the shared cart; subclasses may add more.
        ShopCartManager.getInstance().clearProducts()
    }

    /**
     * Starts the category at page 1 with sub-type tabs cleared, then queries.
     */
    override fun onProductTypeClick(position: Int) {
        productTypeIndex = position
        isSelectSubType = false
        productQueryParams?.pageIndex = 1
        loadDataList()
    }


    /**
     * 加载列表
     */
    private fun loadDataList() {
        // Also covers the empty list after a category load: progress ends and nothing is queried.
        if (productTypeIndex >= productTypelList.size) {
            ActivityManager.getInstance().dismissDialog()
            binding?.srf?.finishRefresh()
            binding?.srf?.finishLoadMore()
            return
        }
        // Drops this request while another query is running. No retry is scheduled.
        if (isActive) {
            return
        }
        Logger.d("获取商品列表数据")
        isActive = true
        if (!isSelectSubType) {
            // The category list scrolls unless the adapter exists and nothing is selected yet
            // (selectIndex -1).
            if (productTypeAdapter == null || productTypeAdapter?.selectIndex != -1) {
                productTypeLayoutManager?.smoothScrollToPosition(binding?.productTypeListView, RecyclerView.State(), productTypeIndex)
            }
            productTypeAdapter?.selectIndex = productTypeIndex

            val typeModel = productTypelList[productTypeIndex]
            subTypeList.clear()
            // Sub-type tabs appear only in scene 1 for a category that has database sub-types.
            // Otherwise the tab bar is hidden with an empty list.
            if (scenesType == 1 && typeModel.dbSubTypeList.isNotEmpty()) {
                binding?.expandView?.visibility = View.VISIBLE
                for (subTypeModel in typeModel.dbSubTypeList) {
                    val subTypeInfo = FyTabTopInfo.getDefaulInstance(subTypeModel.typeName)
                    subTypeInfo.`object` = subTypeModel.typeId
                    subTypeList.add(subTypeInfo)
                }
            } else {
                binding?.expandView?.visibility = View.GONE
            }
            binding?.expandView?.setData(subTypeList)
            typeId = 0
            if (productTypeIndex >= 0) {
                val typeModel1 = productTypelList[productTypeIndex]
                typeId = typeModel1.typeId
                // Scene 22 shows the category name in its header and hides the sort button until
                // products load.
                if (scenesType == 22) {
                    binding?.topTypeNameTv?.text = typeModel1.typeName
                    binding?.sortBtn?.visibility = View.INVISIBLE
                    binding?.reTopViewLl?.visibility = View.VISIBLE
                }
            } else {
                binding?.topTypeNameTv?.text = ""
            }
        } else {
            binding?.topTypeNameTv?.text = ""
        }
        // Only database mode clears old products. The other mode appends each loaded page to
        // productList.
        if (dataFormDB) {
            //存在数据则自动删除
            if (productList.isNotEmpty()) {
                productList.clear()
                productAdapter?.notifyDataSetChanged()
            }
        }
        lifecycleScope.launch {
            val productQueryParams = productQueryParams?.apply {
                type = typeId
                // A non-zero type drops any search text. With type 0 the text from the last search
                // stays in the query.
                if (this.type != 0L) {
                    seachText = ""
                }
            }
            // The shared params must exist; initView creates them before any load.
            val models: List<ProductModel> = loadProductList(productQueryParams!!)
            productList.addAll(models)
            // Reset before the delayed UI update, so a new query can start during that 100 ms.
            isActive = false
            handler?.postDelayed({
                binding?.srf?.finishRefresh()
                binding?.srf?.finishLoadMore()
                ActivityManager.getInstance().dismissDialog()
                if (productList.isEmpty()) {
                    binding?.sortBtn?.visibility = View.GONE
                    binding?.productGridView?.visibility = View.GONE
                    binding?.emptyGoodsDataView?.visibility = View.VISIBLE
                } else {
                    // Scene 22 shows the header and sort button only when there is more than one
                    // product to sort.
                    if (scenesType == 22) {
                        if (productList.size > 1) {
                            binding?.reTopViewLl?.visibility = View.VISIBLE
                            binding?.sortBtn?.visibility = View.VISIBLE
                        }
                    }

                    binding?.productGridView?.visibility = View.VISIBLE
                    binding?.emptyGoodsDataView?.visibility = View.GONE
                }

                productAdapter?.notifyDataSetChanged()
                // Scrolls to the top only for the first page, so load-more keeps the scroll
                // position.
                if (productQueryParams?.pageIndex == 1) {
                    productLayoutManager?.smoothScrollToPosition(binding?.productGridView, RecyclerView.State(), 0)
                }
            }, 100)
        }
    }


    /**
     * Keeps the tapped view as the start point of the cart animation for the next cart message.
     */
    override fun onItemClick(position: Int, view: View) {
        animationView = view
        handelProductItemClick(ClickProductAction.SIMPLE_CILICK, position, false)
    }

    override fun onItemLongClick(position: Int) {
        handelProductItemClick(ClickProductAction.LONG_CLICK, position, false)
    }

    override fun onItemDeleteOrAddClick(position: Int, isDelete: Boolean) {
        handelProductItemClick(ClickProductAction.DEVICE_OR_ADD_CLICK, position, isDelete)
    }

    override fun onItemInputCountClick(position: Int) {
        handelProductItemClick(ClickProductAction.INPUT_COUNT, position)
    }

    private enum class ClickProductAction {
        SIMPLE_CILICK, LONG_CLICK, DEVICE_OR_ADD_CLICK, INPUT_COUNT
    }

    /**
     * The search box has focus exactly while the search pane is shown, so focus decides which list
     * position refers to. Positions past the end are ignored.
     */
    private fun handelProductItemClick(action: ClickProductAction, position: Int, isDelete: Boolean = false) {
        val model: ProductModel
        if (binding?.searchEt?.isFocused == true) {
            if (position >= searchProductList.size) {
                return
            }
            // 隐藏
            KeyboardUtils.hideInput(binding?.searchEt, mainActivity)
            model = searchProductList[position]
        } else {
            if (position >= productList.size) {
                return
            }
            model = productList[position]
        }
        when (action) {
            ClickProductAction.LONG_CLICK      -> onLongClickModel(model, position)
            ClickProductAction.SIMPLE_CILICK   -> {
                // Cleared before onClickModel on a plain tap; long and add/delete taps leave it
                // unchanged.
                ProductInfoActivity.isShowProductInfo = false
                onClickModel(model)
            }

            ClickProductAction.DEVICE_OR_ADD_CLICK -> onClickModel(model, isDelete)
            ClickProductAction.INPUT_COUNT         -> showInputDialog(model)
            else                                   -> {
            }
        }
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    protected open fun onLongClickModel(model: ProductModel?, index: Int) {
        return
    }

    /**
     * 输入
     */
    @JvmField
    protected var keyBoardDialog: KeyBoardDialog? = null
    /**
     * Opens with the product's current cart count. The maximum is goodsCount unless overselling is
     * allowed, in which case it is an empty string. The right-hand area is set twice, and the
     * second call passes the permission-based flag.
     */
    private fun showInputDialog(model: ProductModel) {
        val beforeCount = ShopCartManager.getInstance().getCountByProductId(model.id)
        if (keyBoardDialog == null) {
            keyBoardDialog = KeyBoardDialog(mContext as Activity)
        }

        keyBoardDialog?.apply {
            changeSceneType(SceneType.RETURN_PRODUCT)
                    .creat(KeyBoardDialogType.POP)
                    .setFirstTitleLeftName(model.goodsName)
                    .setSecondTitleLeftBottomNum("" + beforeCount)
                    .showSecondTitleRightLayout(true)
                    .setEtFirstSelected(true)
                    .setTvSecondTitleRithtTop("")
                    .showSecondTitleRightLayout(!StockReturnConfrimActivity.isStore && showPrice)
                    .setMaxNumber(if (!model.isOverSold) StringHelp.formatDoubleCount(model.goodsCount) else "")
                    .hideSoftInputMethod()
                    .setConfirmClickListener { keyDialog ->
                        val dialog = keyDialog
                        val s = dialog.secondTitleLeftBottomNum
                        // An empty entry skips the callback. The dialog closes either way.
                        if (!TextUtils.isEmpty(s)) {
                            val count = AmtHelps.strToBigDecimal(s).toDouble()
                            onClickModelForInputNum(model, count)
                        }
                        dialog.dismissWithAnimation()
                    }
                    .showWithDialog()
        }

    }

    /**
     * On a back key press it closes search focus and returns false. It returns true for every
     * other key event.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            onBackAction()
            return false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes pending messages and the delayed isLoadType reset, then drops the handler so
        // queued coroutines post nothing.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    /**
     * Default category source: the database query with the shared params. Other data sources
     * override it.
     */
    open suspend fun loadProductTypeList(): List<ProductTypeModel>? {
        return SqliteProductManager.getInstance().findProductTypesWithSceneType(0, productQueryParams)
    }


    /**
     * Always returns false, so no key is consumed.
     */
    private inner class InitViewKeyListener : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            return false
        }
    }


    /**
     * Default product source: a database query with the given params. It is called from
     * lifecycleScope coroutines in loadDataList and searchProduct.
     */
    open suspend fun loadProductList(queryParams: ProductQueryParams): List<ProductModel> {
        return SqliteProductManager.getInstance().findProducts(queryParams)
    }
}
