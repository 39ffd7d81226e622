package com.talvatia.pay.saas.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The rider who delivers an order; an order without one (null JSON) keeps empty texts.
 */
public class OrderCourierModel implements Serializable {
    private String courierName = "";
    private String courierPhone = "";

    public void parseWithJSON(JSONObject object) {
        if (object == null) {
            return;
        }
        courierName = object.optString("courierName");
        courierPhone = object.optString("courierPhone");
    }

    public String getCourierName() {
        return courierName;
    }

    public String getCourierPhone() {
        return courierPhone;
    }
}
