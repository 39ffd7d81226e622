package com.talvatia.stub.wechat;

import com.talvatia.pay.saas.cache.FyStorage;
import com.talvatia.pay.saas.model.WxLoginInfo;

/**
 * Stand-in for WeChat sign-in (the WeChat app and its authorization, which cannot run here): the
 * user is signed in at once as the WeChat user set by the system property talvatia.wx.openId, by
 * default the seed's wx-open-0001. What the sign-in gives is also kept under cache_login_vx_info,
 * where the account picker looks when it is opened without it.
 */
public final class WxSignIn {
    public static final String OPEN_ID_PROPERTY = "talvatia.wx.openId";

    private WxSignIn() {
    }

    public static WxLoginInfo signIn() {
        WxLoginInfo info = new WxLoginInfo();
        info.setOpenId(System.getProperty(OPEN_ID_PROPERTY, "wx-open-0001"));
        FyStorage.saveCache("cache_login_vx_info", info);
        return info;
    }
}
