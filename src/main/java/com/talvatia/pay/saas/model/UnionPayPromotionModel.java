package com.talvatia.pay.saas.model;

import org.json.JSONObject;

/**
 * One UnionPay promotion of an order: its name and amount (fen).
 */
public class UnionPayPromotionModel {
    public String name;
    public long amount;

    public void parseWithJSON(JSONObject object) {
        name = object.optString("name");
        amount = object.optLong("amount");
    }
}
