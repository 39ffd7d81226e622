/*
 * Reads one order line from the server's order JSON through parseWithJSON, which overwrites every
 * JSON-backed field and rebuilds the package children as new OrderProductModel instances by the
 * same method. Flag-like values arrive as strings and become booleans only when they equal "1";
 * the state strings are kept as they are and read through the is* helpers. A second group of
 * fields and setters lets checkout build a line by hand rather than from JSON. payDone is never
 * read from JSON and changes only through its setter.
 */
package com.talvatia.pay.saas.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One product line of an order (amounts in fen), as the server's order JSON holds it in
 * detailList; a package line holds its children in packageDetailList.
 */
public class OrderProductModel implements PriceModel, Serializable {
    private long detailNo;
    private long goodsId;
    private String goodsName = "";
    private double goodsNumber;
    private long goodsPrice;
    private long totalAmt;
    private long totalDisAmt;
    /** "0" waits for the cashier to confirm the dish; anything else is confirmed. */
    private String dishState = "1";
    /** "9" deleted (returned or refunded). */
    private String detailState = "1";
    private boolean weighGoods;
    /** For weighed goods: "0" while the weight is not confirmed. */
    private String weighState = "1";
    private boolean packageGoods;
    private boolean printLabel;
    private boolean dishPrintState;
    private String dishCashierMemo = "";
    private boolean payDone;
    private final List<OrderProductModel> packageDetailList = new ArrayList<>();

    public void parseWithJSON(JSONObject object) {
        detailNo = object.optLong("detailNo");
        goodsId = object.optLong("goodsId");
        goodsName = object.optString("goodsName");
        // A missing or non-numeric goodsNumber reads as 0; the value is kept as a double, so
        // fractional quantities survive.
        goodsNumber = object.optDouble("goodsNumber", 0);
        goodsPrice = object.optLong("goodsPrice");
        totalAmt = object.optLong("totalAmt");
        // Without totalDisAmt the discounted total falls back to totalAmt, which is why totalAmt
        // must be read first; for example, totalAmt 1500 with no totalDisAmt gives 1500.
        totalDisAmt = object.optLong("totalDisAmt", totalAmt);
        // The "1" defaults match the field initialisers, so a line that lacks these keys counts as
        // confirmed and not deleted, with its weight confirmed.
        dishState = object.optString("dishState", "1");
        detailState = object.optString("detailState", "1");
        // Only the exact string "1" sets a flag; "0", a missing key or any other text leaves it
        // false.
        weighGoods = "1".equals(object.optString("weighGoods"));
        weighState = object.optString("weighState", "1");
        packageGoods = "1".equals(object.optString("isPackage"));
        printLabel = "1".equals(object.optString("printLabel"));
        dishPrintState = "1".equals(object.optString("dishPrintState"));
        dishCashierMemo = object.optString("dishCashierMemo");
        // Cleared first, so parsing the same instance again replaces the children instead of
        // appending to them.
        packageDetailList.clear();
        JSONArray children = object.optJSONArray("packageDetailList");
        // A missing array skips the loop. Each child runs this same parse, so nested packages are
        // read to any depth.
        for (int i = 0; children != null && i < children.length(); i++) {
            OrderProductModel child = new OrderProductModel();
            child.parseWithJSON(children.optJSONObject(i));
            packageDetailList.add(child);
        }
    }

    @Override
    public int getType() {
        return TYPE_PRODUCT;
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

    public long getGoodsPrice() {
        return goodsPrice;
    }

    public long getTotalAmt() {
        return totalAmt;
    }

    public long getTotalDisAmt() {
        return totalDisAmt;
    }

    public boolean isDishConfirm() {
        return !"0".equals(dishState);
    }

    public boolean isDelete() {
        return "9".equals(detailState);
    }

    public boolean isWeighGoods() {
        return weighGoods;
    }

    /**
     * True only for weighed goods, so a line that is not weighed is never unconfirmed, whatever
     * weighState holds.
     */
    public boolean isWeighNoConfirm() {
        return weighGoods && "0".equals(weighState);
    }

    public boolean isPackage() {
        return packageGoods;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers alter this line's children.
     */
    public List<OrderProductModel> getPackageDetailList() {
        return packageDetailList;
    }

    public boolean isPrintProduct() {
        return printLabel;
    }

    public boolean isDishPrintState() {
        return dishPrintState;
    }

    public String getDishCashierMemo() {
        return dishCashierMemo;
    }

    public void setDishCashierMemo(String dishCashierMemo) {
        this.dishCashierMemo = dishCashierMemo;
    }

    public boolean isPayDone() {
        return payDone;
    }

    public void setPayDone(boolean payDone) {
        this.payDone = payDone;
    }

    // ---- checkout: a product copied into an order line (OrderUtils) ----
    private String goodsUnit;
    private String stockZhUnit;
    private String markPrint;
    private String isFixedPriceGoods;
    private long goodsBasePrice;

    /**
     * These setters write fields that parseWithJSON also writes, so a later parse overwrites them.
     */
    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public void setStockZhUnit(String stockZhUnit) {
        this.stockZhUnit = stockZhUnit;
    }

    public void setMarkPrint(String markPrint) {
        this.markPrint = markPrint;
    }

    public void setIsFixedPriceGoods(String isFixedPriceGoods) {
        this.isFixedPriceGoods = isFixedPriceGoods;
    }

    public long getGoodsBasePrice() {
        return goodsBasePrice;
    }

    public void setGoodsBasePrice(long goodsBasePrice) {
        this.goodsBasePrice = goodsBasePrice;
    }

    /**
     * Sets goodsPrice only; totalAmt and totalDisAmt are not recomputed.
     */
    public void setGoodsPrice(long goodsPrice) {
        this.goodsPrice = goodsPrice;
    }
}
