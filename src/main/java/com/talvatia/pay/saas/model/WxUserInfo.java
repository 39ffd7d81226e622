package com.talvatia.pay.saas.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An account bound to a WeChat user (openId), with the shops it may log in to.
 */
public class WxUserInfo implements Serializable {
    private String openId;
    private String account;
    private String userName;
    private String mchntCd;
    private String mchntName;
    private String shopId;
    private String shopName;
    /** The account works in one shop only (shopId, shopName). */
    private boolean shopRole;
    /** The merchant has only one shop. */
    private boolean singleShop;
    private List<ShopInfoModel> shopInfoList = new ArrayList<>();

    public String getOpenId() {
        return openId;
    }

    public String getAccount() {
        return account;
    }

    public String getUserName() {
        return userName;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public String getMchntName() {
        return mchntName;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public boolean isShopRole() {
        return shopRole;
    }

    public boolean isSingleShop() {
        return singleShop;
    }

    public List<ShopInfoModel> getShopInfoList() {
        return shopInfoList == null ? new ArrayList<>() : shopInfoList;
    }
}
