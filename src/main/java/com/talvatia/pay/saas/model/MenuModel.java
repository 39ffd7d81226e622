/*
 * Lists the function menu entries the app can offer, each with a localised label, a long
 * permission key and an icon resource, and builds the subset to show for the current app flavour
 * and logged-in user. getList reads flags from LMAppConfig and the user's business type from
 * LoginCtrl on its first call for each logged-in user, then caches the result in a static field
 * that nothing else resets.
 * Enum constants are single shared objects, so the mutable name, spIconUrl and funcMenuModel
 * values are seen by every caller.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

public enum MenuModel
{
    /**
     * Labels are looked up through I18nUtils once, when the enum class is first used, so they keep
     * that lookup until setName replaces them.
     */
    ORDER_LIST(I18nUtils.getString(R.string.od_order_list), 700403010000L, R.mipmap.icon_order_list),
    DATA_HTML(I18nUtils.getString(R.string.shu_ju_kan_ban), 700200000000L, R.mipmap.icon_data_html),
    SHFIT_CHANGE(I18nUtils.getString(R.string.jiao_jie_ban), 700403020000L, R.mipmap.icon_shfit_work),
    STORE_WINE(I18nUtils.getString(R.string.shift_wine_cupboard), 700403030000L, R.mipmap.icon_wine),
    ADD_MEMBER(I18nUtils.getString(R.string.cha_xun_hui_yuan), 700403040000L, R.mipmap.icon_func_query_vip),
    VIP_CHARGE(I18nUtils.getString(R.string.hui_yuan_chong_zhi), 700403050100L, R.mipmap.icon_func_vip_charge),
    ADD_PRODUCT(I18nUtils.getString(R.string.shang_pin_guan_li), 700402010000L, R.mipmap.ic_menu_product_manager),
    PKG_MANAGER(I18nUtils.getString(R.string.tao_can_guan_li), 700402050000L, R.mipmap.icon_pkg_product_menu),
    CREDIT_ORDER(I18nUtils.getString(R.string.shift_charge_account), 700403080000L, R.mipmap.icon_main_credit_order),
    SHOP_MANGER(I18nUtils.getString(R.string.dian_pu_guan_li), 700401010000L, R.mipmap.icon_shop_manager),
    DESK_BAR_CODE(I18nUtils.getString(R.string.dian_dan_ma), 700401020000L, R.mipmap.icon_menu_table_qr_code),
    PAY_TYPE_MANAGER(I18nUtils.getString(R.string.zhi_fu_fang_shi), 700401030000L, R.mipmap.icon_menu_pay_type),
    PRODUCT_SHOW_SETTING(I18nUtils.getString(R.string.shang_pin_zhan_shi), 700402020000L, R.mipmap.icon_product_show_setting),
    TAKE_ORDER_SETTING(I18nUtils.getString(R.string.ji_chu_shou_yin_she_zhi), 700401040000L, R.mipmap.icon_func_get_order_setting),
    DEVICE_MANAGER(I18nUtils.getString(R.string.she_bei_guan_li), 700401060000L, R.mipmap.icon_func_device_manager),
    RESEVER_MANAGER(I18nUtils.getString(R.string.yu_ding_guan_li_1), 700403090000L, R.mipmap.icon_reserve_manager),
    VIP_CREATE(I18nUtils.getString(R.string.zhu_ce_hui_yuan), 700406090000L, R.mipmap.icon_func_vip_create),
    VIP_POINT_MODIFY(I18nUtils.getString(R.string.ji_fen_diao_zheng), 700406091000L, R.mipmap.icon_vip_manager),
    TICKET_SETTING(I18nUtils.getString(R.string.xiao_piao_xin_xi_she_zhi), 700401050000L, R.mipmap.icon_tickets_info_setting),
    CHECK_IN_SALARY(I18nUtils.getString(R.string.kao_qin_xin_zi), 700412070000L, R.mipmap.icon_fun_wholesale_refund);

    private String name;
    private int imgResId;
    private long permissionKey;
    public String spIconUrl = "";
    public FuncMenuModel funcMenuModel = null;
    private static List<MenuModel> list;
    private static UserModel listUser;

    MenuModel(String name, long permissionKey, int imgResId)
    {
        this.name = name;
        this.permissionKey = permissionKey;
        this.imgResId = imgResId;
    }

    public long getPermissionKey()
    {
        return this.permissionKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgResId() {
        return imgResId;
    }

    /**
     * Returns the cached list itself, so callers that add or remove items change it for every
     * later caller. A call with no logged-in user returns a fresh empty list and caches nothing,
     * and the list is rebuilt when a different user is logged in.
     */
    public static List<MenuModel> getList()
    {
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        if (list == null || listUser != userModel)
        {
            if (userModel == null) return new ArrayList<>();
            list = new ArrayList<>();
            listUser = userModel;
            boolean isOilApp = LMAppConfig.isOilApp();
            list.add(ORDER_LIST);
            list.add(SHFIT_CHANGE);
            if(!isOilApp)
            {
                list.add(STORE_WINE);
            }
            list.add(ADD_MEMBER);
            list.add(VIP_CHARGE);
            list.add(VIP_POINT_MODIFY);
            list.add(VIP_CREATE);
            list.add(CREDIT_ORDER);
            // In the oil app, for example, the result is ORDER_LIST, SHFIT_CHANGE, the four member
            // entries, CREDIT_ORDER, then PRODUCT_SHOW_SETTING unless isBusiNewGas, and the last
            // four entries; STORE_WINE and this whole product and shop block are skipped.
            if (!isOilApp)
            {
                list.add(ADD_PRODUCT);
                // PKG_MANAGER needs isPosProjectForMoblie and also needs the app not to be the OEM
                // one.
                if (LMAppConfig.isPosProjectForMoblie())
                {
                    if(!LMAppConfig.isOEMKMApp())
                    {
                        list.add(PKG_MANAGER);
                    }
                }
                list.add(SHOP_MANGER);

                // The two branches flip the rule: in the OEM app every business type except retail
                // gets DESK_BAR_CODE, while elsewhere only retail, desk or light businesses get
                // it.
                if(LMAppConfig.isOEMKMApp())//OEM项目中零售商户不显示点单码
                {
                    if(!userModel.isRetailBusi())
                    {
                        list.add(DESK_BAR_CODE);
                    }
                }else {
                    if(userModel.isRetailBusi() || userModel.isDeskBusi() || userModel.isLightBusi())
                    {
                        list.add(DESK_BAR_CODE);
                    }
                }
                if (LMAppConfig.isPosProjectForMoblie()) list.add(RESEVER_MANAGER);
                list.add(PAY_TYPE_MANAGER);
            }

            // Applies to oil and non-oil apps alike; every entry after this is added for any
            // logged-in user.
            if (!userModel.isBusiNewGas())
            {
                list.add(PRODUCT_SHOW_SETTING);
            }
            list.add(TAKE_ORDER_SETTING);
            list.add(TICKET_SETTING);
            list.add(DEVICE_MANAGER);
            list.add(CHECK_IN_SALARY);
        }
        return list;
    }

}
