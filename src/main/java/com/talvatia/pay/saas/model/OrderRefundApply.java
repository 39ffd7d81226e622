package com.talvatia.pay.saas.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A customer's refund request on an order: the lines asked back.
 */
public class OrderRefundApply implements Serializable {
    private final List<OrderProductModel> orderRefundDetailList = new ArrayList<>();

    public void parseWithJSON(JSONObject object) {
        orderRefundDetailList.clear();
        JSONArray array = object.optJSONArray("orderRefundDetailList");
        for (int i = 0; array != null && i < array.length(); i++) {
            OrderProductModel model = new OrderProductModel();
            model.parseWithJSON(array.optJSONObject(i));
            orderRefundDetailList.add(model);
        }
    }

    public List<OrderProductModel> getOrderRefundDetailList() {
        return orderRefundDetailList;
    }
}
