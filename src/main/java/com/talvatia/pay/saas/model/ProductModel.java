package com.talvatia.pay.saas.model;

import java.io.Serializable;

/**
 * A product of the shop, as synced from the server into the local store. Amounts are in fen.
 */
public class ProductModel implements Serializable {
    /** The local store's row id. */
    private long id;
    private long goodsId;
    private String goodsName;
    /** Name initials and goods number, searched along with the name. */
    private String spell;
    private String goodsNo;
    private String barCode;
    private long typeId;
    /** Standard price of one unit. */
    private long price;
    /** Selling price of one unit, the standard price when 0 is not meant. */
    private long discountPrice;
    /** Stock; oversold products sell past it. */
    private double goodsCount;
    private String isOverSold;
    private String stockUnit;
    private double startSellCopies;
    private String isWeighGoods;
    private String goodsPromotionWay;
    private String packageGoodsDesc;
    private PromotionModel promotionModel;
    private String dishCrtTm;
    private String dishCashierMemo;
    /** Marked as returned (a dish sent back). */
    public boolean isDelete;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSpell() {
        return spell;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getBarCode() {
        return barCode;
    }

    public long getTypeId() {
        return typeId;
    }

    /** The type ids the product is listed under (the local store's type row ids). */
    public long[] getTypeIdArray() {
        return new long[]{typeId};
    }

    public long getPrice() {
        return price;
    }

    public long getDiscountPrice() {
        return discountPrice;
    }

    /** The standard price of the chosen spec. */
    public long getGoodsSpecsPrice() {
        return price;
    }

    /** The price after the cashier's discounts, the one the customer pays for one unit. */
    public long getCashierDisAmt() {
        return discountPrice;
    }

    public double getGoodsCount() {
        return goodsCount;
    }

    public boolean isOverSold() {
        return "1".equals(isOverSold);
    }

    public String getStockUnit() {
        return stockUnit;
    }

    public double getStartSellCopies() {
        return startSellCopies;
    }

    public boolean isWeighGoods() {
        return "1".equals(isWeighGoods);
    }

    public String getProductSpecName() {
        return goodsName;
    }

    public String getGoodsPromotionWay() {
        return goodsPromotionWay;
    }

    public PromotionModel getPromotionModel() {
        return promotionModel;
    }

    public String getPackageGoodsDesc() {
        return packageGoodsDesc;
    }

    public boolean isPackage() {
        return false;
    }

    public boolean isPckProduct() {
        return false;
    }

    public boolean isNoMainSpcProduct() {
        return false;
    }

    public String getDishCrtTm() {
        return dishCrtTm;
    }

    public String getDishCashierMemo() {
        return dishCashierMemo;
    }
}
