package com.talvatia.pay.saas.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A product line of an order, as the server's order JSON holds it (amounts in fen).
 */
public class OrderProductModel extends PriceModel {
    private long detailNo;
    private long goodsId;
    private String goodsName;
    private double goodsNumber;
    private long totalAmt;
    private long totalDisAmt;
    private String dishCashierMemo;
    private boolean dishConfirm = true;
    private boolean weighNoConfirm;
    private boolean delete;
    private boolean printProduct;
    private boolean weighGoods;
    private boolean dishPrintState;
    private boolean payDone;
    private final List<OrderProductModel> packageDetailList = new ArrayList<>();

    public void parseWithJSON(JSONObject object) {
        detailNo = object.optLong("detailNo");
        goodsId = object.optLong("goodsId");
        goodsName = object.optString("goodsName");
        goodsNumber = object.optDouble("goodsNumber", 0);
        totalAmt = object.optLong("totalAmt");
        totalDisAmt = object.optLong("totalDisAmt");
        dishCashierMemo = object.optString("dishCashierMemo");
        dishConfirm = !"0".equals(object.optString("isDishConfirm", "1"));
        weighNoConfirm = "1".equals(object.optString("isWeighNoConfirm"));
        delete = "1".equals(object.optString("isDelete"));
        printProduct = "1".equals(object.optString("markPrint"));
        weighGoods = "1".equals(object.optString("isWeighGoods"));
        dishPrintState = "1".equals(object.optString("dishPrintState"));
        packageDetailList.clear();
        JSONArray array = object.optJSONArray("packageDetailList");
        for (int i = 0; array != null && i < array.length(); i++) {
            OrderProductModel child = new OrderProductModel();
            child.parseWithJSON(array.optJSONObject(i));
            packageDetailList.add(child);
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    public long getDetailNo() {
        return detailNo;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getGoodsNumber() {
        return goodsNumber;
    }

    public long getTotalAmt() {
        return totalAmt;
    }

    public long getTotalDisAmt() {
        return totalDisAmt;
    }

    public String getDishCashierMemo() {
        return dishCashierMemo;
    }

    public void setDishCashierMemo(String dishCashierMemo) {
        this.dishCashierMemo = dishCashierMemo;
    }

    public boolean isDishConfirm() {
        return dishConfirm;
    }

    public boolean isWeighNoConfirm() {
        return weighNoConfirm;
    }

    public boolean isDelete() {
        return delete;
    }

    public boolean isPackage() {
        return !packageDetailList.isEmpty();
    }

    public List<OrderProductModel> getPackageDetailList() {
        return packageDetailList;
    }

    public boolean isPrintProduct() {
        return printProduct;
    }

    public boolean isWeighGoods() {
        return weighGoods;
    }

    public boolean isDishPrintState() {
        return dishPrintState;
    }

    public boolean isPayDone() {
        return payDone;
    }

    public void setPayDone(boolean payDone) {
        this.payDone = payDone;
    }
}
