/*
 * Maps menu items, given as FuncMenuModel objects, to the enum constants the app supports. Each
 * constant carries a display name, a numeric id, a route string, an icon resource, a Boolean and
 * an Int flag. The companion's isSupportFunc walks supportFuncList in that list's own order and
 * asks each constant's private isSupport whether the model's menuName or menuId matches. It
 * returns the first hit, or null. Enum declaration order plays no part in lookup, and constants
 * left out of supportFuncList are never returned. The constructor properties and the list are all
 * var, so they are mutable state shared by every caller.
 */
package com.talvatia.pay.saas.activity

import android.text.TextUtils
import com.talvatia.pay.saas.R
import com.talvatia.pay.saas.model.FuncMenuModel

/**
 * funcName and funcId are the two keys isSupport compares against a FuncMenuModel. action must be
 * non-empty for a constant to match at all. cacheIconId holds an R.mipmap resource id. Because
 * every property is a var on an enum singleton, reassigning one changes it for the whole process.
 */
enum class SupportFuncMenuModel(
    var funcName: String,
    var funcId: Long,
    var action: String,
    var cacheIconId: Int,
    var needTermBindShop: Boolean = false,//是否需要绑定门店
    var routeFlag: Int = 0//路由标识
) {
    /**
     * Arguments are positional: name, id, action, icon, then the optional needTermBindShop and
     * routeFlag. Omitting both gives false and 0.
     */
    STORE_WINE("存取酒", 700403030000, "/wine/store", R.mipmap.icon_wine),
    PRODUCT_MANAGE("商品管理", 700402010000, "/product/manage", R.mipmap.ic_menu_product_manager),
    SHOP_MANAGE("店铺管理", 700401010000, "/shop/manage", R.mipmap.icon_shop_manager),
    QUICK_PAY_CODE("收银码", 700401140000, "/table/listForCode", R.mipmap.icon_pay_code),
    TABLE_CODE_MANAGE("点餐码（桌台）管理", 700401020000, "/newtable/listForCode", R.mipmap.icon_menu_table_qr_code),
    ORDER_LIST("订单流水", 700403010000, "/order/list", R.mipmap.icon_order_list),
    PAY_MANAGE("支付管理", 700401030000, "/paytype/manage", R.mipmap.icon_menu_pay_type),
    /**
     * Passing only true sets needTermBindShop and leaves routeFlag at its default of 0.
     */
    OPEN_BILL("开单", 700403060000, "/desk/list", R.mipmap.icon_func_open_order, true),
    QUICK_CASHIER("快速收银", 700403070000, "/fast/cashier", R.mipmap.icon_func_quick_pay, true),
    HALL_ORDER("挂账", 700403080000, "/credit/order", R.mipmap.icon_main_credit_order, true),
    VIP_CHARGE("会员充值", 700403050000, "/vip/query", R.mipmap.icon_func_vip_charge),
    /**
     * Shares the action "/vip/query" with VIP_CHARGE. Several other groups also share an action,
     * such as the many "/webView/func/activity" entries, so action alone does not tell constants
     * apart.
     */
    VIP_QUERY("查询会员", 700403040000, "/vip/query", R.mipmap.icon_func_query_vip),
    CHANHE_SHIFTS("交接班", 700403020000, "/shift/change", R.mipmap.icon_shfit_work, true),
    PRODUCT_SHOW_SETTING("商品展示设置", 700402020000, "/setting/activity", R.mipmap.icon_product_show_setting),
    DEVICE_MANAGE("设备管理", 700401060000, "/setting/activity", R.mipmap.icon_func_device_manager),
    AREA_MANAGE("区域管理", 700401070000, "/activity/areaManage", R.mipmap.icon_area_manage),
    FUNC_BACK_PRINT_SETTING("批量绑定后厨", 700402130000, "/device/activity", R.mipmap.icon_fun_bing_print),
    /**
     * To set routeFlag to 2, the Boolean has to be written out explicitly as false, because the
     * parameters are positional.
     */
    FUNC_BATCH_SETTING("批量设置", 700402030000, "/batchSetting/activity", R.mipmap.icon_func_batch_setting, false, 2),
    FUNC_PROERTIES_MANAGR("属性管理", 700402040000, "/feeding/activity", R.mipmap.icon_proerties_manager),
    FUNC_ADD_FEEDING_SETTING("加料管理", 700402070000, "/feeding/activity", R.mipmap.icon_func_add_feeding),
    FUNC_PRODUCT_TYPE_MANAGER_SETTING("菜品分组", 700402060000, "/productType/activity", R.mipmap.icon_func_batch_setting),
    FUNC_RPODUCT_BATCH_UP_DOWN("批量启停售", 700402150000, "/batchProductSell/activity", R.mipmap.icon_fun_bing_print),
    FUNC_RPODUCT_BATCH_LABEL_PRINT("批量标签打印", 700402160000, "/batchProductLabelPrint/activity", R.mipmap.icon_fun_bing_print),
    FUNC_PRODUCT_STALL_MANAGER("档口管理", 700402170000, "/product/stallEditActivity", R.mipmap.icon_func_stall_manager),
    FUNC_BACTH_SELL_OUT("批量沽清", 700402110000, "/activity/bacthSellOut", R.mipmap.icon_bacth_sell_out, false, 2),
    FUNC_BACTH_BIND_PRODUCT_TYPE("批量修改分组", 700402100000, "/activity/batchBindProductType", R.mipmap.icon_func_bacth_change_group, false, 2),
    FUNC_MEAL_BOX_MANAGER("餐盒费", 700402120000, "/activity/mealBox", R.mipmap.icon_fun_lunch_box_fee, false, 2),
    FUNC_COMMOND_REMARK("常用备注", 700401110000,"/webView/func/activity", R.mipmap.icon_commod_remak, false, 2),
    FUNC_SUB_SCREEN_SETTING("副屏显示", 700401120000,"/activity/shopAdvert", R.mipmap.icon_s_screen_setting),
    FUNC_STOCK_CURRENT_COUNT_MANAGER("实时库存", 700407110000,"/webView/func/activity",  R.mipmap.icon_stock_current_count, false, 2),
    FUNC_STOCK_CHECK("库存盘点", 700407120000,"/webView/func/activity", R.mipmap.icon_fun_check_stock, false, 2),
    FUNC_STOCK_SCRAP("库存报损", 700407130000,"/webView/func/activity", R.mipmap.icon_stock_scrap, false, 2),
    FUNC_STOCK_CHANGE_DETAIL("变动明细", 700407140000,"/webView/func/activity",R.mipmap.icon_change_detail, false, 2),
    FUNC_STOCK_OUT("货流出货", 700407080000,"/webView/func/activity", R.mipmap.icon_stock_out, false, 2),
    FUNC_STOCK_PURCHASE_ORDER("采购订单", 700407060000,"/webView/func/activity", R.mipmap.icon_stock_purchase_order, false, 2),
    FUNC_STOCK_SHOP_SHIFT("门店调拨", 700407070000,"/webView/func/activity", R.mipmap.icon_stock_shop_shift, false, 2),
    FUNC_STOCK_IN_RECORD("入库记录", 700407090000,"/webView/func/activity",R.mipmap.icon_fun_in_stock, false, 2),
    FUNC_STOCK_RETURN_RECORD("退货记录", 700407100000,"/webView/func/activity",R.mipmap.icon_stock_return_record, false, 2),
    FUNC_ANTI_SETTLEMENT("返结账记录", 700403110000,"/webView/func/activity",R.mipmap.icon_hang_unit_manager, false, 2),
    FUNC_JIAO_FALG_MANAGER("角标管理", 700402140000,"/webView/func/activity",R.mipmap.icon_fun_jiao_manager, false, 2),
    FUNC_HALL_ORDER_SETTING("挂账单位管理", 700401080000,"/webView/func/activity",R.mipmap.icon_hang_unit_manager, false, 2),
    FUNC_TICKET_STYLE_MANAGE("票据样式管理", 700401100000,"/template/tools/select",R.mipmap.icon_func_ticket_style_manager),
    /**
     * Has the same funcId as FUNC_VIP_VIP_BALANCE_PKG. Only that other constant is in
     * supportFuncList, so a menu carrying this id resolves to FUNC_VIP_VIP_BALANCE_PKG.
     */
    FUNC_VIP_CARD_MANAGER("储值卡管理", 700406070000,"/webView/func/activity",R.mipmap.icon_func_ticket_style_manager),//06-07
    FUNC_SENSITIVER_OPERATE("敏感操作审核", 700406090000,"/webView/func/activity",R.mipmap.icon_func_ticket_style_manager),//06-09
    FUNC_VIP_CASIHER_RULE("收银机规则", 700403100000,"/webView/func/activity",R.mipmap.icon_vip_casier_rule, false, 2),
    FUNC_SALES_PROMOTION("促销活动", 700405010000,"/webView/func/activity",R.mipmap.icon_func_ticket_style_manager),//05-01
    FUNC_VIP_LEVEL_MANAGER("等级管理", 700406079000,"/webView/func/activity",R.mipmap.icon_vip_casier_rule, false, 2),//06-07-9
    FUNC_VIP_SHOP_CHARGE_CODE("门店充值码", 700406074000,"/webView/func/activity",R.mipmap.icon_fun_charge_code, false, 2),//06-07-4
    FUNC_VIP_LABEL("标签管理", 700406071000,"/webView/func/activity",R.mipmap.icon_func_ticket_style_manager, false, 2),
    FUNC_VIP_DISCOUNT_LIST("优惠券列表", 700406076000,"/webView/func/activity",R.mipmap.icon_vip_coupon_list, false, 2), //06-07-6
    FUNC_VIP_COUPON_FA_FANG("优惠券发放", 700406077000,"/webView/func/activity",R.mipmap.icon_vip_coupon_2, false, 2), //06-07-7
    FUNC_VIP_BRI_DAY_CURRENT_DAY("会员生日当天活动", 700406083000,"/webView/func/activity",R.mipmap.icon_vip_current_day, false, 2),
    FUNC_VIP_BRI_DAY("会员日活动", 700406072000,"/webView/func/activity",R.mipmap.icon_vip_brith_dis, false, 2), //06-07-2
    FUNC_LEDGER("记账本", 700403120000,"/webView/func/activity",R.mipmap.icon_hang_unit_manager),
    FUNC_LEDGER_STATISTIC("记账本收支统计", 700207020000,"/webView/func/activity",R.mipmap.icon_hang_unit_manager),
    /**
     * The action here is not a slash path like most others. isSupport only checks that action is
     * non-empty, so any non-empty value lets a constant match.
     */
    FUNC_VIP_MANAGER("会员管理", 700404010000,"gh_711f0cf0991a",R.mipmap.icon_vip_manager),
    /**
     * Shares the name "更多" with MORE. MORE is not in supportFuncList, so a menu named "更多" with
     * any id resolves to FUNC_VIP_MORE.
     */
    FUNC_VIP_MORE("更多", 700406080000,"gh_711f0cf0991a",R.mipmap.icon_func_more),
    FUNC_VIP_LIST("会员列表", 700406010000,"/webView/func/activity",R.mipmap.icon_vip_manager, false, 2),
    FUNC_VIP_VIP_BALANCE_PKG("会员储值套餐", 700406070000,"/webView/func/activity",R.mipmap.icon_vip_amt_pkg, false, 2),
    FUNC_BIND_FA_PIAO("绑定发票", 700401130000,"/webView/func/activity",R.mipmap.icon_reserve_manager),
    FUNC_RESERVE_MANAGR("预订管理", 700403090000,"/webView/func/activity", R.mipmap.icon_reserve_manager),
    FUNC_ACCOUNT_MANAGR("账号管理", 700401090000,"/webView/func/activity", R.mipmap.icon_account_manager, false, 2),
    FUNC_PKG_PRODUCT_MANAGR("套餐管理", 700402050000,"/webView/func/activity", R.mipmap.icon_pkg_product_menu),
    /**
     * Has the same funcId as FUN_BUSINESS_FUNDS. This constant is absent from supportFuncList, so
     * an id match on that value returns FUN_BUSINESS_FUNDS instead.
     */
    FUN_MAIN_PAGE_SYXXJ("生意周转金", 700304020000,"/webView/func/activity", R.mipmap.icon_tickets_info_setting, false, 2),
    TICKETS_INFO_SETTING("小票信息设置", 700401050000, "/setting/activity", R.mipmap.icon_tickets_info_setting),
    TAKE_TICKETS_SETTING("接单设置", 700401040000, "/setting/activity", R.mipmap.icon_func_get_order_setting, false, 2),
    FUNC_SMS_CHARGE("短信充值", 700301010000,"/webView/func/activity", R.mipmap.icon_func_sms_charge),
    FUNC_MINI_PROGRAM_AUTHORIZE("小程序授权充值", 700301020000,"/webView/func/activity", R.mipmap.icon_mini_program, false, 2),
    FUNC_MAITUAN_TAKEOUT_AUTHORIZE("美团外卖授权", 700302010000,"/webView/func/activity", R.mipmap.icon_func_meituan_wm_authorize),
    FUNC_ELE_TAKEOUT_AUTHORIZE("饿了么外卖授权", 700302020000,"/webView/func/activity", R.mipmap.icon_func_ele_wm_authorize),
    FUNC_TAKEOOUT_CHARGE("外卖权益充值", 700302030000,"/webView/func/activity", R.mipmap.icon_func_wm_charge),
    FUNC_DOUYIN_AUTHORIZE("授权抖音团购", 700303010000,"/webView/func/activity", R.mipmap.icon_func_douyin_authorize),
    FUNC_DOUYIN_TAKE_OUT_AUTHORIZE("授权抖音外卖", 700302040000,"/webView/func/activity" ,R.mipmap.icon_func_douyin_authorize),
    FUNC_MAITUAN_TG_AUTHORIZE("美团团购授权", 700303020000,"/webView/func/activity",R.mipmap.icon_func_mt_tuangou),
    /**
     * Has the same name and funcId as FUNC_TAKEOOUT_CHARGE. FUNC_TAKEOUT_CHARGE comes earlier in
     * supportFuncList, so a menu matching either key returns this constant.
     */
    FUNC_TAKEOUT_CHARGE("外卖权益充值", 700302030000,"/webView/func/activity", R.mipmap.icon_func_wm_charge),
    FUNC_MINI_PROGRAM_REGSITER("小程序一键注册", 700303030000,"/webView/func/activity", R.mipmap.icon_func_min_program_register),
    FUNC_SMS_SUPPLEMENT("支付补进件", 700303040000,"/webView/origin/activity",R.mipmap.icon_func_buchong, false, 2),
    FUN_DGT("滴灌通投资", 700304010000,"/webView/func/activity",R.mipmap.icon_dgt, false, 2),
    FUN_BUSINESS_FUNDS("生意金", 700304020000,"/webView/func/activity",R.mipmap.icon_business_amt, false, 2),
    FUN_FA_PIAO_MAMAGER("发票管理", 700303050000,"/webView/func/activity",R.mipmap.icon_business_amt, false, 2),
    FUNC_COST_EFFECTIVE_DELIVERY("真省钱配送", 700302050000,"/webView/func/activity",R.mipmap.icon_menu_delivery),
    /**
     * This constant is not in supportFuncList, so isSupportFunc never returns it, whatever its
     * name or id.
     */
    MORE("更多", 999, "/main/activity", R.mipmap.icon_func_more),
    ;


    /**
     * Matches when either key agrees, not both. For example, a model with menuName "开单" and an
     * unrelated menuId still matches OPEN_BILL, provided no earlier list entry matches first.
     */
    private fun isSupport(funcModel: FuncMenuModel): Boolean {
        // TextUtils.isEmpty treats an empty string as empty. Every shown constant has a non-empty
        // action, so this check only rejects a constant whose action was later set to "".
        if (TextUtils.isEmpty(this.action)) {
            return false
        }
        // The name is compared with == on String, which is content equality. The id is compared as
        // Long values, so menuId must carry the same number.
        return funcModel.menuName == this.funcName || funcModel.menuId == this.funcId

    }

    /**
     * The companion holds the lookup table for the class-level search. The private isSupport is
     * reachable from here because it is declared in the same enum.
     */
    companion object {
        /**
         * The order of this list sets matching priority, because isSupportFunc stops at the first
         * hit. Some constants appear twice. Only their first position ever takes effect, since the
         * second occurrence is reached only after the first has already failed with the same keys.
         */
        var supportFuncList = listOf(
            STORE_WINE,
            PRODUCT_MANAGE,
            DEVICE_MANAGE,
            TABLE_CODE_MANAGE,
            ORDER_LIST,
            OPEN_BILL,
            QUICK_CASHIER,
            FUNC_LEDGER,
            FUNC_LEDGER_STATISTIC,
            HALL_ORDER,
            CHANHE_SHIFTS, PRODUCT_SHOW_SETTING,
            FUNC_SMS_CHARGE, FUNC_TAKEOUT_CHARGE,
            FUNC_MINI_PROGRAM_REGSITER, FUNC_SMS_SUPPLEMENT, FUNC_BATCH_SETTING, FUNC_BACK_PRINT_SETTING, FUNC_RESERVE_MANAGR, FUNC_PROERTIES_MANAGR, FUNC_PKG_PRODUCT_MANAGR, FUNC_ADD_FEEDING_SETTING, FUNC_PRODUCT_TYPE_MANAGER_SETTING, FUNC_BACTH_SELL_OUT, FUNC_SUB_SCREEN_SETTING, FUNC_MEAL_BOX_MANAGER, QUICK_PAY_CODE, FUNC_TICKET_STYLE_MANAGE, FUNC_SALES_PROMOTION, FUNC_BIND_FA_PIAO, FUNC_COMMOND_REMARK, TICKETS_INFO_SETTING, TAKE_TICKETS_SETTING, SHOP_MANAGE, PAY_MANAGE, AREA_MANAGE, FUNC_HALL_ORDER_SETTING, FUNC_ACCOUNT_MANAGR, FUNC_RPODUCT_BATCH_UP_DOWN, FUNC_ANTI_SETTLEMENT,
            FUNC_STOCK_CURRENT_COUNT_MANAGER, FUNC_STOCK_CHECK, FUNC_STOCK_SCRAP, FUNC_STOCK_CHANGE_DETAIL,
            FUNC_STOCK_PURCHASE_ORDER, FUNC_STOCK_OUT, FUNC_STOCK_SHOP_SHIFT, FUNC_STOCK_IN_RECORD, FUNC_STOCK_RETURN_RECORD,
            VIP_QUERY,VIP_CHARGE,FUNC_VIP_CASIHER_RULE,  FUNC_VIP_LEVEL_MANAGER, FUNC_VIP_SHOP_CHARGE_CODE,
            FUNC_VIP_LABEL, FUNC_VIP_DISCOUNT_LIST, FUNC_VIP_COUPON_FA_FANG, FUNC_VIP_BRI_DAY_CURRENT_DAY, FUNC_VIP_BRI_DAY,
            FUNC_JIAO_FALG_MANAGER, FUNC_BACTH_BIND_PRODUCT_TYPE, FUNC_RPODUCT_BATCH_LABEL_PRINT, FUNC_PRODUCT_STALL_MANAGER,
            FUNC_VIP_LIST, FUNC_VIP_MORE,FUNC_SENSITIVER_OPERATE, FUNC_VIP_VIP_BALANCE_PKG,FUNC_MINI_PROGRAM_AUTHORIZE,FUNC_DOUYIN_TAKE_OUT_AUTHORIZE,FUN_FA_PIAO_MAMAGER,FUN_DGT,FUN_BUSINESS_FUNDS,

            FUNC_MAITUAN_TAKEOUT_AUTHORIZE, FUNC_ELE_TAKEOUT_AUTHORIZE, FUNC_TAKEOOUT_CHARGE, FUNC_DOUYIN_AUTHORIZE, FUNC_MAITUAN_TG_AUTHORIZE,

            FUNC_MAITUAN_TAKEOUT_AUTHORIZE, FUNC_ELE_TAKEOUT_AUTHORIZE, FUNC_TAKEOOUT_CHARGE, FUNC_DOUYIN_AUTHORIZE, FUNC_MAITUAN_TG_AUTHORIZE,
            FUNC_COST_EFFECTIVE_DELIVERY
        )

        /**
         * Runs a linear scan over supportFuncList, at most as many steps as the list is long. When
         * a model's name matches one constant and its id matches a later one, the constant nearer
         * the front of the list is returned.
         */
        fun isSupportFunc(func: FuncMenuModel): SupportFuncMenuModel? {
            for (funcMenuModel in supportFuncList) {
                // Delegates to the per-constant check, so the rules for an empty action and for
                // name-or-id matching apply to every candidate.
                if (funcMenuModel.isSupport(func)) {
                    return funcMenuModel
                }
            }
            // Returned when no listed constant matches by name or id, including when the list has
            // been reassigned to an empty list. Callers must handle null.
            return null
        }
    }
}
