/*
 * Fills an order's delivery address from JSON. Each text field starts as "", so a null object
 * leaves the getters returning empty text rather than null.
 */
package com.talvatia.pay.saas.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A delivery order's address; an order without one (null JSON) keeps empty texts.
 */
public class OrderAddressModel implements Serializable {
    private String userName = "";
    private String phone = "";
    private String addres = "";
    private String doorNum = "";

    public void parseWithJSON(JSONObject object) {
        if (object == null) {
            return;
        }
        // optString gives "" for a missing key, so a partial address still leaves every field
        // non-null.
        userName = object.optString("userName");
        phone = object.optString("phone");
        addres = object.optString("addres");
        doorNum = object.optString("doorNum");
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddres() {
        return addres;
    }

    public String getDoorNum() {
        return doorNum;
    }
}
