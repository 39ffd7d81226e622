/*
 * One order line as the discount calculators see it: goods, quantity, original and discounted unit
 * prices (goods plus spec), the line's extra price, the current pay amount and the flags the
 * calculators set. The line's discounted total is the discounted unit price times the quantity,
 * rounded half up, plus the split rounding adjustment; the line's extra prices are kept apart.
 */
package com.talvatia.saas.order.client.itemDis;

import com.talvatia.saas.order.client.util.MathUtil;

import java.util.List;

/**
 * 商品优惠明细
 */
public class ItemDisDetailData {

    /**
     * 明细号
     */
    private long detailNo;
    /**
     * 拆分来源的原始明细号，未拆分为 0
     */
    private long originalDetailNo;
    /**
     * Lines are not told apart by this id: ItemDisDetailData keeps Object's identity equals, which
     * replaceSplitDetailData relies on when it looks a line up.
     */
    private long goodsId;
    private String goodsName;
    /**
     * 商品所属分类 id
     */
    private List<Long> goodsTypeList;
    /**
     * 数量
     */
    private double goodsNumber;
    /**
     * 商品原价（单价）
     */
    private long goodsPrice;
    /**
     * 商品优惠后单价
     */
    private long goodsDisPrice;
    /**
     * 规格原加价（单价）
     */
    private long originalSpecPrice;
    /**
     * 规格优惠后加价（单价）
     */
    private long specExtraPrice;
    /**
     * 商品加价（整行，不计入优惠后总额）
     */
    private long goodsExtraPrice;
    /**
     * 商品优惠后加价（整行，不计入优惠后总额）
     */
    private long goodsExtraDisPrice;
    /**
     * 拆分取整差额
     */
    private long splitAmtAdj;
    /**
     * 当前应付金额
     */
    private long currentGoodsPayAmt;
    /**
     * 活动价
     */
    private long itemActivityPrice;
    /**
     * 折扣（百分比）
     */
    private double goodsCashierDiscount;
    /**
     * 是否参与碰餐
     */
    private boolean joinCollision;
    private long collisionGoodsId;
    private String collisionGoodsName;
    /**
     * 是否拆分产生
     */
    private boolean splitGoods;
    /**
     * 不再计算商品优惠
     */
    private boolean notCalcGoodsDis;
    /**
     * 是否已优惠
     */
    private boolean discounted;
    /**
     * 是否定价商品
     */
    private boolean fixedPriceGoods;
    private boolean partDiscount;
    private String discountType;
    private String promotionType;
    /**
     * 单品活动 id，参与单品活动时大于 0
     */
    private long promotionId;
    private String promotionName;
    private long goodsMemberPrice;
    private long goodsMemberPoints;
    /**
     * Per-line amounts kept as longs; getGoodsTotalDisAmt does not subtract them, so they sit
     * beside the discounted total, not inside it.
     */
    private long singleCouponDisAmt;
    private long goodsMemberDisAmt;
    /**
     * 是否套餐：1 是
     */
    private String isPackageGoods;
    private String dishCashierMemo;
    private String calcModel;
    /**
     * 预包装金额，预包装商品大于 0
     */
    private long prePackageedAmt;
    private int queueNum;
    private boolean notJoinPromotion;
    /**
     * 是否换购：1 是
     */
    private String isExchangeBuyGoods;
    /**
     * Null until set; CollectionUtil.isEmpty treats a null list and an empty one alike.
     */
    private List<String> disCouponList;
    /**
     * 关联的主商品 id（赠品、换购）
     */
    private long relateGoodsId;
    /**
     * 套餐子商品
     */
    private List<ItemPackageDetailData> packageDetailList;
    /**
     * 规格
     */
    private List<ItemDetailSpecData> specList;

    /**
     * 优惠后总额
     */
    public long getGoodsTotalDisAmt() {
        // Unit prices are summed, multiplied by the quantity and rounded half up to whole units,
        // and only then is the split adjustment added. E.g. 333 + 0 at 1.5 gives 499.5, which
        // rounds to 500, and an adjustment of -1 makes 499; goodsExtraPrice and goodsExtraDisPrice
        // never enter.
        return MathUtil.multiply(goodsDisPrice + specExtraPrice, goodsNumber, 0).longValue() + splitAmtAdj;
    }

    /**
     * 套餐子商品数量随明细数量重算：每个子商品数量 = 每份份数 × 套餐数量
     */
    public void initPackageGoodsNumber() {
        // A line with no package list keeps whatever it has; an empty list just skips the loop.
        if (packageDetailList == null) {
            return;
        }
        for (ItemPackageDetailData packageDetail : packageDetailList) {
            // Every sub-goods is given the whole line's quantity as its package count, even a
            // fractional one.
            packageDetail.setPackageNumber(goodsNumber);
            // Copies times quantity, rounded half up to 3 decimals: 2 copies on a line of 1.5
            // gives 3.0.
            packageDetail.setGoodsNumber(MathUtil.multiply(packageDetail.getPkgGoodsCopies(), goodsNumber, 3).doubleValue());
        }
    }

    public boolean isPrePackageGoods() {
        // Zero or a negative amount counts as not prepackaged.
        return prePackageedAmt > 0;
    }

    public boolean isItemDisActivity() {
        // Zero, the unset value, and negative ids both read as no single-item activity.
        return promotionId > 0;
    }

    public boolean isExchangeBuyGoods() {
        // The comparison is null-safe: null or any value other than "1" reads as false.
        return "1".equals(isExchangeBuyGoods);
    }

    /**
     * 赠品：关联了主商品且不是换购
     */
    public boolean isGiftedGoods() {
        // An exchange line with a related goods id is not a gift, and a relateGoodsId of 0 never
        // is one.
        return relateGoodsId > 0 && !isExchangeBuyGoods();
    }

    public long getDetailNo() {
        return detailNo;
    }

    public void setDetailNo(long detailNo) {
        this.detailNo = detailNo;
    }

    public long getOriginalDetailNo() {
        return originalDetailNo;
    }

    public void setOriginalDetailNo(long originalDetailNo) {
        this.originalDetailNo = originalDetailNo;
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

    /**
     * Returns the stored list itself, which may be null.
     */
    public List<Long> getGoodsTypeList() {
        return goodsTypeList;
    }

    public void setGoodsTypeList(List<Long> goodsTypeList) {
        this.goodsTypeList = goodsTypeList;
    }

    public double getGoodsNumber() {
        return goodsNumber;
    }

    /**
     * Package sub-goods quantities are not touched here; they follow the new value only once
     * initPackageGoodsNumber runs.
     */
    public void setGoodsNumber(double goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public long getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(long goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public long getGoodsDisPrice() {
        return goodsDisPrice;
    }

    /**
     * Read per unit by getGoodsTotalDisAmt, so a change moves the total by this price times the
     * quantity.
     */
    public void setGoodsDisPrice(long goodsDisPrice) {
        this.goodsDisPrice = goodsDisPrice;
    }

    public long getOriginalSpecPrice() {
        return originalSpecPrice;
    }

    /**
     * Original spec price per unit; the discounted total uses specExtraPrice instead, so this one
     * never moves that total.
     */
    public void setOriginalSpecPrice(long originalSpecPrice) {
        this.originalSpecPrice = originalSpecPrice;
    }

    public long getSpecExtraPrice() {
        return specExtraPrice;
    }

    /**
     * Added to goodsDisPrice before the multiplication, so it is rounded together with it.
     */
    public void setSpecExtraPrice(long specExtraPrice) {
        this.specExtraPrice = specExtraPrice;
    }

    public long getGoodsExtraPrice() {
        return goodsExtraPrice;
    }

    /**
     * A whole-line amount; it is not multiplied by the quantity and not added to
     * getGoodsTotalDisAmt.
     */
    public void setGoodsExtraPrice(long goodsExtraPrice) {
        this.goodsExtraPrice = goodsExtraPrice;
    }

    public long getGoodsExtraDisPrice() {
        return goodsExtraDisPrice;
    }

    /**
     * Kept apart from the discounted total like goodsExtraPrice, so callers add it themselves when
     * they need a full line amount.
     */
    public void setGoodsExtraDisPrice(long goodsExtraDisPrice) {
        this.goodsExtraDisPrice = goodsExtraDisPrice;
    }

    /**
     * There is no getter: the adjustment is read back only through getGoodsTotalDisAmt, and it may
     * be negative.
     */
    public void setSplitAmtAdj(long splitAmtAdj) {
        this.splitAmtAdj = splitAmtAdj;
    }

    public long getCurrentGoodsPayAmt() {
        return currentGoodsPayAmt;
    }

    /**
     * Stored as given; nothing here recomputes it from getGoodsTotalDisAmt, so the two can differ
     * until a caller writes this again.
     */
    public void setCurrentGoodsPayAmt(long currentGoodsPayAmt) {
        this.currentGoodsPayAmt = currentGoodsPayAmt;
    }

    public long getItemActivityPrice() {
        return itemActivityPrice;
    }

    public void setItemActivityPrice(long itemActivityPrice) {
        this.itemActivityPrice = itemActivityPrice;
    }

    public double getGoodsCashierDiscount() {
        return goodsCashierDiscount;
    }

    /**
     * Stored as a double exactly as given; this class applies no range check and no rounding.
     */
    public void setGoodsCashierDiscount(double goodsCashierDiscount) {
        this.goodsCashierDiscount = goodsCashierDiscount;
    }

    public boolean isJoinCollision() {
        return joinCollision;
    }

    public void setJoinCollision(boolean joinCollision) {
        this.joinCollision = joinCollision;
    }

    public long getCollisionGoodsId() {
        return collisionGoodsId;
    }

    public void setCollisionGoodsId(long collisionGoodsId) {
        this.collisionGoodsId = collisionGoodsId;
    }

    public String getCollisionGoodsName() {
        return collisionGoodsName;
    }

    public void setCollisionGoodsName(String collisionGoodsName) {
        this.collisionGoodsName = collisionGoodsName;
    }

    public boolean isSplitGoods() {
        return splitGoods;
    }

    public void setSplitGoods(boolean splitGoods) {
        this.splitGoods = splitGoods;
    }

    public boolean isNotCalcGoodsDis() {
        return notCalcGoodsDis;
    }

    public void setNotCalcGoodsDis(boolean notCalcGoodsDis) {
        this.notCalcGoodsDis = notCalcGoodsDis;
    }

    public boolean isDiscounted() {
        return discounted;
    }

    public void setDiscounted(boolean discounted) {
        this.discounted = discounted;
    }

    public boolean isFixedPriceGoods() {
        return fixedPriceGoods;
    }

    public void setFixedPriceGoods(boolean fixedPriceGoods) {
        this.fixedPriceGoods = fixedPriceGoods;
    }

    public boolean isPartDiscount() {
        return partDiscount;
    }

    public void setPartDiscount(boolean partDiscount) {
        this.partDiscount = partDiscount;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public long getPromotionId() {
        return promotionId;
    }

    /**
     * Drives isItemDisActivity; any value above 0 marks the line as in a single-item activity.
     */
    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    public long getGoodsMemberPrice() {
        return goodsMemberPrice;
    }

    public void setGoodsMemberPrice(long goodsMemberPrice) {
        this.goodsMemberPrice = goodsMemberPrice;
    }

    public long getGoodsMemberPoints() {
        return goodsMemberPoints;
    }

    public void setGoodsMemberPoints(long goodsMemberPoints) {
        this.goodsMemberPoints = goodsMemberPoints;
    }

    public long getSingleCouponDisAmt() {
        return singleCouponDisAmt;
    }

    public void setSingleCouponDisAmt(long singleCouponDisAmt) {
        this.singleCouponDisAmt = singleCouponDisAmt;
    }

    public long getGoodsMemberDisAmt() {
        return goodsMemberDisAmt;
    }

    public void setGoodsMemberDisAmt(long goodsMemberDisAmt) {
        this.goodsMemberDisAmt = goodsMemberDisAmt;
    }

    public String getIsPackageGoods() {
        return isPackageGoods;
    }

    /**
     * Only the raw String is exposed: there is no boolean helper as there is for the exchange
     * flag, and initPackageGoodsNumber goes by packageDetailList, not by this flag.
     */
    public void setIsPackageGoods(String isPackageGoods) {
        this.isPackageGoods = isPackageGoods;
    }

    public String getDishCashierMemo() {
        return dishCashierMemo;
    }

    public void setDishCashierMemo(String dishCashierMemo) {
        this.dishCashierMemo = dishCashierMemo;
    }

    public String getCalcModel() {
        return calcModel;
    }

    public void setCalcModel(String calcModel) {
        this.calcModel = calcModel;
    }

    public long getPrePackageedAmt() {
        return prePackageedAmt;
    }

    /**
     * Drives isPrePackageGoods; only a value above 0 marks the line as prepackaged.
     */
    public void setPrePackageedAmt(long prePackageedAmt) {
        this.prePackageedAmt = prePackageedAmt;
    }

    public int getQueueNum() {
        return queueNum;
    }

    public void setQueueNum(int queueNum) {
        this.queueNum = queueNum;
    }

    public boolean isNotJoinPromotion() {
        return notJoinPromotion;
    }

    public void setNotJoinPromotion(boolean notJoinPromotion) {
        this.notJoinPromotion = notJoinPromotion;
    }

    /**
     * Returns the raw String; isExchangeBuyGoods() is the boolean reading, true only for "1".
     */
    public String getIsExchangeBuyGoods() {
        return isExchangeBuyGoods;
    }

    public void setIsExchangeBuyGoods(String isExchangeBuyGoods) {
        this.isExchangeBuyGoods = isExchangeBuyGoods;
    }

    public List<String> getDisCouponList() {
        return disCouponList;
    }

    public void setDisCouponList(List<String> disCouponList) {
        this.disCouponList = disCouponList;
    }

    public long getRelateGoodsId() {
        return relateGoodsId;
    }

    /**
     * Drives isGiftedGoods together with the exchange flag.
     */
    public void setRelateGoodsId(long relateGoodsId) {
        this.relateGoodsId = relateGoodsId;
    }

    public List<ItemPackageDetailData> getPackageDetailList() {
        return packageDetailList;
    }

    /**
     * The list is stored by reference, so initPackageGoodsNumber writes into the caller's
     * sub-goods objects.
     */
    public void setPackageDetailList(List<ItemPackageDetailData> packageDetailList) {
        this.packageDetailList = packageDetailList;
    }

    public List<ItemDetailSpecData> getSpecList() {
        return specList;
    }

    /**
     * Stored by reference and may be null; the spec amounts inside it do not feed
     * getGoodsTotalDisAmt, which uses specExtraPrice.
     */
    public void setSpecList(List<ItemDetailSpecData> specList) {
        this.specList = specList;
    }
}
