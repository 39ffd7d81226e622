package com.talvatia.pay.saas.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The delivery address of an order.
 */
public class OrderAddressModel implements Serializable {
    private String addres = "";
    private String doorNum = "";

    /** Reads the address; none (null) leaves it empty. */
    public void parseWithJSON(JSONObject object) {
        if (object == null) {
            return;
        }
        addres = object.optString("address");
        doorNum = object.optString("doorNum");
    }

    public String getAddres() {
        return addres;
    }

    public String getDoorNum() {
        return doorNum;
    }
}
