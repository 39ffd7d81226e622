package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * The binding of this terminal that the server answers when it is bound to another shop than
 * the user's: its terminal id and that shop.
 */
public class BindTermIndoModel implements Serializable {
    private String termId;
    private String shopId;
    private String shopName;

    public String getTermId() {
        return termId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }
}
