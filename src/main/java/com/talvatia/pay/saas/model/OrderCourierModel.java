package com.talvatia.pay.saas.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The courier delivering an order.
 */
public class OrderCourierModel implements Serializable {
    public String courierName = "";
    public String courierPhone = "";

    public void parseWithJSON(JSONObject object) {
        if (object == null) {
            return;
        }
        courierName = object.optString("courierName");
        courierPhone = object.optString("courierPhone");
    }
}
