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
    // ---- account picker, upgrade, config loads ----
    WX_LOGIN("saas/wx/login"),
    LOAD_LOGIN_SHOW("saas/app/loginShow");

    public final String path;

    HttpUri(String path) {
        this.path = path;
    }
}
