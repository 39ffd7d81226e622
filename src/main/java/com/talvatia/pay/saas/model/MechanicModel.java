/*
 * Pairs a guide's id with the name shown for it; both are set once through the constructor and
 * only read afterwards, because the class has no setters.
 */
package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * A shopping guide (staff member credited with an order).
 */
public class MechanicModel implements Serializable {
    private String mechanicId;
    private String userName;

    public MechanicModel(String mechanicId, String userName) {
        this.mechanicId = mechanicId;
        this.userName = userName;
    }

    public String getMechanicId() {
        return mechanicId;
    }

    public String getUserName() {
        return userName;
    }
}
