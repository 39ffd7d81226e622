package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * One shop of a merchant, as the server answers it (shop info, shop change, WeChat-bound users).
 */
public class ShopInfoModel implements Serializable {
    private long shopId;
    private String shopName;
    private String busiType;
    private String address;

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getBusiType() {
        return busiType;
    }

    public String getAddress() {
        return address;
    }
}
