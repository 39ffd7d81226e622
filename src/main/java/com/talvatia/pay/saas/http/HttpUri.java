/*
 * Pairs each backend call with one relative path, which callers read through the public path
 * field. Every path begins with saas/, and the next segment groups calls by area, such as order,
 * member, desk or sp. The grouping comments follow the screens that call a path, not its prefix,
 * so a group may mix segments. Each path is a final field set by the constructor and cannot change
 * at run time.
 */
package com.talvatia.pay.saas.http;

/**
 * Every path of the backend, written once: DataManager sends each call to one of these, and the
 * backend stand-in (stubs/) registers one handler for each. A path is relative to the base URL.
 */
public enum HttpUri {
    GET_KEY("saas/app/getKey"),
    GET_KEY_NO_CHECK("saas/app/getKeyNoCheck"),
    LOGIN("saas/app/login"),
    CHECK_CODE("saas/app/checkCode"),
    CHECK_VERSION("saas/app/checkVersion"),
    LOAD_SYSTEM_CONFIG("saas/config/system"),
    SYNC_SHOP_INFO("saas/shop/info"),
    CHANGE_SHOP("saas/shop/change"),
    LOAD_SP_PERMISSION("saas/user/permission"),
    SAVE_TERM_LOGIN_USER("saas/term/saveLoginUser"),
    UPDATE_MSG_SET("saas/term/msgSet"),
    QUERY_VX_BIND_USER("saas/wx/bindUserList"),
    LOAD_DECORATION_DATA("saas/decoration/list"),
    GET_SYJ_URL("saas/syj/url"),
    // ---- main screen ----
    QUERY_TAKEOUT_AUTH("saas/shop/takeoutAuth"),
    // ---- printing: cashier tasks (CashierTaskManager) ----
    CREATE_CASHIER_TASK("saas/cashierTask/create"),
    QUERY_CASHIER_TASK("saas/cashierTask/query"),
    // ---- orders ----
    ORDER_LIST("saas/order/list"),
    ORDER_INFO("saas/order/info"),
    ORDER_HANDLE("saas/order/handle"),
    ORDER_REFUND("saas/order/refund"),
    ORDER_ANTI_CHECKOUT("saas/order/antiCheckout"),
    BACK_PRINTER_LIST("saas/printer/backList"),
    /**
     * Listed with orders although its path is under the term segment.
     */
    CHECK_TERM_BINDING("saas/term/checkBinding"),
    // ---- ordering ----
    GOODS_TYPE_LIST("saas/goods/typeList"),
    GOODS_LIST("saas/goods/list"),
    LEVEL_PRODUCT_LIST("saas/goods/levelList"),
    DESK_LIST("saas/desk/list"),
    DESK_OPEN("saas/desk/open"),
    DESK_STATE("saas/desk/state"),
    DESK_CANCEL("saas/desk/cancel"),
    SHOP_CASHIER_LIST("saas/shop/cashierList"),
    SAAS_CREATE_ORDER("saas/order/create"),
    ORDER_PAY("saas/order/pay"),
    MEMBER_PAY("saas/order/payMember"),
    // ---- members ----
    QUERY_CUSTOMER("saas/member/query"),
    GET_MER_RULE("saas/member/rechargeRules"),
    SHOP_PROMOTER_LIST("saas/member/promoters"),
    /**
     * PAY_TYPE_LIST and DISCOUNT_LIST are grouped with members, but their paths are under
     * saas/shop/.
     */
    PAY_TYPE_LIST("saas/shop/payTypes"),
    DISCOUNT_LIST("saas/shop/discountRules"),
    RECHARGE_PAY("saas/member/recharge"),
    RECHARGE_QUERY("saas/member/rechargeQuery"),
    MEMBER_LEVEL_LIST("saas/member/levels"),
    REGISTER_CUSTOMER("saas/member/register"),
    SYNC_CALL_PAY_ORDER("saas/callPay/sync"),
    QUERY_CALL_PAY_ORDER("saas/callPay/query"),
    // check-in and stock scanning
    CHECK_IN_SHIFT_DATA("saas/checkIn/shiftData"),
    CHECK_IN_USER_STATUS("saas/checkIn/userStatus"),
    CHECK_IN_SUBMIT("saas/checkIn/submit"),
    STOCK_GOODS_BY_BAR_CODE("saas/stock/goodsByBarCode"),
    GOODS_BATCH_LIST("saas/stock/goodsBatchList"),
    // ---- account picker, upgrade, config loads ----
    WX_LOGIN("saas/wx/login"),
    LOAD_LOGIN_SHOW("saas/app/loginShow"),
    // ---- shop administration ----
    REGISTER_SHOP("saas/register/shop"),
    GET_NAME_BY_INVITE_CODE("saas/register/inviteCode"),
    GET_RECOM_CODE_BY_SERIAL_NO("saas/register/recomCodeBySn"),
    SEND_VERIFY_CODE("saas/register/sendCode"),
    LOAD_AREA_CODE_LIST("saas/register/areaCodeList"),
    SAVE_SHOP_AREA("saas/area/save"),
    DELETE_SHOP_AREA("saas/area/delete"),
    LOAD_DESK_AREA("saas/area/list"),
    SP_PRODUCT_TYPE_LIST_WITH_COUNT("saas/sp/productTypeList"),
    /**
     * SP_PRODUCT_LIST and GOODS_LIST are distinct paths: the sp one is in shop administration, the
     * goods one in ordering.
     */
    SP_PRODUCT_LIST("saas/sp/productList"),
    BATCH_CHANGE_SELL_TIME("saas/sp/batchSellTime"),
    LOAD_KSMD_CODE_LIST("saas/ksmd/codeList"),
    GET_TABLE_QR_CODE_URL("saas/ksmd/qrCodeUrl"),
    IS_IN_WHITE("saas/ksmd/isInWhite"),
    BIND_TABLE_CODE("saas/ksmd/bindCode");

    /**
     * Relative path with no leading slash, joined to the base URL by the caller.
     */
    public final String path;

    /**
     * An enum constructor is implicitly private, so the constants above are the only instances.
     */
    HttpUri(String path) {
        this.path = path;
    }
}
