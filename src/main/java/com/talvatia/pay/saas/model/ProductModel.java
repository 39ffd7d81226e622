package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * A product as the stock screens know it: its stock in this shop, its units, its prices (in fen)
 * and the values a stock page stages on it (tmp*) before the lines are submitted.
 */
public class ProductModel implements Serializable {
    private long goodsId;
    private String goodsName;
    private String barCode;
    /** Stock on hand, in the stock unit. */
    private double goodsCount;
    /** Most stock the shop may hold; 0 for no limit. */
    private double maxStock;
    private String stockUnit;
    /** Unit goods are bought in, goodsConvertScale stock units each; empty when bought by stockUnit. */
    private String purchaseUnit;
    private double goodsConvertScale;
    /** Price the store house buys at, and the price it delivers to shops at (fen, per stock unit). */
    private double purchasePrice;
    private double deliveryPrice;
    /** Wholesale price from batchNumber purchase units on. */
    private double wholesalePrice;
    private double batchNumber;
    /** "1": kept in dated batches. */
    private String isShelfLife;
    /** "1": may be booked when the store house has none. */
    private String canBook;
    /** For a spec of a product, the goods id of its main spec, which holds the stock. */
    private long mainSpecGoodsId;

    private transient double tmpStockPrice = -1;
    private transient String tmpUnit;
    private transient String tmpDate;
    private transient String tmpGoodsSn;

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getBarCode() {
        return barCode;
    }

    public double getGoodsCount() {
        return goodsCount;
    }

    /** A spec whose stock is held on its main spec, so it has none of its own. */
    public boolean isNoMainSpcProduct() {
        return mainSpecGoodsId > 0 && mainSpecGoodsId != goodsId;
    }

    public long getMainSpecGoodsId() {
        return mainSpecGoodsId;
    }

    public boolean hasStockLimit() {
        return maxStock > 0;
    }

    public double getCanInStockNum(int sceneType) {
        return getCanInStockNum(sceneType, false);
    }

    /**
     * How much a page may enter: with no limit (or over-stocking allowed) Integer.MAX_VALUE; a
     * stock-take (6) counts up to the limit, the other pages bring goods in up to the room left.
     */
    public double getCanInStockNum(int sceneType, boolean overStock) {
        if (overStock || !hasStockLimit()) {
            return Integer.MAX_VALUE;
        }
        return sceneType == 6 ? maxStock : maxStock - goodsCount;
    }

    /**
     * A booking is also held to the store house's stock, unless over-ordering is allowed or the
     * product may be booked without stock.
     */
    public double getCanInStockNumWithOverStock(int sceneType, boolean overOrder) {
        double canIn = getCanInStockNum(sceneType, false);
        if (overOrder || isCanBookProduct()) {
            return canIn;
        }
        return Math.min(canIn, getTmpStockCount());
    }

    /** The store house pays the purchase price; a shop pays the delivery price. */
    public double getStockPriceByLoginInfo(boolean isStore) {
        return isStore ? purchasePrice : deliveryPrice;
    }

    /** The price a page staged, else the price by login. */
    public double getTmpStockPrice(boolean isStore, int sceneType) {
        return tmpStockPrice >= 0 ? tmpStockPrice : getStockPriceByLoginInfo(isStore);
    }

    public void setTmpStockPrice(double tmpStockPrice) {
        this.tmpStockPrice = tmpStockPrice;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        tmpStockPrice = -1;
    }

    public String getStockUnit() {
        return stockUnit;
    }

    public String getTmpUnit() {
        return TextUtils.isEmpty(tmpUnit) ? stockUnit : tmpUnit;
    }

    public void setTmpUnit(String tmpUnit) {
        this.tmpUnit = tmpUnit;
    }

    public String getTmpDate() {
        return tmpDate;
    }

    public void setTmpDate(String tmpDate) {
        this.tmpDate = tmpDate;
    }

    public void setTmpGoodsSn(String tmpGoodsSn) {
        this.tmpGoodsSn = tmpGoodsSn;
    }

    public boolean hasShelfLife() {
        return "1".equals(isShelfLife);
    }

    /** Stock the store house holds for a booking. */
    public double getTmpStockCount() {
        return goodsCount;
    }

    public boolean isCanBookProduct() {
        return "1".equals(canBook);
    }

    public boolean hasGoodsPurchaseUnit() {
        return !TextUtils.isEmpty(purchaseUnit) && goodsConvertScale > 0;
    }

    public String getPurchaseUnit() {
        return purchaseUnit;
    }

    public double getPurchasePrice() {
        return purchasePrice;
    }

    public double getWholesalePrice() {
        return wholesalePrice;
    }

    public double getBatchNumber() {
        return batchNumber;
    }

    public double getGoodsConvertScale() {
        return goodsConvertScale;
    }

    public boolean isSupportWholesale() {
        return wholesalePrice > 0 && batchNumber > 0;
    }
    /** The local store's row id. */
    private long id;
    /** Name initials and goods number, searched along with the name. */
    private String spell;
    private String goodsNo;
    private long typeId;
    /** Standard price of one unit. */
    private long price;
    /** Selling price of one unit, the standard price when 0 is not meant. */
    private long discountPrice;
    private String isOverSold;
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

    public String getSpell() {
        return spell;
    }

    public String getGoodsNo() {
        return goodsNo;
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

    public boolean isOverSold() {
        return "1".equals(isOverSold);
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

    public String getDishCrtTm() {
        return dishCrtTm;
    }

    public String getDishCashierMemo() {
        return dishCashierMemo;
    }

    // ---- checkout ----
    private String stockZhUnit;
    private String markPrint;
    private String isFixedPriceGoods;

    public String getStockZhUnit() {
        return stockZhUnit;
    }

    public String getMarkPrint() {
        return markPrint;
    }

    public String getFixedPriceGoods() {
        return isFixedPriceGoods;
    }
}
