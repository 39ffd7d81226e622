/*
 * Creates a new area for a shop or edits an existing one, depending on whether the launching
 * intent carries a serialized area model. onCreate reads the extras and inflates the layout.
 * initViews fills the form and wires the delete, save, picker and amount-keyboard handlers. The
 * group and must-order pickers suspend on two loaders that turn DataManager callbacks into lists,
 * then open a shared SelectFragment. areaModel is the one piece of state that the pickers and save
 * all change; save copies the form into it and sends it to the server.
 */
package com.talvatia.pay.saas.activity.areaManage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.talvatia.pay.dialog.CommomDialog
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialogType
import com.talvatia.pay.dialog.customkeyboard.SceneType
import com.talvatia.pay.saas.ActivityManager
import com.talvatia.pay.saas.activity.BaseActivity
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.saas.databinding.ActivityEditAreaBinding
import com.talvatia.pay.saas.db.params.ProductQueryParams
import com.talvatia.pay.saas.fragment.product.SelectFragment
import com.talvatia.pay.saas.login.LoginCtrl
import com.talvatia.pay.saas.model.CanBuyProductType
import com.talvatia.pay.saas.model.EditAreaModel
import com.talvatia.pay.saas.model.ProductTypeModel
import com.talvatia.pay.saas.model.ShopBDProductModel
import com.talvatia.pay.saas.model.SpProductModel
import com.talvatia.pay.saas.utils.AppInfoUtils
import com.talvatia.pay.saas.utils.ClickUtils
import com.talvatia.pay.saas.utils.StringHelp
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * desc  : 区域管理的 创建区域 编辑区域
 */
class CreateOrEditAreaActivity : BaseActivity() {

    /**
     * Inflated in onCreate; any access before that throws because the property is lateinit.
     */
    lateinit var binding: ActivityEditAreaBinding

    /**
     * In edit mode this comes from the intent extra; in create mode initViews replaces the null
     * with a fresh model whose areaId is 0. The picker listeners and save write into whichever
     * instance is held.
     */
    var areaModel: EditAreaModel? = null


    var shopName: String? = null

    //是否新建
    var isCreate = true

    /**
     * Sent with every load and save request as the target shop, and compared with the logged-in
     * shop after a successful save.
     */
    var shopId = ""

    /**
     * Shows deskBusiGroup when true and hides it when false; onCreate always overwrites it,
     * falling back to false.
     */
    var isDeskBusi = true

    /**
     * Lazy, so it is built on the first touch of the amount field, after binding exists; it writes
     * into minPayAmtEt, accepts decimals and caps input at 1000000.
     */
    val keyBoardDialog by lazy {
        KeyBoardDialog(this).apply {
            setEtCurrentShow(this@CreateOrEditAreaActivity.binding.minPayAmtEt)
            creat(KeyBoardDialogType.POP_BUBBLE)
            setEtFirstSelected(true)
            changeSceneType(SceneType.AMT_INPUT)
            //是否开启小数点输入
            setIsDecimalInput(true)
            //设置最大输入100万
            setMaxNumber("1000000")
            //弹出位置
            setGravity(Gravity.BOTTOM)
            setTextChangeEnable(false)

            hideSoftInputMethod()
        }
    }


    companion object {
        /**
         * Extra keys shared by toThere and onCreate; the area model itself uses the literal key
         * "_model".
         */
        const val INTENT_SHOP_NAME = "intent_shop_name"
        const val INTENT_SHOP_ID = "intent_shop_id"
        const val INTENT_SHOP_BUSI = "intent_shop_busi"

        /**
         * Generates Java overloads for the defaulted parameters; passing an areaModel opens the
         * screen in edit mode, otherwise it opens in create mode.
         */
        @JvmOverloads
        fun toThere(activity: Activity, shopName: String, shopId: String, isDeskBusi: Boolean = false, areaModel: EditAreaModel? = null) {
            val intent = Intent().apply {
                setClass(activity, CreateOrEditAreaActivity::class.java)
                putExtra(INTENT_SHOP_NAME, shopName)
                putExtra(INTENT_SHOP_ID, shopId)
                putExtra(INTENT_SHOP_BUSI, isDeskBusi)
                // The model is only attached when present, because onCreate treats the mere
                // presence of "_model" as edit mode.
                if (areaModel != null) {
                    putExtra("_model", areaModel)
                }
            }
            activity.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditAreaBinding.inflate(layoutInflater)

        // Edit mode is detected by the extra's presence alone; the cast throws if the extra holds
        // any other type.
        if (intent.hasExtra("_model")) {
            areaModel = intent.getSerializableExtra("_model") as EditAreaModel
            areaModel?.parseWithJSON()
            isCreate = false
        }
        // toString() turns a missing extra into a non-empty text, so the check below only catches
        // an id that was passed empty.
        shopId = intent.getStringExtra(INTENT_SHOP_ID).toString()
        if (TextUtils.isEmpty(shopId)) {
            toast("数据有误！！！")
            // The finish is delayed so the toast can be seen; onCreate carries on meanwhile and
            // the screen is set up as usual.
            binding.root.postDelayed({
                finish()
            }, 800)
        }
        shopName = intent.getStringExtra(INTENT_SHOP_NAME)
        isDeskBusi = intent.getBooleanExtra(INTENT_SHOP_BUSI, false)

        // Content is set last, after all extras are read, so that initViews sees the final field
        // values.
        setContentView(binding.root)
    }

    override fun initViews() {

        binding.shopNameTv.text = shopName

        // INVISIBLE keeps the icon's space in the layout; only the edit branch below can make it
        // visible.
        binding.deleteIv.visibility = View.INVISIBLE


        if (isDeskBusi) {
            binding.deskBusiGroup.visibility = View.VISIBLE
        } else {
            binding.deskBusiGroup.visibility = View.GONE
        }

        if (areaModel != null) {
            binding.includeTitleBarLayout.setTitle("编辑区域")
            with(areaModel!!) {
                binding.areaNameEt.setText(areaName)

                binding.deskCountTv.text = tableNum.toString()
                binding.sortTv.text = areaSn.toString()
                // The model stores the minimum spend in fen; save converts the text back with
                // yuanFormatFen, so the two formats must match.
                binding.minPayAmtEt.setText(StringHelp.formatMoneyFen(minCostAmt))
                binding.minPayAmtTitleTv.text = "低消(${LoginCtrl.getInstance().moneySymbol})"
                // Only an area with no tables can be deleted, so the delete icon is removed when
                // tableNum is above 0.
                if (tableNum > 0) {
                    binding.deleteIv.visibility = View.GONE
                } else {
                    binding.deleteIv.visibility = View.VISIBLE
                }

                binding.deleteIv.setOnClickListener {
                    if (ClickUtils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    val commomDialog = CommomDialog(this@CreateOrEditAreaActivity, "确认是否删除该区域？")
                    commomDialog.setPositiveButton("确认")
                    commomDialog.setNegativeButton("取消")
                    // The dialog is dismissed whatever the choice; the delete request is sent only
                    // when rlt is true, and the screen closes one second after a successful
                    // delete.
                    commomDialog.setListener { dialog, rlt ->
                        if (rlt) {
                            ActivityManager.getInstance().showDialog()
                            DataManager.getInstance().deleteShopArea(areaModel!!) {
                                ActivityManager.getInstance().dismissDialog()
                                if (it.success) {
                                    toast("删除成功!!!")
                                    binding.root.postDelayed({
                                        finish()
                                    }, 1000)
                                } else {
                                    toast(it.msg)
                                }
                            }
                        }
                        dialog.dismiss()
                    }
                    commomDialog.show()
                }


                binding.groupTv.text = areaModel!!.getShowProductTypeNameOrParams(true)

                //必点商品
                binding.bidianDishTv.text = areaModel!!.getShowMustGoodsNameOrParams(true)


            }
            binding.tableCountGroup.visibility = View.VISIBLE
        } else {
            // areaId 0 marks the model as new; save sets it to 0 again in create mode.
            areaModel = EditAreaModel()
            areaModel!!.areaId = 0L
            binding.includeTitleBarLayout.setTitle("创建区域")
            // The table count is only shown for an existing area.
            binding.tableCountGroup.visibility = View.GONE
        }

        // Each click handler first drops repeated taps through isFastDoubleClick.
        binding.saveBtn.setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }

            save()
        }


        binding.bidianDishTv.setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // The spinner is shown here but dismissed inside loadBiDianProduct's callback, so it
            // is already closed on the empty-list return below.
            lifecycleScope.launch() {
                ActivityManager.getInstance().showDialog()
                val addSelectedModels = loadBiDianProduct()
                val selectGoods = ArrayList<ShopBDProductModel>()
                if (addSelectedModels.isEmpty()) {
                    toast("该门店没有可选必点商品!")
                    return@launch
                }
                // Keeps only the current selections that still exist in the fetched list, matched
                // by goodsId. With goodList {A, B} and available {B, C}, the result is {B}; a
                // duplicate entry in goodList is added once per copy.
                areaModel?.goodList?.let { goodList ->
                    for (model in goodList) {
                        for (selectModel in addSelectedModels) {
                            if (model.goodsId == selectModel.goodsId) {
                                selectGoods.add(model)
                            }
                        }
                    }
                }

                val addFragment = SelectFragment.newInstance(true, "选择必点商品")
                addFragment.setData(addSelectedModels, selectGoods)
                addFragment.showNow(supportFragmentManager, "select_fragment")
                // The listener replaces the whole goodList with the fragment's result and
                // refreshes the summary text.
                addFragment.setListener { list ->
                    areaModel?.goodList = list as MutableList<ShopBDProductModel>
                    binding.bidianDishTv.text = areaModel?.getShowMustGoodsNameOrParams(true)
                }
            }

        }

        binding.groupTv.setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }

            // Unlike the must-order picker, the spinner is shown before the coroutine starts;
            // loadCanSelectsGroups dismisses it after resuming.
            ActivityManager.getInstance().showDialog()
            lifecycleScope.launch() {
                val canSelectsGroups = loadCanSelectsGroups()
                if (canSelectsGroups.isEmpty()) {
                    toast("没有可选分组!!!")
                    return@launch
                }
                // The same intersection as above, matched by typeId, gives the fragment its
                // preselected groups.
                val selectGoods = ArrayList<CanBuyProductType>()
                areaModel?.typeList?.let { goodList ->
                    for (model in goodList) {
                        for (selectModel in canSelectsGroups) {
                            if (model.typeId == selectModel.typeId) {
                                selectGoods.add(model)
                            }
                        }
                    }
                }
                val addFragment = SelectFragment.newInstance(true, "选择分组")
                addFragment.setData(canSelectsGroups, selectGoods)
                addFragment.showNow(supportFragmentManager, "select_fragment")
                addFragment.setListener { list ->
                    areaModel?.typeList = list as MutableList<CanBuyProductType>
                    binding.groupTv.text = areaModel?.getShowProductTypeNameOrParams(true)
                }
            }
        }
        // Returning true consumes every touch, so the EditText's default touch handling does not
        // run; the custom keyboard opens on ACTION_DOWN only.
        binding.minPayAmtEt.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                keyBoardDialog.show()
            }
            true
        }
    }


    /**
     * Shows the spinner first; the empty-name return and the request callback both dismiss it.
     */
    private fun save() {
        ActivityManager.getInstance().showDialog()

        val areaName = binding.areaNameEt.text.toString()
        if (TextUtils.isEmpty(areaName)) {
            ActivityManager.getInstance().dismissDialog()
            // The field's hint doubles as the validation message.
            toast(binding.areaNameEt.hint.toString())
            return
        }

        val minPayAmt = binding.minPayAmtEt.text.toString()
        //fen
        var minPayAmtInt: Long = 0
        // An empty amount is saved as 0 fen.
        if (!TextUtils.isEmpty(minPayAmt)) {
            minPayAmtInt = StringHelp.yuanFormatFen(minPayAmt)
        }

        // Text that does not parse as a Long leaves the sort value at 0; the exception is only
        // printed.
        val sort = binding.sortTv.text.toString()
        var sortInt: Long = 0L
        if (!TextUtils.isEmpty(sort)) {
            try {
                sortInt = sort.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Create mode forces areaId to 0, while edit mode keeps the existing id; areaSn is set the
        // same way in both modes.
        if (isCreate) {
            areaModel?.let {
                it.areaId = 0
                it.areaName = areaName
                it.minCostAmt = minPayAmtInt
            }
        } else {
            areaModel?.let {
                it.areaName = areaName
                it.minCostAmt = minPayAmtInt
            }
        }
        areaModel?.areaSn = sortInt


        // The non-null assertion relies on initViews having set areaModel in both modes.
        DataManager.getInstance().saveOrCreateAreaModel(areaModel!!, shopId) {
            ActivityManager.getInstance().dismissDialog()
            AppInfoUtils.toast(it.msg)
            if (it != null && it.success) {
                //当前登录门店时重新加载区域信息
                if (TextUtils.equals(shopId, LoginCtrl.getInstance().getUserModel()?.shopId)) {
                    DataManager.getInstance().loadDeskArea(true) {}
                }

                binding.root.postDelayed({
                    finish()
                }, 500)
            }
        }
    }


    /**
     * Turns the callback into a suspend call that resumes exactly once: with the mapped groups on
     * success, or with an empty list after a toast on failure. It dismisses the spinner that the
     * caller showed.
     */
    suspend fun loadCanSelectsGroups(): MutableList<CanBuyProductType> = suspendCancellableCoroutine { continuation ->
        DataManager.getInstance()
                .getSpProductTypeListWithCount("00", "", "1", shopId) {
                    var tempModels = ArrayList<CanBuyProductType>()
                    if (it.success) {
                        val tempData = it.obj as MutableList<ProductTypeModel>?
                        tempData?.let { tempList ->
                            for (model in tempList) {
                                // Each ProductTypeModel is copied into a CanBuyProductType, whose
                                // key/value pair (name, id) is what SelectFragment displays.
                                CanBuyProductType().apply {
                                    typeId = model.typeId
                                    typeName = model.typeName
                                    setKeyAndValue(typeName, typeId)
                                    tempModels.add(this)
                                }
                            }
                        }
                    } else {
                        AppInfoUtils.toast(it.msg)
                    }
                    continuation.resume(tempModels)
                    ActivityManager.getInstance().dismissDialog()
                }
    }

    //获取能选的必点商品
    suspend fun loadBiDianProduct(): MutableList<ShopBDProductModel> = suspendCancellableCoroutine {

        // Requests must-order goods only, without package products, as one page of up to 99999
        // items so that all of them arrive in a single call.
        DataManager.getInstance().getSpProductList(
                ProductQueryParams().apply {
                    queryOnlyMustGoods = true
                    pageIndex = 1
                    hasPKGProduct = false
                    pageCount = 99999
                    this.shopId = this@CreateOrEditAreaActivity.shopId
                }) { httpStatus ->
            ActivityManager.getInstance().dismissDialog()
            val temp = ArrayList<ShopBDProductModel>()
            if (httpStatus.success) {
                // The result is expected as a Pair whose second element is the product list; the
                // first element is ignored.
                val obj = httpStatus.obj as Pair<*, MutableList<SpProductModel>?>?
                obj?.second?.let { second ->
                    for (data in second) {
                        ShopBDProductModel().apply {
                            goodsId = data.goodsId
                            goodsName = data.goodsName
                            setKeyAndValue(goodsName, goodsId)
                            temp.add(this)
                        }
                    }
                }
            } else {
                AppInfoUtils.toast(httpStatus.msg)
            }
            // Resumes with the mapped list, which is empty if the request failed or returned
            // nothing.
            it.resume(temp)
        }
    }
}
