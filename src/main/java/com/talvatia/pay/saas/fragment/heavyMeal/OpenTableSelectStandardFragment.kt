/*
 * Shows a dialog for opening a table, in which the user picks one or more menus, sets a guest
 * count per standard, and chooses a dining time, a remark and the person opening the table.
 * onViewCreated wires the click targets, then runs initOpenCashier, initMenuAdapter and
 * initStandardAdapter in that order. The last of these reads the list the second one fills.
 * selectLevelProducts holds the shared selection state: updateLevelProduct changes it, and it
 * drives the menu highlighting, the standard rows, the visibility of the standard and time
 * sections, and the guest total. onSubmit checks the selection and hands all collected values to
 * callBack, which must be assigned before the open button is pressed.
 */
package com.talvatia.pay.saas.fragment.heavyMeal

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvatia.pay.dialog.utils.ViewHelps
import com.talvatia.pay.saas.ActivityManager
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.adapter.QuickAdapter
import com.talvatia.pay.saas.config.SSConfigManager
import com.talvatia.pay.saas.data.DataManager
import com.talvatia.pay.saas.databinding.FragmentStandardOpenTableBinding
import com.talvatia.pay.saas.dialog.DialogUtils
import com.talvatia.pay.saas.dialog.InputDeskGuestCountDialog
import com.talvatia.pay.saas.dialog.SelectRemarkDialog
import com.talvatia.pay.saas.fragment.product.SelectFragment
import com.talvatia.pay.saas.keyboard.OnKeyboardListener
import com.talvatia.pay.saas.login.LoginCtrl
import com.talvatia.pay.saas.manager.SqliteProductManager
import com.talvatia.pay.saas.model.CashierInfoModel
import com.talvatia.pay.saas.model.KeyValueModel
import com.talvatia.pay.saas.model.LevelProductModel
import com.talvatia.pay.saas.model.LevelProductModel.MealUserInfoModel
import com.talvatia.pay.saas.model.MechanicModel
import com.talvatia.pay.saas.utils.AppInfoUtils
import com.talvatia.pay.saas.utils.ClickUtils
import com.talvatia.pay.saas.utils.StringHelp
import com.talvatia.pay.translate.I18nUtils

class OpenTableSelectStandardFragment : AppCompatDialogFragment(), View.OnClickListener {


    /**
     * Receives this fragment, a copy of the selected menus, the guest count, the dining time in
     * minutes, the remark and the opening person id. onSubmit never dismisses the dialog itself,
     * so closing it is left to this callback.
     */
    lateinit var callBack: (
        OpenTableSelectStandardFragment,
        selectLevelProducts: List<LevelProductModel>,
        guestsCount: Int,
        timeValue: Int,
        remarkStr: String,
        openPersonId: String,
    ) -> Unit

    lateinit var binding: FragmentStandardOpenTableBinding
    /**
     * Either the sum of selectCount over the selected menus' users, as set by updateSeatNum, or
     * the last value typed by hand.
     */
    private var guestsCount = 0
    /**
     * Dining time in minutes. It comes from the time options (30 to 180) or from the deposit
     * settings' diningTime, and 0 means none.
     */
    private var timeValue = 0

    /**
     * Menu grid source. Index 0 is always the synthetic standard-menu entry that initMenuAdapter
     * inserts ahead of the stored menus.
     */
    private val levelProductList = mutableListOf<LevelProductModel>()

    /**
     * openCashier and openMechanic are never both set by the picker: choosing one clears the
     * other.
     */
    private var openCashier: CashierInfoModel? = null
    private var openMechanic: MechanicModel? = null
    /**
     * Stays empty if no user is logged in when initOpenCashier runs; onSubmit then falls back to
     * the current cashier id.
     */
    private var openPersonId = ""
    private val selectLevelProducts = mutableListOf<LevelProductModel>()
    private var remarkStr = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        //方法一：设置对话框尺寸
        var window = dialog?.window
        // 获取一个合适的父布局容器
        val parent = (window?.findViewById(android.R.id.content) as? ViewGroup) ?: container
        // The window's content view is passed only to get correct layout params; attachToRoot is
        // false, so the view is returned unattached.
        val root = inflater.inflate(R.layout.fragment_standard_open_table, parent, false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        // 设置对话框的宽度为屏幕的百分比，高度自适应内容
        val displayWidth = ViewHelps.widthPs
        // For example, a widthPs of 1080 gives a dialog width of 1026 pixels.
        val dialogWidth = (displayWidth * 0.95).toInt() // 宽度为屏幕宽度的95%
        window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT) // 设置宽度和高度


        binding = FragmentStandardOpenTableBinding.bind(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.openTableBtn.setOnClickListener(this)
        binding.closeIv.setOnClickListener(this)
        binding.inputGuestCountTv.setOnClickListener(this)
        binding.inputTimeTv.setOnClickListener(this)
        binding.inputRemarkTv.setOnClickListener(this)
        binding.inputOpenCashierTv.setOnClickListener(this)
        initOpenCashier()
        initMenuAdapter()
        initStandardAdapter()
        // This runs after initStandardAdapter, so the label shows the count set by
        // setInitialGuestsCount unless the default selection's user counts already changed it
        // through updateSeatNum.
        binding.inputGuestCountTv.text = "$guestsCount"
    }

    /**
     * Takes effect on screen only if called before onViewCreated. The value is clamped so that
     * 12000 becomes 9999 and -3 becomes 0.
     */
    fun setInitialGuestsCount(count: Long) {
        guestsCount = count.coerceIn(0L, 9999L).toInt()
    }

    private fun initOpenCashier() {
        val userModel = LoginCtrl.getInstance().userModel ?: return
        val localConfig = SSConfigManager.getInstance().getLocalConfig()
        openPersonId = userModel.cashierId
        // Commission mode decides whether the opener can be changed. Both commission modes keep
        // the field clickable, and the last branch removes the listener that onViewCreated
        // attached, which makes the field read-only.
        if (localConfig.isCashierCommissionMode) {
            openCashier =
                DataManager.getInstance().getCashierInfoById(userModel.cashierId)
            binding.inputOpenCashierTv.setText(openCashier?.cashierName ?: userModel.loginName)
            binding.inputOpenCashierTv.setOnClickListener(this)
        } else if (localConfig.isShoppingGuideCommissionMode) {
            //点单人员 可以修改，初始
            binding.inputOpenCashierTv.setText(userModel.loginName)
            binding.inputOpenCashierTv.setOnClickListener(this)
        } else {
            openCashier =
                DataManager.getInstance().getCashierInfoById(userModel.cashierId)
            binding.inputOpenCashierTv.setText(openCashier?.cashierName ?: userModel.loginName)
            binding.inputOpenCashierTv.setOnClickListener(null)
        }
    }

    private fun showSelectOpenCashierDialog() {
        // Outside the two commission modes nothing happens, which matches the field having no
        // click listener in that case.
        val localConfig = SSConfigManager.getInstance().getLocalConfig()
        if (localConfig.isCashierCommissionMode) {
            DialogUtils.selectCashierDialog(
                requireActivity(),
                null,
                openCashier?.cashierId ?: LoginCtrl.getInstance().userModel?.cashierId,
                false
            ) { cashierInfoModel ->
                openCashier = cashierInfoModel
                openMechanic = null
                openPersonId = cashierInfoModel.cashierId
                binding.inputOpenCashierTv.text = cashierInfoModel.cashierName
            }
        } else if (localConfig.isShoppingGuideCommissionMode) {
            DialogUtils.selectMechanicDialog(requireActivity(), null) { mechanicModel ->
                openMechanic = mechanicModel
                openCashier = null
                openPersonId = mechanicModel.mechanicId
                binding.inputOpenCashierTv.text = mechanicModel.userName
            }
        }
    }

    private fun initMenuAdapter() {
        // Called once. A second call would append the stored menus and another synthetic entry
        // again.
        levelProductList.addAll(SqliteProductManager.getInstance().levelProductList)
        val item = LevelProductModel()
        item.goodsName = I18nUtils.getString(R.string.biao_zhun_cai_dan)
        levelProductList.add(0, item)
        binding.menuGw.layoutManager = GridLayoutManager(context, 4)
        binding.menuGw.adapter = menuAdapter
    }

    private val menuAdapter = object : QuickAdapter<LevelProductModel>(levelProductList) {

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_table_level_product_layout
        }

        override fun convert(holder: VH, data: LevelProductModel, position: Int) {
            holder.itemView.setOnClickListener {
                if (ClickUtils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                updateLevelProduct(data)
            }
            // Highlighting is based on membership in selectLevelProducts, so each
            // notifyDataSetChanged in updateLevelProduct redraws the selection.
            if (selectLevelProducts.contains(data)) {
                holder.itemView.setBackgroundResource(R.drawable.style_view_selected)
            } else {
                holder.itemView.setBackgroundResource(R.drawable.round_all_whilte_gray_line_bg)
            }
            holder.setText(R.id.nameTv, data.goodsName)
            holder.getView<View>(R.id.specTv).visibility =
                if (data.goodsId > 0) View.VISIBLE else View.GONE
        }
    }

    private fun initStandardAdapter() {
        binding.standardRw.layoutManager = LinearLayoutManager(context)
        binding.standardRw.adapter = standardAdapter
        // Skips the synthetic entry at index 0 when at least one stored menu exists. The list
        // always holds that entry, so get(showIndex) cannot go out of range.
        val showIndex = if (levelProductList.size > 1) 1 else 0
        val userModel = LoginCtrl.getInstance().userModel

        //只显示一个，默认选中第一个
        if (userModel != null && !userModel.isTableMultipleStandrad) {
            updateLevelProduct(levelProductList.get(showIndex))
        }
    }

    private fun updateLevelProduct(data: LevelProductModel) {
        // The total is taken before the selection changes, so it can be compared with the total
        // afterwards.
        val selectGuestCount = selectLevelProducts.flatMap {
            it.userList
        }.sumOf {
            it.selectCount
        }
        if (multipleMode) {
            //多选模式
            if (!selectLevelProducts.remove(data)) {
                selectLevelProducts.add(data)
            }
        } else {
            //单选模式
            selectLevelProducts.clear()
            selectLevelProducts.add(data)
        }
        menuAdapter.notifyDataSetChanged()
        val mData = mutableListOf<Any>()
        // Normal menus add no rows. In multiple mode each standard menu is preceded by a header
        // row holding the menu itself, while single mode lists only the user rows. Those rows are
        // the same objects as in userList, so count edits change the selected models directly.
        selectLevelProducts.forEach {
            if (!it.isNormal) {
                if (multipleMode) {
                    mData.add(it)
                }
                mData.addAll(it.userList)
            }
        }
        standardAdapter.setmDatas(mData)
        val hasStandard = selectLevelProducts.any { !it.isNormal }
        binding.standardTv.visibility = if (hasStandard) View.VISIBLE else View.GONE
        binding.standardRw.visibility = if (hasStandard) View.VISIBLE else View.GONE
        binding.timeTitleTv.visibility = if (hasStandard) View.VISIBLE else View.GONE
        binding.inputTimeTv.visibility = if (hasStandard) View.VISIBLE else View.GONE
        val selectGuestCount2 = selectLevelProducts.flatMap {
            it.userList
        }.sumOf {
            it.selectCount
        }
        // updateSeatNum runs only when the total changes. A guest count typed by hand survives
        // selection changes that leave the sum the same: switching between two menus whose counts
        // are all 0 keeps the manual value.
        if (selectGuestCount != selectGuestCount2) {
            updateSeatNum()
        }
        // In multiple mode a time chosen earlier is kept. Otherwise the time resets to the deposit
        // setting's diningTime, or to empty and 0 when there is no deposit management.
        if (multipleMode && timeValue > 0) {
            return
        }
        binding.inputTimeTv.setText("")
        timeValue = 0
        //用餐时长
        val depositManagement = LoginCtrl.getInstance().userModel?.depositManagement
        if (null != depositManagement) {
            timeValue = depositManagement.diningTime.toInt()
            binding.inputTimeTv.text = StringHelp.formatMinutes(depositManagement.diningTime)
        }
    }

    /**
     * Re-read from the logged-in user on each access rather than cached.
     */
    private val multipleMode get() = LoginCtrl.getInstance().userModel?.isTableMultipleStandrad == true

    private val standardAdapter = object : QuickAdapter<Any>(mutableListOf()) {
        override fun getLayoutId(viewType: Int): Int {
            // The type numbers come from getItemViewType below: 0 marks a menu header and 1 a user
            // row.
            return if (viewType == 0) {
                R.layout.item_table_level_menu_layout
            } else {
                R.layout.item_table_level_user_layout
            }
        }

        override fun getItemViewType(position: Int): Int {
            return if (getmDatas()[position] is LevelProductModel) {
                0
            } else {
                1
            }
        }

        // Listeners are set again on each bind, so they always capture the data and holder of the
        // current position.
        override fun convert(holder: VH, data: Any, position: Int) {
            if (data is LevelProductModel) {
                holder.setText(R.id.menuNameTv, data.goodsName)
                return
            }
            if (data is MealUserInfoModel) {
                holder.getView<View>(R.id.tcAddCountTv).setOnClickListener {
                    if (ClickUtils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    data.selectCount++
                    updateCount(holder, data, position)
                }
                holder.getView<View>(R.id.tcRemoveCountTv).setOnClickListener {
                    if (ClickUtils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    // Going below 0 is allowed here because updateCount clamps it: tapping minus
                    // at 0 gives -1, which is stored back as 0.
                    data.selectCount--
                    updateCount(holder, data, position)
                }
                holder.getView<View>(R.id.countTv).setOnClickListener {
                    if (ClickUtils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    showInputSelectCountDialog(holder, data, position)
                }
                holder.setText(R.id.nameTv, data.mealStdName)
                holder.setText(
                    R.id.priceTv,
                    StringHelp.formatSymbolMoneyFen(data.standardGoodsPrice) + "/" + I18nUtils.getString(
                        R.string.day_order_people_unit
                    )
                )
                holder.setText(R.id.countTv, data.selectCount.toString())
            }
        }

        private fun showInputSelectCountDialog(
            holder: VH,
            data: MealUserInfoModel,
            position: Int
        ) {
            InputDeskGuestCountDialog(data.selectCount.toString(),
                object : OnKeyboardListener() {
                    override fun onKeyboardConfirm(value: String?) {
                        super.onKeyboardConfirm(value)
                        // An empty confirmation leaves the count unchanged. Text that is not
                        // numeric sets it to 0, and values over 9999 are clamped by updateCount.
                        if (!TextUtils.isEmpty(value)) {
                            data.selectCount = value?.toIntOrNull() ?: 0
                            updateCount(holder, data, position)
                        }
                    }
                }
            ).showNow(
                childFragmentManager,
                "inpunt_guest_count"
            )
        }

        // Clamps to 0..9999, refreshes only this row's count label, and then recomputes the
        // table-wide guest total.
        fun updateCount(holder: VH, data: MealUserInfoModel, position: Int) {
            if (data.selectCount < 0) {
                data.selectCount = 0
            }
            if (data.selectCount > 9999) {
                data.selectCount = 9999
            }
            holder.setText(R.id.countTv, data.selectCount.toString())
            updateSeatNum()
        }
    }

    /**
     * Sums every user's selectCount across all selected menus, so standards with 3 and 2 guests
     * give 5. It overwrites any count typed by hand.
     */
    fun updateSeatNum() {
        guestsCount = 0
        selectLevelProducts.flatMap {
            it.userList
        }.forEach {
            guestsCount += it.selectCount
        }
        if (guestsCount < 0) {
            guestsCount = 0
        }
        if (guestsCount > 9999) {
            guestsCount = 9999
        }
        binding.inputGuestCountTv.text = "$guestsCount"
    }

    private fun showInputGuestDialog() {
        InputDeskGuestCountDialog(binding.inputGuestCountTv.text.toString(),
            object : OnKeyboardListener() {
                override fun onKeyboardConfirm(value: String?) {
                    super.onKeyboardConfirm(value)
                    // The typed value replaces the derived total until the next updateSeatNum
                    // call. An empty confirmation changes nothing.
                    if (!TextUtils.isEmpty(value)) {
                        binding.inputGuestCountTv.text = value
                        guestsCount = value?.toIntOrNull() ?: 0
                    }
                }
            }).showNow(
            childFragmentManager,
            "inpunt_guest_count"
        )
    }

    private fun showInputTimeDialog() {
        val selectFragment = SelectFragment.newInstance(
            false,
            I18nUtils.getString(R.string.qing_xuan_ze_jiu_can_shi_zhang)
        )
        selectFragment.canCancelSelect = false
        // Each option's value is its length in minutes. The callback casts that value to Int and
        // uses only the first selected entry.
        selectFragment.setData(
            listOf(
                KeyValueModel(I18nUtils.getString(R.string.sanlingfen_zhong), 30),
                KeyValueModel(I18nUtils.getString(R.string.yixiao_shi), 60),
                KeyValueModel(I18nUtils.getString(R.string.yiwuxiao_shi), 90),
                KeyValueModel(I18nUtils.getString(R.string.erxiao_shi), 120),
                KeyValueModel(I18nUtils.getString(R.string.erwuxiao_shi), 150),
                KeyValueModel(I18nUtils.getString(R.string.sanxiao_shi), 180),
            ),
            null
        )
        selectFragment.show(childFragmentManager, "select_time")
        // The listener is attached after show, and it is used only when the user confirms a
        // choice.
        selectFragment.setListener(object : SelectFragment.OnComfirmListener {
            override fun callback(list: MutableList<*>) {
                (list.getOrNull(0) as? KeyValueModel)?.let {
                    binding.inputTimeTv.text = it.key
                    timeValue = it.value as Int
                }
            }
        })
    }

    private fun showRemarkDialog() {
        DialogUtils.showRemarkDialogByType(
            ActivityManager.getInstance().currentActivity,
            true,
           "11",
            -1,
            "",
            object : SelectRemarkDialog.RemarkListener {
                override fun remarkListener(remark: String, isChecked: Boolean) {
                    // The remark is both stored for submission and shown on screen; cancelling
                    // keeps the previous remark.
                    remarkStr = remark
                    binding.inputRemarkTv.text = remark
                }

                override fun cancel() {
                }
            })
    }

    override fun onClick(v: View?) {
        // One shared guard drops rapid repeat taps on every control routed through here.
        if (ClickUtils.isFastDoubleClick()) {
            return
        }
        when (v?.id) {
            binding.inputGuestCountTv.id -> {
                showInputGuestDialog()
            }

            binding.inputTimeTv.id -> {
                showInputTimeDialog()
            }

            binding.inputRemarkTv.id -> {
                showRemarkDialog()
            }

            binding.inputOpenCashierTv.id -> {
                showSelectOpenCashierDialog()
            }

            binding.closeIv.id -> {
                dismiss()
            }

            binding.openTableBtn.id -> {
                onSubmit()
            }
        }
    }

    private fun onSubmit() {
        if (selectLevelProducts.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_cai_dan))
            return
        }
        // A standard menu is selected but no guest count was chosen for it
        val noGuestSelected =
            selectLevelProducts.any { !it.isNormal } && selectLevelProducts.flatMap {
                it.userList
            }.none { it.selectCount > 0 }
        if (noGuestSelected) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xuan_ze_can_biao))
            return
        }

        // A local copy is used, so the fallback to the logged-in cashier id does not overwrite the
        // field.
        var openPersonId = openPersonId
        if (openPersonId.isEmpty()) {
            openPersonId = LoginCtrl.getInstance().userModel?.cashierId ?: ""
        }

        callBack.invoke(
            this,
            selectLevelProducts.toList(),
            guestsCount,
            timeValue,
            remarkStr,
            openPersonId
        )
    }

}
