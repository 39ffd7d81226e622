package com.talvatia.pay.saas.model;

import org.json.JSONObject;

/**
 * A card-scheme promotion taken off an order: its name and amount in fen.
 */
public class UnionPayPromotionModel {
    public String name;
    public long amount;

    public void parseWithJSON(JSONObject object) {
        name = object.optString("name");
        amount = object.optLong("amount");
    }
}
