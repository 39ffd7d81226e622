/*
 * `rows` is a flat list of each group header followed by its visible items, and `groupOf` maps
 * every item to its header. Headers have no entry in it, so tapping a header does nothing. Items
 * are changed in place, in the objects SSConfigManager holds. Every save writes all configs and
 * redraws the whole list, so the changed value appears in its row.
 */
package com.talvatia.pay.saas.activity

import android.graphics.Typeface
import android.os.Bundle
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.adapter.QuickAdapter
import com.talvatia.pay.saas.config.SSConfigManager
import com.talvatia.pay.saas.config.item.BaseItem
import com.talvatia.pay.saas.config.item.TitleCheckItem
import com.talvatia.pay.saas.config.item.TitleCheckValItem
import com.talvatia.pay.saas.config.item.TitleCustomItem
import com.talvatia.pay.saas.config.item.TitleInputItem
import com.talvatia.pay.saas.config.item.TitleItem
import com.talvatia.pay.saas.config.item.TitleRadioItem
import com.talvatia.pay.saas.fragment.config.InputFragment
import com.talvatia.pay.saas.fragment.config.RadioFragment
import com.talvatia.pay.saas.utils.ClickUtils
import com.talvatia.pay.saas.utils.RecyclerViewUitl
import com.talvatia.pay.translate.I18nUtils

/**
 * The settings screen (route /setting/activity): SSConfigManager's groups, each with its items. An
 * input item opens InputFragment, a radio item RadioFragment, a check item toggles, a device item
 * opens its page in DeviceInfoActivity; a discount limit's row has its switch; a change is saved as
 * SSConfigManager keeps it.
 */
class SettingActivity : BaseActivity() {
    private val rows = ArrayList<BaseItem>()
    private val groupOf = HashMap<BaseItem, TitleItem>()
    private lateinit var adapter: QuickAdapter<BaseItem>
    /** The input items SSConfigManager reads with their switch (onOff): the discount limits. */
    private val switchKeys = setOf("001007", "001008", "001009", "001010")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_list)
    }

    override fun initViews() {
        titleBarLayout.setTitle(intent.getStringExtra("title") ?: I18nUtils.getString(R.string.she_zhi))
        for (group in SSConfigManager.configInfos) {
            rows.add(group)
            // Items whose showableUI is false are skipped, so positions in rows do not match
            // positions in the group lists. A null item list counts as empty.
            for (item in group.itemValue.orEmpty().filter { it.showableUI }) {
                rows.add(item)
                groupOf[item] = group
            }
        }
        val listRw = findViewById<RecyclerView>(R.id.listRw)!!
        RecyclerViewUitl.setVertcal(listRw)
        adapter = object : QuickAdapter<BaseItem>(rows) {
            // View type 1 uses the switch layout. Every other row, headers included, uses the
            // plain text layout.
            override fun getLayoutId(viewType: Int): Int = if (viewType == 1) R.layout.item_setting_switch else R.layout.item_simple_text

            // 1: an input item with its switch
            override fun getItemViewType(position: Int): Int = if (switchItem(rows[position]) != null) 1 else 0

            override fun convert(holder: VH, data: BaseItem, position: Int) {
                // The label is the title followed by valueOf. For example, a check item that is on
                // reads title + "：" + the "on" string, and an input item with value "10" and unit
                // "%" reads title + "：10%".
                holder.setText(R.id.nameTv, data.title + valueOf(data))
                // Group headers are drawn bold and items in the normal typeface.
                holder.getView<TextView>(R.id.nameTv).setTypeface(null, if (data is TitleItem) Typeface.BOLD else Typeface.NORMAL)
                holder.getView<TextView>(R.id.nameTv).setOnClickListener { open(data) }
                switchItem(data)?.let { item ->
                    val onOffSw = holder.getView<CompoundButton>(R.id.onOffSw)
                    // The listener is removed before isChecked is set, because rows are recycled.
                    // Without this, binding a row would fire the previous row's listener and save
                    // a wrong onOff.
                    onOffSw.setOnCheckedChangeListener(null)
                    onOffSw.isChecked = item.onOff
                    onOffSw.setOnCheckedChangeListener { _, on ->
                        item.onOff = on
                        save()
                    }
                }
            }
        }
        listRw.adapter = adapter
    }

    /** The item as an input item with its switch, or null. */
    private fun switchItem(item: BaseItem) = (item as? TitleInputItem)?.takeIf { it.itemKey in switchKeys }

    /**
     * Check and check-with-value items show on/off. An input item shows its first value and unit,
     * or nothing when it has no value. Other items show nothing.
     */
    private fun valueOf(item: BaseItem): String = when (item) {
        is TitleCheckItem -> onOff(item.itemValue)
        is TitleCheckValItem -> onOff(item.itemValue) + " " + item.radioModel?.text.orEmpty()
        is TitleInputItem -> item.itemValue?.firstOrNull()?.let { "：" + it.value + it.unit }.orEmpty()
        is TitleRadioItem -> "：" + item.radioModel?.text.orEmpty()
        else -> ""
    }

    private fun onOff(on: Boolean) = "：" + I18nUtils.getString(if (on) R.string.kai else R.string.guan)

    private fun open(item: BaseItem) {
        val group = groupOf[item] ?: return
        // Fast repeated taps are ignored so that a toggle is not flipped twice or a dialog opened
        // twice.
        if (ClickUtils.isFastDoubleClick()) return
        when {
            item is TitleCheckItem -> {
                // Check items flip and save at once, without a dialog.
                item.itemValue = !item.itemValue
                save()
            }
            item is TitleCheckValItem -> {
                item.itemValue = !item.itemValue
                save()
            }
            item is TitleInputItem -> InputFragment().apply {
                setData(item, group)
                // A save happens only when the dialog was submitted; a dismiss without submit does
                // not save.
                setOnInputDismissListener { hasSubmit, _ -> if (hasSubmit) save() }
            }.show(supportFragmentManager, "cfg_input")
            // a radio item without its option list (radioType) has nothing to pick from
            item is TitleRadioItem && item.radioType != null -> {
                val dialog = RadioFragment()
                dialog.setData(item, group)
                dialog.setOnRadioItemClickListener { _, _, _ ->
                    dialog.dismiss()
                    save()
                }
                dialog.show(supportFragmentManager, "cfg_radio")
            }
            // Custom items open their own page. Any other item type does nothing on tap.
            item is TitleCustomItem -> DeviceInfoActivity.actionStart(this, item.itemKey, item.title)
        }
    }

    private fun save() {
        // Saves all configs, not only the item that changed.
        SSConfigManager.getInstance().saveConfigs()
        adapter.notifyDataSetChanged()
    }
}
