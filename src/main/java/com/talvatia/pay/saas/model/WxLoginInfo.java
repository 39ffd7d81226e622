package com.talvatia.pay.saas.model;

import java.io.Serializable;
import java.util.List;

/**
 * What a WeChat sign-in gives: the WeChat user (openId) and, when known, the accounts bound to it.
 */
public class WxLoginInfo implements Serializable {
    private String openId;
    private List<WxUserInfo> bindMchntList;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public List<WxUserInfo> getBindMchntList() {
        return bindMchntList;
    }

    public void setBindMchntList(List<WxUserInfo> bindMchntList) {
        this.bindMchntList = bindMchntList;
    }
}
