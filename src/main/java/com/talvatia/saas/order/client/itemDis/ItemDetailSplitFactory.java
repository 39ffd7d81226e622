/*
 * Splits one discounted order line into a part with a fixed quantity and a remainder, keeping the
 * discounted amounts of the two parts summed to the original line's total. The constructor does
 * the whole split at once. If the quantity already matches, no copy is made and the line stays as
 * it is. Otherwise a copy is built for the fixed quantity with a new detail number, and the
 * original object itself is reduced to the leftover quantity and becomes the remainder.
 * replaceDetailData then hands the original, the fixed part and the remainder to an ItemDisData or
 * OrderDisCalcRspData so the split lines take the original's place.
 */
package com.talvatia.saas.order.client.itemDis;

import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.util.CollectionUtil;
import com.talvatia.saas.order.client.util.MathUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ItemDetailSplitFactory {
    private ItemDisDetailData originalData;
    /**
     * Either the same object as originalData, when no split is needed, or a fresh copy holding
     * fixedNum units.
     */
    private ItemDisDetailData fixedNumData;
    /**
     * Stays null when no split happens. Otherwise it is the same object as originalData after that
     * object has been reduced.
     */
    private ItemDisDetailData remainData;
    private double fixedNum;

    public ItemDetailSplitFactory(ItemDisDetailData data, double fixedNum) {
        this.originalData = data;
        this.fixedNum = fixedNum;
        // This is an exact double comparison: 2.0 against a goods number of 2.0 means no split,
        // while any other value clones.
        if (fixedNum == data.getGoodsNumber()) {
            // 份数未变
            this.fixedNumData = data;
        } else {
            // 份数有变化
            cloneData();
        }
    }

    private void cloneData() {
        // The original line's total is captured before any change, because the original object is
        // later rewritten to become the remainder.
        long originGoodsDisAmt = originalData.getGoodsTotalDisAmt();

        originalData.setSplitAmtAdj(0L);

        buildFixedData();

        long fixedGoodsDisAmt = fixedNumData.getGoodsTotalDisAmt();

        // The remainder's quantity is the old quantity minus fixedNum, computed through
        // MathUtil.minus with 3 as its third argument. For example, 5 minus 2 gives 3.
        originalData.setGoodsNumber(MathUtil.minus(originalData.getGoodsNumber(), fixedNum, 3).doubleValue());
        originalData.initPackageGoodsNumber();
        // The adjustment absorbs the rounding gap. With an original total of 1000, a fixed total
        // of 600 and a recomputed remainder total of 390, splitAmtAdj becomes (1000 - 600) - 390 =
        // 10.
        originalData.setSplitAmtAdj((originGoodsDisAmt - fixedGoodsDisAmt) - originalData.getGoodsTotalDisAmt());
        // The remainder pays the original total minus the fixed part's total, floored at 0; in the
        // example that is 400. Together with the fixed part's 600, this adds back up to 1000.
        originalData.setCurrentGoodsPayAmt(Math.max(originGoodsDisAmt - fixedGoodsDisAmt, 0L));
        remainData = originalData;
    }

    private void buildFixedData() {
        fixedNumData = cloneItemDisDetail(originalData);
        fixedNumData.setGoodsNumber(fixedNum);
        fixedNumData.initPackageGoodsNumber();
        // The fixed part's current pay amount is its own recomputed total for the new quantity.
        fixedNumData.setCurrentGoodsPayAmt(fixedNumData.getGoodsTotalDisAmt());
        fixedNumData.setSplitGoods(true);
        // An originalDetailNo of 0 marks a line that was never split. A copy of a split line keeps
        // pointing at the first ancestor instead of at its direct parent.
        if (originalData.getOriginalDetailNo() == 0L) {
            //当前数据为原始数据
            fixedNumData.setOriginalDetailNo(originalData.getDetailNo());
        } else {
            //当前数据由拆分产生
            fixedNumData.setOriginalDetailNo(originalData.getOriginalDetailNo());
        }
        // Replaces the detailNo copied from the source with a value taken from a random UUID's
        // hash, giving the new line its own number.
        fixedNumData.setDetailNo(Math.abs(UUID.randomUUID().hashCode()));
        // Extra prices are cleared only on the fixed part; the remainder keeps the original's
        // extra prices.
        fixedNumData.setGoodsExtraDisPrice(0L);
        fixedNumData.setGoodsExtraPrice(0L);
    }

    public ItemDisDetailData getFixedNumData() {
        return fixedNumData;
    }

    public ItemDisDetailData getRemainData() {
        return remainData;
    }

    public boolean isSameData() {
        // This is a reference check, true exactly when the constructor found no change in
        // quantity.
        return originalData == fixedNumData;
    }

    public void replaceDetailData(ItemDisData data) {
        if (isSameData()) {
            return;
        }
        // The original, now reduced, is passed both as the line being replaced and as the
        // remainder.
        data.replaceSplitDetailData(originalData, fixedNumData, remainData);
    }

    public void replaceDetailData(OrderDisCalcRspData data) {
        if (isSameData()) {
            return;
        }
        data.replaceSplitDetailData(originalData, fixedNumData, remainData);
    }

    /**
     * The copy is built field by field. Package details and specs are rebuilt element by element,
     * while the other lists, such as disCouponList and goodsTypeList, are handed to the setters as
     * the source returns them. Fields not set here keep the values a new ItemDisDetailData starts
     * with.
     */
    private ItemDisDetailData cloneItemDisDetail(ItemDisDetailData src) {
        ItemDisDetailData detailData = new ItemDisDetailData();
        detailData.setDetailNo(src.getDetailNo());
        detailData.setPartDiscount(src.isPartDiscount());
        detailData.setDiscounted(src.isDiscounted());
        detailData.setDiscountType(src.getDiscountType());
        detailData.setPromotionType(src.getPromotionType());
        detailData.setPromotionId(src.getPromotionId());
        detailData.setPromotionName(src.getPromotionName());
        detailData.setGoodsId(src.getGoodsId());
        detailData.setGoodsName(src.getGoodsName());
        detailData.setGoodsPrice(src.getGoodsPrice());

        detailData.setGoodsNumber(src.getGoodsNumber());
        detailData.setGoodsDisPrice(src.getGoodsDisPrice());
        detailData.setFixedPriceGoods(src.isFixedPriceGoods());
        detailData.setOriginalSpecPrice(src.getOriginalSpecPrice());
        detailData.setSpecExtraPrice(src.getSpecExtraPrice());
        detailData.setGoodsMemberPrice(src.getGoodsMemberPrice());
        detailData.setGoodsMemberPoints(src.getGoodsMemberPoints());
        detailData.setSingleCouponDisAmt(src.getSingleCouponDisAmt());
        detailData.setCurrentGoodsPayAmt(src.getCurrentGoodsPayAmt());
        detailData.setItemActivityPrice(src.getItemActivityPrice());
        detailData.setGoodsMemberDisAmt(src.getGoodsMemberDisAmt());
        detailData.setIsPackageGoods(src.getIsPackageGoods());
        detailData.setDishCashierMemo(src.getDishCashierMemo());
        detailData.setCalcModel(src.getCalcModel());
        detailData.setPrePackageedAmt(src.getPrePackageedAmt());
        detailData.setGoodsExtraPrice(src.getGoodsExtraPrice());
        detailData.setGoodsExtraDisPrice(src.getGoodsExtraDisPrice());
        detailData.setQueueNum(src.getQueueNum());
        detailData.setSplitGoods(src.isSplitGoods());
        detailData.setOriginalDetailNo(src.getOriginalDetailNo());
        detailData.setGoodsCashierDiscount(src.getGoodsCashierDiscount());
        detailData.setNotCalcGoodsDis(src.isNotCalcGoodsDis());
        detailData.setNotJoinPromotion(src.isNotJoinPromotion());
        detailData.setIsExchangeBuyGoods(src.getIsExchangeBuyGoods());
        detailData.setDisCouponList(src.getDisCouponList());
        detailData.setPackageDetailList(clonePackageDetail(src.getPackageDetailList()));
        detailData.setSpecList(cloneDetailSpec(src.getSpecList()));
        detailData.setRelateGoodsId(src.getRelateGoodsId());
        detailData.setJoinCollision(src.isJoinCollision());
        detailData.setCollisionGoodsId(src.getCollisionGoodsId());
        detailData.setCollisionGoodsName(src.getCollisionGoodsName());
        detailData.setGoodsTypeList(src.getGoodsTypeList());
        return detailData;
    }

    private List<ItemPackageDetailData> clonePackageDetail(List<ItemPackageDetailData> packageDetail) {
        // The result is always a new list, empty when CollectionUtil reports the source empty. The
        // nested specDescList and pkgSpecList are passed through as obtained.
        List<ItemPackageDetailData> list = new ArrayList<>();
        if (CollectionUtil.isEmpty(packageDetail)) {
            return list;
        }

        for (ItemPackageDetailData data : packageDetail) {
            ItemPackageDetailData pkgDetail = new ItemPackageDetailData();
            pkgDetail.setOrderNo(data.getOrderNo());
            pkgDetail.setGoodsId(data.getGoodsId());
            pkgDetail.setGoodsName(data.getGoodsName());
            pkgDetail.setGoodsPrice(data.getGoodsPrice());
            pkgDetail.setSpecExtraPrice(data.getSpecExtraPrice());
            pkgDetail.setGoodsNumber(data.getGoodsNumber());
            pkgDetail.setPackageNumber(data.getPackageNumber());
            pkgDetail.setSpecDescList(data.getSpecDescList());
            pkgDetail.setGoodsUnit(data.getGoodsUnit());
            pkgDetail.setPkgGoodsExtraPrice(data.getPkgGoodsExtraPrice());
            pkgDetail.setPkgGoodsCopies(data.getPkgGoodsCopies());
            pkgDetail.setPkgSpecList(data.getPkgSpecList());
            list.add(pkgDetail);
        }
        return list;
    }

    private List<ItemDetailSpecData> cloneDetailSpec(List<ItemDetailSpecData> detailSpec) {
        // As with package details, each spec entry is rebuilt and an empty source gives a new
        // empty list.
        List<ItemDetailSpecData> list = new ArrayList<>();
        if (CollectionUtil.isEmpty(detailSpec)) {
            return list;
        }
        for (ItemDetailSpecData data : detailSpec) {
            ItemDetailSpecData specData = new ItemDetailSpecData();
            specData.setSpecName(data.getSpecName());
            specData.setSpecDetailDesc(data.getSpecDetailDesc());
            specData.setDetailExtraPrice(data.getDetailExtraPrice());
            specData.setMarkupType(data.getMarkupType());
            specData.setSpecAddPrice(data.getSpecAddPrice());
            list.add(specData);
        }
        return list;
    }
}
