/*
 * One sub-goods of a package line: its goods, price and spec, how many copies one package holds
 * and the resulting quantity for the line.
 */
package com.talvatia.saas.order.client.itemDis;

import java.util.List;

/**
 * 套餐子商品明细
 */
public class ItemPackageDetailData {

    private String orderNo;
    private long goodsId;
    private String goodsName;
    private long goodsPrice;
    /**
     * A per-unit long like the parent line's prices; nothing here multiplies it by goodsNumber.
     */
    private long specExtraPrice;
    /**
     * 子商品总数量
     */
    private double goodsNumber;
    /**
     * 套餐数量
     */
    private double packageNumber;
    /**
     * Plain description strings, kept beside the structured pkgSpecList; nothing here keeps the
     * two in step.
     */
    private List<String> specDescList;
    private String goodsUnit;
    /**
     * Held apart from specExtraPrice; neither is derived from the other.
     */
    private long pkgGoodsExtraPrice;
    /**
     * 每份套餐内的份数
     */
    private int pkgGoodsCopies;
    private List<ItemDetailSpecData> pkgSpecList;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public long getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(long goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public long getSpecExtraPrice() {
        return specExtraPrice;
    }

    public void setSpecExtraPrice(long specExtraPrice) {
        this.specExtraPrice = specExtraPrice;
    }

    public double getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(double goodsNumber) {
        // ItemDisDetailData.initPackageGoodsNumber overwrites this with copies times package
        // count, rounded to 3 decimals, so a value set directly lasts only until that next call.
        this.goodsNumber = goodsNumber;
    }

    public double getPackageNumber() {
        return packageNumber;
    }

    public void setPackageNumber(double packageNumber) {
        // Written in the same call with the parent line's quantity, which may be fractional.
        this.packageNumber = packageNumber;
    }

    public List<String> getSpecDescList() {
        return specDescList;
    }

    public void setSpecDescList(List<String> specDescList) {
        this.specDescList = specDescList;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public long getPkgGoodsExtraPrice() {
        return pkgGoodsExtraPrice;
    }

    public void setPkgGoodsExtraPrice(long pkgGoodsExtraPrice) {
        this.pkgGoodsExtraPrice = pkgGoodsExtraPrice;
    }

    public int getPkgGoodsCopies() {
        // A whole number per package: 3 copies in 2 packages gives 6.0, and 0 copies gives 0
        // whatever the package count.
        return pkgGoodsCopies;
    }

    public void setPkgGoodsCopies(int pkgGoodsCopies) {
        this.pkgGoodsCopies = pkgGoodsCopies;
    }

    public List<ItemDetailSpecData> getPkgSpecList() {
        return pkgSpecList;
    }

    /**
     * Stored by reference; it may be null, and nothing here checks it against specDescList.
     */
    public void setPkgSpecList(List<ItemDetailSpecData> pkgSpecList) {
        this.pkgSpecList = pkgSpecList;
    }
}
