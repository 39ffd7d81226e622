/*
 * Binds one group of shop-keeper menus: a title and a four-column grid. onBindData builds a new
 * grid adapter over the group's menus on each bind. Each menu is looked up with
 * SupportFuncMenuModel.isSupportFunc; a known menu shows its cached icon and opens its screen,
 * while an unknown one shows the more icon and, on tap, a not-yet-open toast. Fast repeat taps are
 * ignored.
 */
package com.talvatia.pay.saas.fragment.workspace

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.activity.QueryMemberActivity
import com.talvatia.pay.saas.activity.SupportFuncMenuModel
import com.talvatia.pay.saas.activity.areaManage.CreateOrEditAreaActivity
import com.talvatia.pay.saas.adapter.QuickAdapter
import com.talvatia.pay.saas.login.LoginCtrl
import com.talvatia.pay.saas.model.FuncMenuModel
import com.talvatia.pay.saas.route.FyRoute
import com.talvatia.pay.saas.utils.AppInfoUtils
import com.talvatia.pay.saas.utils.ClickUtils
import com.talvatia.pay.translate.I18nUtils
import com.talvatia.pay.ui.adapter.FyDataItem

/**
 * One group of the shop-keeper tab: its title and a grid of its menus. A menu opens the screen its
 * route names (SupportFuncMenuModel).
 */
class ShopKeeperFuncItem(private val title: String?, list: List<FuncMenuModel>) :
    FyDataItem<List<FuncMenuModel>, ShopKeeperFuncItem.Holder>(list) {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * !! makes binding fail at once when the layout lacks this id.
         */
        val titleTv: TextView = itemView.findViewById<TextView>(R.id.groupTitleTv)!!
        val menuRw: RecyclerView = itemView.findViewById<RecyclerView>(R.id.groupMenuRw)!!
    }

    override fun getItemLayoutRes(): Int = R.layout.item_shopkeeper_func_group

    override fun onCreateViewHolder(itemView: View): Holder = Holder(itemView)

    override fun onBindData(holder: Holder, position: Int) {
        holder.titleTv.text = title
        // A recycled holder gets a new layout manager and adapter, so it always shows this group's
        // menus.
        holder.menuRw.layoutManager = GridLayoutManager(holder.itemView.context, 4)
        holder.menuRw.adapter = object : QuickAdapter<FuncMenuModel>(data) {
            override fun getLayoutId(viewType: Int): Int = R.layout.item_shopkeeper_func

            override fun convert(vh: VH, menu: FuncMenuModel, pos: Int) {
                // null means the menu has no supported screen, and the same result picks both the
                // icon and the tap action.
                val support = SupportFuncMenuModel.isSupportFunc(menu)
                vh.getView<ImageView>(R.id.funcIconIv)
                    .setImageResource(support?.cacheIconId ?: R.mipmap.icon_func_more)
                vh.setText(R.id.funcNameTv, menu.menuName)
                vh.itemView.setOnClickListener {
                    if (ClickUtils.isFastDoubleClick()) return@setOnClickListener
                    if (support == null) {
                        AppInfoUtils.toast(I18nUtils.getString(R.string.gong_neng_zan_wei_kai_fang))
                        return@setOnClickListener
                    }
                    // The cast requires the row to sit in an Activity's views.
                    val activity = vh.itemView.context as Activity
                    val user = LoginCtrl.getInstance().userModel
                    // 会员充值 shares 查询会员's route (told apart by funcId) and opens it in recharge
                    // mode; 区域管理 opens with the logged-in shop
                    when (support.funcId) {
                        SupportFuncMenuModel.VIP_CHARGE.funcId -> QueryMemberActivity.toThere(activity, true)
                        SupportFuncMenuModel.AREA_MANAGE.funcId ->
                            CreateOrEditAreaActivity.toThere(activity, user.shopName ?: "", user.shopId ?: "", user.isDeskBusi)
                        else -> {
                            // Any other supported menu is routed by its action, with the menu's id
                            // and name added as extras.
                            val bundle = Bundle()
                            bundle.putLong("menuId", menu.menuId)
                            bundle.putString("title", menu.menuName)
                            FyRoute.startActivity(activity, support.action, bundle)
                        }
                    }
                }
            }
        }
    }
}
