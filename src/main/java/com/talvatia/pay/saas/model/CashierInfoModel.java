package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * A cashier of the shop.
 */
public class CashierInfoModel implements Serializable {
    private String cashierId;
    private String cashierName;

    public CashierInfoModel(String cashierId, String cashierName) {
        this.cashierId = cashierId;
        this.cashierName = cashierName;
    }

    public String getCashierId() {
        return cashierId;
    }

    public String getCashierName() {
        return cashierName;
    }
}
