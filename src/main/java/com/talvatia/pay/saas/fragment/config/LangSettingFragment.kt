/*
 * A full-screen dialog fragment lets the user pick an app language from the LanguageConfigItem
 * entries and save it. onCreateView inflates and binds the layout, onStart makes the window
 * transparent and full-size, and onViewCreated wires the save button and the list adapter, then
 * loads the saved choice into currentLocale. Tapping a row replaces currentLocale and redraws the
 * list so the check mark follows it. Saving either applies the choice at once and calls
 * onLanguageSelected, or, after a confirmation dialog, stores it and exits the app so it takes
 * effect on restart.
 */
package com.talvatia.pay.saas.fragment.config

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment

import com.alibaba.fastjson.JSON
import com.elvishew.xlog.XLog
import com.talvatia.pay.baselibrary.LanguageManager
import com.talvatia.pay.saas.ActivityManager
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.adapter.QuickAdapter
import com.talvatia.pay.saas.cache.FyStorage
import com.talvatia.pay.saas.databinding.FragmentLanguageSettingBinding
import com.talvatia.pay.saas.dialog.DialogUtils
import com.talvatia.pay.saas.utils.RecyclerViewUitl
import com.talvatia.pay.translate.I18nUtils

import java.util.Locale

class LangSettingFragment : AppCompatDialogFragment() {

    /**
     * Assigned in onCreateView, so it is ready before onViewCreated reads it.
     */
    lateinit var binding: FragmentLanguageSettingBinding

    /**
     * The pending selection, shared by the adapter rows and both save paths; an empty language
     * means following the system, which matches the DEFAULT entry.
     */
    lateinit var currentLocale: Locale

    /**
     * Called only on the immediate-apply path, after the dialog is dismissed, with the chosen
     * locale.
     */
    var onLanguageSelected: ((Locale) -> Unit)? = null

    /**
     * Chooses what the save button does: true applies the language in place, false asks for
     * confirmation and then exits the app.
     */
    var applyImmediately: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 1. 获取 Window
        val window = dialog?.window

        // 2. 加载布局（优先以 Window 的 content 作为父容器）
        val view = inflater.inflate(
            R.layout.fragment_language_setting,
            window?.findViewById<ViewGroup>(android.R.id.content) ?: container,
            false
        )
        // 清除根布局和 DecorView 的 Padding
        view.setPadding(0, 0, 0, 0)
        window?.decorView?.setPadding(0, 0, 0, 0)
        // 3. 绑定布局
        binding = FragmentLanguageSettingBinding.bind(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // 设置背景透明
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 全屏宽高
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // 居中显示
            setGravity(Gravity.CENTER)
        }
    }

    companion object {
        fun newInstance(): LangSettingFragment {
            return LangSettingFragment()
        }
    }

    /**
     * An empty language removes the saved entry from both LanguageManager and I18nUtils; any other
     * language is written to both. If the fragment is no longer attached, nothing happens.
     */
    private fun applyLanguageImmediately() {
        val context = context ?: return
        if (currentLocale.language.isEmpty()) {
            LanguageManager.removeSavedLanguage(context)
            I18nUtils.removeSavedLanguage(context)
        } else {
            // For example, Locale("zh", "TW") is stored as {"language":"zh","country":"TW"}, the
            // same shape onViewCreated parses back.
            LanguageManager.saveLanguage(
                context,
                JSON.toJSONString(
                    mutableMapOf(
                        "language" to currentLocale.language,
                        "country" to currentLocale.country,
                    )
                )
            )
            I18nUtils.saveLanguage(context, currentLocale)
        }
        // The dialog is dismissed before the callback runs, so the listener acts with the dialog
        // already closing.
        dismissAllowingStateLoss()
        onLanguageSelected?.invoke(currentLocale)
    }

    lateinit var mAdapter: QuickAdapter<LanguageConfigItem>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.saveBtn.setOnClickListener {
            if (applyImmediately) {
                applyLanguageImmediately()
            } else {
                // The restart path writes only to LanguageManager, not I18nUtils. It clears the
                // FyStorage cache only when a specific language was chosen.
                DialogUtils.showWarnDialog(
                    ActivityManager.getInstance().currentActivity as Activity,
                    I18nUtils.getString(R.string.qie_huan_yu_yan_xu_yao_zhong_xin_qi_dong_apphou_sheng_xiao_dque_ding_yao_qie_huan_yu_yan_ma_j),
                    { dialog, value ->
                        if (currentLocale.language.isEmpty()) {
                            LanguageManager.removeSavedLanguage(requireContext())
                        } else {
                            LanguageManager.saveLanguage(
                                requireContext(),
                                JSON.toJSONString(
                                    mutableMapOf(
                                        "language" to currentLocale.language,
                                        "country" to currentLocale.country,
                                    )
                                )
                            )
                            FyStorage.clearAllCache()
                        }
                        // 切换语言后延迟退出应用，重启后生效
                        view.postDelayed({
                            ActivityManager.getInstance().exitApp()
                        }, 500)
                    })
            }
        }
        RecyclerViewUitl.setVertcal(binding.languageRw)
        // Rows are all enum entries in declaration order, so DEFAULT is shown last.
        mAdapter = object : QuickAdapter<LanguageConfigItem>(LanguageConfigItem.entries.toList()) {

            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_language_setting
            }

            override fun convert(holder: VH, data: LanguageConfigItem, position: Int) {
                holder.getView<TextView>(R.id.tv_language_name).text = data.languageName
                // 印尼语旧代码 "in" 按 "id" 比较
                var code = currentLocale.language
                if (code == "in") code = "id"
                // A row matches only when both language and country match, so zh_CN and zh_TW stay
                // distinct, and DEFAULT is selected when both are empty.
                if (code == data.language && currentLocale.country == data.country) {
                    holder.getView<ImageView>(R.id.iv_language_select).isSelected = true
                } else {
                    holder.getView<ImageView>(R.id.iv_language_select).isSelected = false
                }
                holder.itemView.setOnClickListener {
                    // Selecting a row only changes currentLocale and redraws every row; nothing is
                    // saved until the save button is pressed.
                    currentLocale = Locale(data.language, data.country)
                    notifyDataSetChanged()
                }
            }
        }
        binding.languageRw.adapter = mAdapter
        // The saved value is the JSON string written by the save paths. When it is absent, an
        // empty locale is used, which selects the DEFAULT row.
        val value = LanguageManager.getSavedLanguage(requireContext())
        if (value != null) {
            try {
                val json = JSON.parseObject(value)
                currentLocale =
                    Locale(json.getString("language"), json.getString("country"))
            } catch (t: Exception) {

            }
        } else {
            currentLocale = Locale("", "")
        }
        XLog.d("currentLocale  language " + currentLocale.language + "")
        XLog.d("currentLocale  country " + currentLocale.country + "")

        // The adapter was attached before currentLocale was known, so it is redrawn here to show
        // the loaded selection.
        mAdapter.notifyDataSetChanged()
    }
}
