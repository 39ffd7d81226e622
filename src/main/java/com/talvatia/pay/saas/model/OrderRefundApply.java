/*
 * Parses a refund application from JSON and rebuilds its product lines as OrderProductModel
 * objects through their own parseWithJSON. The list is final and is refilled in place on each
 * parse.
 */
package com.talvatia.pay.saas.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A customer's refund application for an order (from the mini program): the reason and the
 * product lines asked back.
 */
public class OrderRefundApply implements Serializable {
    private String refundReason = "";
    private long refundAmt;
    private final List<OrderProductModel> orderRefundDetailList = new ArrayList<>();

    public void parseWithJSON(JSONObject object) {
        refundReason = object.optString("refundReason");
        // A missing refundAmt reads as 0; the amount is taken as sent, not summed from the lines.
        refundAmt = object.optLong("refundAmt");
        // Cleared first, so a second parse replaces the lines rather than adding to them.
        orderRefundDetailList.clear();
        JSONArray array = object.optJSONArray("orderRefundDetailList");
        for (int i = 0; array != null && i < array.length(); i++) {
            OrderProductModel model = new OrderProductModel();
            model.parseWithJSON(array.optJSONObject(i));
            orderRefundDetailList.add(model);
        }
    }

    public String getRefundReason() {
        return refundReason;
    }

    public long getRefundAmt() {
        return refundAmt;
    }

    public List<OrderProductModel> getOrderRefundDetailList() {
        return orderRefundDetailList;
    }
}
