/*
 * Builds a permission-filtered list of batch-setting functions, lets the user pick one or several,
 * and passes the chosen function ids on. initViews fills mList through checkPerAndAdd and binds it
 * to a QuickAdapter. A row click either toggles its id in selectSet or opens product selection
 * right away, and the next button forwards the whole set. isInActivity picks the mode, and the
 * selectMoreSettingTv label, compared against MORE_SELECT_TXT, tells rows whether they are in
 * single or multi-select mode. Product picking runs in a child
 * SelectSpShopProductWithScreenFragment, whose callback starts BatchChangeProductInfoActivity with
 * the function ids and the chosen products.
 */
package com.talvatia.pay.saas.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.cardview.widget.CardView
import com.talvatia.pay.baselibrary.util.FyRes
import com.talvatia.pay.saas.LMAppConfig
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.activity.webviewAc.WebViewFuncActivity
import com.talvatia.pay.saas.adapter.QuickAdapter
import com.talvatia.pay.saas.databinding.FramentBatchSettingBinding
import com.talvatia.pay.saas.dialog.DialogUtil
import com.talvatia.pay.saas.fragment.product.SelectSpShopProductWithScreenFragment
import com.talvatia.pay.saas.listener.SelectProductOrTypeListener
import com.talvatia.pay.saas.login.LoginCtrl
import com.talvatia.pay.saas.model.UserModel
import com.talvatia.pay.saas.permission.AppPermissionHelps
import com.talvatia.pay.saas.utils.AppInfoUtils
import com.talvatia.pay.saas.utils.ClickUtils
import com.talvatia.pay.saas.utils.RecyclerViewUitl
import com.talvatia.pay.translate.I18nUtils

class BatchSettingFragment : AppCompatDialogFragment() {

    companion object {
        fun newInstance(): BatchSettingFragment {
            return BatchSettingFragment()
        }
    }

    /**
     * Assigned in onCreateView, so any read before the view is created throws for an uninitialized
     * lateinit.
     */
    lateinit var binding: FramentBatchSettingBinding
    var mAdapter: QuickAdapter<BatchSettingFunc>? = null
    /**
     * Called only by the next button when isInActivity is false, with a copy of selectSet; if it
     * is null, the click does nothing and the dialog stays open.
     */
    var selectFunCallBack: ((List<Int>) -> Unit)? = null

    // 选中的功能id
    var selectSet: MutableSet<Int> = mutableSetOf()
    /**
     * Both texts are filled from string resources in initViews and then compared with the label
     * text, which makes the label itself the mode flag.
     */
    var CANCEL_MORE_SELECT_TXT = ""
    var MORE_SELECT_TXT = ""
    /**
     * Also the adapter's backing list; its insertion order is the order rows appear in.
     */
    var mList: MutableList<BatchSettingFunc> = mutableListOf()

    // 是不是在activity
    var isInActivity = true

    /**
     * Resolved on first access, which happens in initViews, so a user must already be logged in by
     * then.
     */
    val mUserModel: UserModel by lazy { LoginCtrl.getInstance().userModel }

    /**
     * funcId is what goes into selectSet and onward; name is only display text.
     */
    data class BatchSettingFunc(val name: String, val funcId: Int)

    /**
     * The window exists by onStart, so it is set transparent and full-size here, letting the
     * layout draw its own background and cards.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            it.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Padding on both the root and the dialog's decor view is cleared so the content reaches
        // the window edges.
        binding = FramentBatchSettingBinding.inflate(layoutInflater).apply {
            val win: Window? = dialog?.window
            root.setPadding(0, 0, 0, 0)
            win?.decorView?.setPadding(0, 0, 0, 0)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * 检查权限id，如果授权则添加到list中
     */
    fun MutableList<BatchSettingFunc>.checkPerAndAdd(item: BatchSettingFunc, vararg permissionIds: Long) {
        var isPassCheck = true
        for (id in permissionIds) {
            if (!AppPermissionHelps.actionCheckPermission(id)) {
                isPassCheck = false
                break
            }
        }
        if (isPassCheck) {
            add(item)
        }
    }

    fun initViews() {
        // The back arrow closes the host activity when embedded there, and otherwise only this
        // dialog.
        binding.includeTitleBarLayout.setLeftClickListener {
            if (isInActivity) {
                requireActivity().finish()
            } else {
                dismiss()
            }
        }
        CANCEL_MORE_SELECT_TXT = getString(R.string.cancel)
        MORE_SELECT_TXT = getString(R.string.xuan_ze_duo_ge_cao_zuo)
        binding.selectMoreSettingTv.text = MORE_SELECT_TXT

        // With isGoodsTypeLimit set, only funcId 3 can appear; every other entry belongs to the
        // else branch.
        if (mUserModel.isGoodsTypeLimit) {
            mList.checkPerAndAdd(BatchSettingFunc(I18nUtils.getString(R.string.gu_qing_gqu_xiao_gu_qing), 3), 700402110000L)
        } else {
            mList.checkPerAndAdd(BatchSettingFunc(I18nUtils.getString(R.string.pi_liang_shan_chu_shang_pin),19), 700402010500L)
            mList.checkPerAndAdd(BatchSettingFunc(I18nUtils.getString(R.string.xiu_gai_shang_pin_fen_zu), 2),
                700402100000L, 700402010200L)
            mList.checkPerAndAdd(BatchSettingFunc(I18nUtils.getString(R.string.gu_qing_gqu_xiao_gu_qing), 3), 700402110000L)
            mList.checkPerAndAdd(BatchSettingFunc(I18nUtils.getString(R.string.shou_yin_ji_qi_ting_shou), 4), 700402150000L)
            mList.checkPerAndAdd(BatchSettingFunc(I18nUtils.getString(R.string.xiao_cheng_xu_qi_ting_shou), 5), 700402150000L)
            // funcIds 7, 6, 18, 16, 8 and 9 are offered only outside the retail app.
            if (!LMAppConfig.isRetailApp()) {
                mList.checkPerAndAdd(BatchSettingFunc(I18nUtils.getString(R.string.shu_xing_she_zhi), 7), 700402010200L)
                // The label depends on showAddFeeding; a null userModel gives false and picks the
                // second string.
                mList.checkPerAndAdd(
                    BatchSettingFunc(
                        FyRes.getString(
                            if (LoginCtrl.getInstance().userModel?.showAddFeeding() == true) R.string.product_add_feeding_setting else R.string.product_add_make_way_setting
                        ), 6
                    ), 700402010200L
                )
                mList.checkPerAndAdd(BatchSettingFunc(
                    I18nUtils.getString(
                        if (LoginCtrl.getInstance().userModel?.showAddFeeding() == true)  R.string.shu_xing_jia_liao_zi_dong_dan_chu else R.string.product_s_m_auto_show
                    ),
                    18
                ), 700402010200L)


                // 门店信息为空时不显示
                if(!TextUtils.isEmpty(mUserModel.shopId)) {
                    mList.checkPerAndAdd(BatchSettingFunc(I18nUtils.getString(R.string.she_zhi_dang_kou),16), 700402010200L)
                }
                mList.checkPerAndAdd(BatchSettingFunc(I18nUtils.getString(R.string.she_zhi_biao_qian_shi_fou_da_yin),8), 700402010200L)
                mList.checkPerAndAdd(BatchSettingFunc(I18nUtils.getString(R.string.sheng_cheng_tiao_ma),9), 700402010200L)

            }
            mList.checkPerAndAdd(BatchSettingFunc(I18nUtils.getString(R.string.she_zhi_gu_jia),10), 700402010200L)
            // funcId 11 is offered only when isOpenBatch is exactly the string "0".
            if (mUserModel.isOpenBatch == "0") {
                mList.checkPerAndAdd(BatchSettingFunc(I18nUtils.getString(R.string.she_zhi_chao_mai),11), 700402010200L)
            }

            if (!LMAppConfig.isRetailApp()) {
                mList.checkPerAndAdd(BatchSettingFunc(I18nUtils.getString(R.string.she_zhi_jin_tao_can_shou_mai),17),
                    700402010200L)
                // funcId 20 is listed only in activity mode, where its row opens a web page
                // instead of joining a selection.
                if (isInActivity) {
                    mList.checkPerAndAdd(BatchSettingFunc(I18nUtils.getString(R.string.tao_can_nei_ke_xuan_fen_zu),20), 700402010200L)
                }
                mList.checkPerAndAdd(BatchSettingFunc(I18nUtils.getString(R.string.she_zhi_xiao_shou_shi_duan),12), 700402010200L)
                mList.checkPerAndAdd(BatchSettingFunc(I18nUtils.getString(R.string.she_zhi_qi_mai_shu_liang),13), 700402010200L)
                mList.checkPerAndAdd(BatchSettingFunc(I18nUtils.getString(R.string.she_zhi_xian_gou_shu_liang),14), 700402010200L)
                mList.checkPerAndAdd(BatchSettingFunc(I18nUtils.getString(R.string.she_zhi_xu_ni_xiao_liang),15), 700402010200L)
            }
        }
        RecyclerViewUitl.setVertcal(binding.settingRw)
        // The adapter keeps a reference to mList, so later changes to the list need a notify call
        // to show up.
        mAdapter = object : QuickAdapter<BatchSettingFunc>(mList) {
            override fun getLayoutId(itemType: Int): Int {
                return R.layout.item_batch_setting
            }
            override fun convert(holder: VH?, data: BatchSettingFunc?, position: Int) {
                val nameTv = holder?.getView(R.id.nameTv) as TextView?
                val checkBox = holder?.getView(R.id.checkBox) as CheckBox?
                val rightIv = holder?.getView(R.id.rightIv) as ImageView?
                val tipsTv = holder?.getView(R.id.tipsTv) as TextView?
                nameTv?.text = data?.name
                // Rows for funcId 20 always show the arrow and never the checkbox, so they can
                // never be added to selectSet.
                val isGroupFun = data?.funcId == 20
                // In single mode the label still equals MORE_SELECT_TXT, so every row shows the
                // arrow; in multi-select mode rows show checkboxes.
                if (isGroupFun || MORE_SELECT_TXT == binding.selectMoreSettingTv.text) {
                    rightIv?.visibility = View.VISIBLE
                    checkBox?.visibility = View.INVISIBLE
                } else {
                    rightIv?.visibility = View.INVISIBLE
                    checkBox?.visibility = View.VISIBLE
                }
                // Holders are recycled, so the tip is cleared before being set again for this row.
                tipsTv?.text = ""
                // 非单店，且为31白名单商户或零售app时，显示同步提示
                if (!mUserModel.isSingleShop
                    && (mUserModel.is31WhiteMchntFlag || LMAppConfig.isRetailApp())
                    && syncShopTipsList.contains(data?.funcId)) {
                    tipsTv?.text = I18nUtils.getString(R.string.bu_zhi_chi_men_dian_zhi_jie_sheng_xiao_dke_shi_yong_shang_pin_tong_bu_xia_fa_e)
                }
                data?.let {
                    // The check state is rebuilt from selectSet on every bind, so selectSet is the
                    // only source of truth.
                    checkBox?.isChecked = selectSet.contains(it.funcId)
                    nameTv?.text = it.name
                    holder?.itemView?.setOnClickListener {
                        // A visible checkbox means multi-select mode, where a tap toggles the id
                        // rather than navigating.
                        if (checkBox?.visibility == View.VISIBLE) {
                            if (selectSet.contains(data.funcId)) {
                                selectSet.remove(data.funcId)
                            } else {
                                // funcId 19 must be the only selection. Example: with selectSet
                                // {2, 3}, tapping 19 opens a dialog; confirming leaves {19}, and
                                // cancelling leaves {2, 3} unchanged.
                                if (data.funcId == 19) {
                                    if (!selectSet.isEmpty()) {
                                        DialogUtil.showHintDialog(
                                            requireActivity(), "", I18nUtils.getString(R.string.gou_xuan_pi_liang_shan_chu_dhui_qing_chu_zhi_qian_de_xuan_xiang_enque_ren_gou_xuan_j),
                                            I18nUtils.getString(R.string.confirm), I18nUtils.getString(R.string.cancel)
                                        ) { _, isConfirm ->
                                            if (isConfirm) {
                                                selectSet.clear()
                                                selectSet.add(data.funcId)
                                                notifyDataSetChanged()
                                            }
                                        }
                                        // Returns without adding 19, because the dialog callback
                                        // adds it only if the user confirms.
                                        return@setOnClickListener
                                    } else {
                                        // The set is already empty here, so this clear changes
                                        // nothing, and 19 is added just below.
                                        selectSet.clear()
                                    }
                                }
                                selectSet.add(data.funcId)
                            }
                            this.notifyDataSetChanged()
                        } else {
                            // In single mode, fast double taps are dropped so two product pickers
                            // or pages are not opened.
                            if (ClickUtils.isFastDoubleClick()) {
                                return@setOnClickListener
                            }
                            if (isGroupFun) {
                                // The group function goes to an H5 page with the query
                                // shortcut=true instead of product selection.
                                WebViewFuncActivity.toThere(requireActivity(), LMAppConfig.getH5URL() + "setMealBatchGroup?shortcut=true", "")
                            } else {
                                showSelectProductFragment(intArrayOf(data.funcId))
                            }
                        }
                    }
                    // While 19 is selected, every other row is disabled, greyed and shows neither
                    // control, so nothing can join it. Only the 19 row stays tappable, to deselect
                    // it.
                    if (selectSet.contains(19)) {
                        if (data.funcId == 19) {
                            holder?.itemView?.isEnabled = true
                            (holder?.itemView as CardView).setCardBackgroundColor(FyRes.getColor(R.color.white))
                        } else {
                            rightIv?.visibility = View.INVISIBLE
                            checkBox?.visibility = View.INVISIBLE
                            holder?.itemView?.isEnabled = false
                            (holder?.itemView as CardView).setCardBackgroundColor(FyRes.getColor(R.color.gray_5))
                        }
                    } else {
                        holder?.itemView?.isEnabled = true
                        (holder?.itemView as CardView).setCardBackgroundColor(FyRes.getColor(R.color.white))
                    }

                }


            }
        }
        // Repeated taps are ignored, and an empty selection only shows a toast.
        binding.nextBtn.setOnClickListener {
            if (ClickUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (selectSet.isEmpty()) {
                AppInfoUtils.toast(I18nUtils.getString(R.string.qing_xian_xuan_ze_yao_pi_liang_she_zhi_de_gong_neng_i))
            } else {
                // In activity mode, all selected ids go to one product selection together; in
                // dialog mode they go to the callback instead.
                if (isInActivity) {
                    showSelectProductFragment(selectSet.toIntArray())
                } else {
                    selectFunCallBack?.let {
                        it.invoke(selectSet.toMutableList())
                        dismiss()
                    }
                }
            }
        }
        binding.settingRw.adapter = mAdapter
        // In dialog mode the label is set to the cancel text so rows render checkboxes, and it is
        // hidden so the user cannot leave multi-select mode.
        if (!isInActivity) {
            binding.selectMoreSettingTv.text = CANCEL_MORE_SELECT_TXT
            binding.selectMoreSettingTv.visibility = View.GONE
            binding.nextBtn.visibility = View.VISIBLE
        } else {
            // Switching mode clears selectSet and redraws every row, so no stale checks carry over
            // between modes.
            binding.selectMoreSettingTv.setOnClickListener {
                if (MORE_SELECT_TXT == binding.selectMoreSettingTv.text) {
                    binding.selectMoreSettingTv.text = CANCEL_MORE_SELECT_TXT
                    binding.nextBtn.visibility = View.VISIBLE
                } else {
                    binding.selectMoreSettingTv.text = MORE_SELECT_TXT
                    binding.nextBtn.visibility = View.GONE
                }
                selectSet.clear()
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 打开选品页面
     */
    fun showSelectProductFragment(funIds: IntArray) {
        // showNow commits the child fragment at once, before its listener is attached.
        SelectSpShopProductWithScreenFragment.newInstance().apply {
            showNow(this@BatchSettingFragment.childFragmentManager, "select_sp_product")
            setSelectListener(object : SelectProductOrTypeListener {
                override fun selectedCallback(
                    checkedList: MutableList<Long>,
                    spNames: MutableMap<Long, String>,
                    isSpId: Boolean
                ) {
                    // The selection can arrive after this fragment is detached, and
                    // requireActivity would then throw, so the call is skipped.
                    if (!this@BatchSettingFragment.isAdded) return
                    // spNames is copied into a new HashMap before being passed to the activity
                    // with funIds.
                    BatchChangeProductInfoActivity.toThere(this@BatchSettingFragment.requireActivity(), funIds, HashMap<Long, String>().apply { putAll(spNames) })
                }
            })
        }
    }

    // 同步门店额外展示文案的功能code
    var syncShopTipsList: MutableList<Int> = mutableListOf(2, 7, 6)
}
