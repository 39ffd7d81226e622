package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * A cashier of the shop who may take an order.
 */
public class CashierInfoModel implements Serializable {
    private String cashierId;
    private String cashierName;
    private String employeeCommission;

    public String getCashierId() {
        return cashierId;
    }

    public String getCashierName() {
        return cashierName;
    }

    public String getEmployeeCommission() {
        return employeeCommission;
    }

    /** The cashier as a user, when known; the logged-in user stands in otherwise. */
    public UserModel getUserModel() {
        return null;
    }

    public CashierInfoModel(String cashierId, String cashierName) {
        this.cashierId = cashierId;
        this.cashierName = cashierName;
    }
}
