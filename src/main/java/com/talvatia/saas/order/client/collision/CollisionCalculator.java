/*
 * Applies combo-collision discounts to an order by running up to ten rounds per config, each round
 * picking the single config whose match gives the largest discount. A round builds a goods index
 * from the current item details, matches every config's relate groups against it, and prices the
 * matched quantity both at original price and at collision price. The winning config is then
 * applied: item details are split to the exact quantities used, repriced and flagged as collided,
 * and its used copies are counted. The index is rebuilt after each round because splits and flags
 * change which details are still available. After the last round, split pieces with identical
 * pricing are merged back, and either success records or pending records for missing goods are
 * attached to the response.
 */
package com.talvatia.saas.order.client.collision;

import com.talvatia.saas.order.client.collision.model.GoodsIndex;
import com.talvatia.saas.order.client.collision.model.GroupAllocation;
import com.talvatia.saas.order.client.collision.model.MatchResult;
import com.talvatia.saas.order.client.collision.model.MatchedRuleItem;
import com.talvatia.saas.order.client.collision.model.RemainderUnit;
import com.talvatia.saas.order.client.collision.model.RoundBestResult;
import com.talvatia.saas.order.client.data.collision.CollisionDisData;
import com.talvatia.saas.order.client.data.collision.CollisionGoodsConfig;
import com.talvatia.saas.order.client.data.collision.CollisionGoodsRelate;
import com.talvatia.saas.order.client.data.collision.CollisionGoodsRuleDetail;
import com.talvatia.saas.order.client.data.collision.CollisionPendingItem;
import com.talvatia.saas.order.client.data.collision.CollisionSuccessItem;
import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.itemDis.ItemDetailSplitFactory;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.service.calculator.OrderDisCalcInterface;
import com.talvatia.saas.order.client.util.CollectionUtil;
import com.talvatia.saas.order.client.util.LogUtil;
import com.talvatia.saas.order.client.util.MathUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 碰餐活动计算器（最大优惠策略）
 *
 * 多轮迭代，每轮找当前优惠最大的碰餐进行抵扣，抵扣后重建商品索引再匹配。
 */
public class CollisionCalculator implements OrderDisCalcInterface {

    /**
     * 按商品单价（含规格加价）降序
     */
    private static final Comparator<ItemDisDetailData> GOODS_PRICE_DESC = new Comparator<ItemDisDetailData>() {
        @Override
        public int compare(ItemDisDetailData o1, ItemDisDetailData o2) {
            // Compares the full unit price, goods price plus spec extra, from highest to lowest;
            // e.g. a 1200+300 line (1500) sorts before a 1000+0 line. Every index list and pooled
            // group list uses this order, so matching, pricing and splitting always consume the
            // dearest units first.
            return Long.compare(o2.getGoodsPrice() + o2.getSpecExtraPrice(),
                    o1.getGoodsPrice() + o1.getSpecExtraPrice());
        }
    };

    @Override
    public boolean needCalculate(OrderDisReqData orderDisReqData, OrderDisCalcRspData orderDisCalcRspData) {
        // A request-level limit switches collision off entirely; otherwise the calculator runs
        // only while getCurrentDisAmt is still positive.
        if (orderDisReqData.getLimitDisTypeData().isLimitCollision()) {
            return false;
        }
        return orderDisCalcRspData.getCurrentDisAmt() > 0;
    }

    @Override
    public long calculate(OrderDisReqData orderDisReqData, OrderDisCalcRspData orderDisCalcRspData) {
        // Returns the summed discount of all applied rounds, or 0 when no config matched.
        return doCalculate(orderDisReqData, orderDisCalcRspData);
    }

    /**
     * 核心计算逻辑
     */
    private long doCalculate(OrderDisReqData reqData, OrderDisCalcRspData calcRspData) {
        // A null list means there are no configs, so nothing is matched and no collision data is
        // written to the response.
        List<CollisionGoodsConfig> collisionConfigList = loadConfigs(reqData);
        if (collisionConfigList == null) {
            return 0;
        }

        // Running total of every round's discount; buildFinalResult also uses it to decide whether
        // success data or pending data is reported.
        long collisionDisAmt2 = 0;
        CollisionDisData collisionDisData = new CollisionDisData();
        // Copies consumed so far, keyed by config goodsId, so limitedCopies is enforced across
        // rounds; configs sharing a goodsId share one count.
        Map<Long, Integer> usedCountMap = new HashMap<>();
        // Hard cap on rounds, ten per config; e.g. 3 configs allow at most 30 rounds even if new
        // matches keep appearing.
        int i = 0, roundCount = 10 * collisionConfigList.size();

        // 构建商品库存索引（每轮迭代后需要重建）
        GoodsIndex goodsIndex = buildGoodsIndex(calcRspData);

        while (i++ < roundCount) {
            RoundBestResult bestResult = findBestConfigInRound(
                    collisionConfigList, usedCountMap, goodsIndex);
            // No config gives a positive discount on the current stock, and nothing changes
            // between rounds without an applied result, so further rounds would find the same
            // answer.
            if (bestResult == null) {
                break;
            }

            // The round's discount is taken from bestResult rather than recomputed, because it was
            // priced on the details before this call splits and reprices them.
            applyRoundResult(calcRspData, bestResult, collisionDisData, usedCountMap);
            collisionDisAmt2 += bestResult.disAmt;

            // 重新构建索引：扣减后库存变了，之前拆分的明细也需要纳入索引
            goodsIndex = buildGoodsIndex(calcRspData);
        }

        // 合并同价参赛明细：抵扣产生的拆分新条目与原有条目合并
        mergeSamePriceSplitDetails(calcRspData);

        // A fresh index is built after merging because merging removes details; the pending check
        // must see the final detail list.
        return buildFinalResult(calcRspData, collisionConfigList, collisionDisData,
                buildGoodsIndex(calcRspData), collisionDisAmt2);
    }

    /**
     * Treats a null list and an empty list the same, so callers only need to test for null.
     */
    private List<CollisionGoodsConfig> loadConfigs(OrderDisReqData reqData) {
        List<CollisionGoodsConfig> collisionConfigList = reqData.getCollisionConfigList();
        return CollectionUtil.isEmpty(collisionConfigList) ? null : collisionConfigList;
    }

    /**
     * Evaluates every config against the same index without changing any order detail, and returns
     * the config with the largest positive discount together with its match and copy count, or
     * null when none qualifies.
     */
    private RoundBestResult findBestConfigInRound(
            List<CollisionGoodsConfig> collisionConfigList, Map<Long, Integer> usedCountMap,
            GoodsIndex goodsIndex) {
        long bestDisAmt = 0;
        CollisionGoodsConfig bestConfig = null;
        List<MatchedRuleItem> bestMatchResult = null;
        int bestCollisionCount = 0;

        for (CollisionGoodsConfig config : collisionConfigList) {
            List<List<CollisionGoodsRelate>> relateGroupList = config.getRelateGroupList();
            if (CollectionUtil.isEmpty(relateGroupList)) {
                continue;
            }

            // Configs that never won a round have no entry yet, so they count as zero copies used.
            Integer usedCount = usedCountMap.get(config.getGoodsId()) != null
                    ? usedCountMap.get(config.getGoodsId()) : 0;
            if (config.getLimitedCopies() > 0 && usedCount >= config.getLimitedCopies()) {
                continue;
            }
            // Copies still allowed for this config; e.g. limitedCopies 5 with 3 used leaves 2,
            // while limitedCopies 0 or below means no limit.
            int maxCopies = config.getLimitedCopies() > 0
                    ? config.getLimitedCopies() - usedCount : Integer.MAX_VALUE;

            MatchResult matchResult = matchCollisionRules(relateGroupList, goodsIndex, config, maxCopies);
            if (matchResult == null || matchResult.collisionCount <= 0) {
                continue;
            }

            int collisionCount = matchResult.collisionCount;
            // Both prices come from the same match and copy count, so the discount compares like
            // quantities; e.g. an original price of 3500 against a collision price of 2800 gives a
            // discount of 700.
            long collisionPrice = calcCollisionPrice(config, matchResult, collisionCount);
            long originalPrice = calcOriginalPrice(config, matchResult.matchedItems, collisionCount);
            long disAmt1 = originalPrice - collisionPrice;
            // The strict comparison keeps the earlier config in list order when two configs give
            // the same discount.
            if (disAmt1 > 0 && disAmt1 > bestDisAmt) {
                bestDisAmt = disAmt1;
                bestConfig = config;
                bestMatchResult = matchResult.matchedItems;
                bestCollisionCount = collisionCount;
            }
        }

        if (bestConfig == null || bestDisAmt <= 0 || bestMatchResult == null) {
            return null;
        }

        RoundBestResult result = new RoundBestResult();
        result.disAmt = bestDisAmt;
        result.config = bestConfig;
        result.matchedItems = bestMatchResult;
        result.appliedCount = bestCollisionCount;
        return result;
    }

    /**
     * Applies the round in a fixed order: reprice and flag the details, record the success entry,
     * then add the applied copies to the used count that the next round's limit check reads.
     */
    private void applyRoundResult(OrderDisCalcRspData calcRspData,
                                  RoundBestResult bestResult,
                                  CollisionDisData collisionDisData,
                                  Map<Long, Integer> usedCountMap) {
        applyCollisionDiscount(
                calcRspData,
                bestResult.config,
                bestResult.matchedItems,
                bestResult.disAmt,
                bestResult.appliedCount);

        buildSuccessItem(bestResult.config, bestResult.disAmt, bestResult.appliedCount, collisionDisData);

        Integer usedCount = usedCountMap.get(bestResult.config.getGoodsId());
        if (usedCount == null) {
            usedCount = 0;
        }
        // Adds rather than overwrites, so a config that wins several rounds accumulates its
        // copies; e.g. 2 copies in round one and 1 in round three give 3.
        usedCountMap.put(bestResult.config.getGoodsId(), usedCount + bestResult.appliedCount);
    }

    /**
     * 合并同价参赛明细
     *
     * 每轮抵扣后 split 产生的新条目与原有条目，如果合并键相同，则合并为一条。
     * 预包装商品不参与合并。
     *
     * 合并键（全部相同才合并）：
     * 1. 原始商品明细号 (originalDetailNo，为 0 时取 detailNo)
     * 2. 商品原价 (goodsPrice)
     * 3. 商品优惠后价格 (goodsDisPrice)
     * 4. 规格优惠后加价 (specExtraPrice)
     * 5. 商品加价 (goodsExtraPrice) 与优惠后加价 (goodsExtraDisPrice)
     * 6. 是否参与碰餐 (joinCollision)
     * 7. 碰餐商品 id (collisionGoodsId)
     */
    private void mergeSamePriceSplitDetails(OrderDisCalcRspData calcRspData) {
        // An empty or missing detail list means nothing was split, so there is nothing to merge.
        List<ItemDisDetailData> detailList = calcRspData.getDetailDataList();
        if (CollectionUtil.isEmpty(detailList)) {
            return;
        }

        Map<String, ItemDisDetailData> keyToDetail = new HashMap<>();
        List<ItemDisDetailData> detailsToRemove = new ArrayList<>();

        // Pre-packaged goods never enter the key map, so they are always left as separate details.
        for (ItemDisDetailData detail : detailList) {
            if (detail.isPrePackageGoods()) {
                continue;
            }
            // A split piece whose originalDetailNo points to its source shares the key with that
            // source when prices and collision fields match; an unsplit detail with
            // originalDetailNo 0 uses its own detailNo instead.
            String key = (detail.getOriginalDetailNo() == 0 ? detail.getDetailNo() : detail.getOriginalDetailNo()) + "_"
                    + detail.getGoodsPrice() + "_" + detail.getGoodsDisPrice()
                    + "_" + detail.getSpecExtraPrice() + "_" + detail.getGoodsExtraPrice() + "_"
                    + detail.getGoodsExtraDisPrice() + "_"
                    + detail.isJoinCollision() + "_" + detail.getCollisionGoodsId();

            // On a key collision the non-split detail becomes the survivor: if the stored one is a
            // split piece and the new one is not, the new detail absorbs it and replaces it in the
            // map; in every other case the stored detail absorbs the new one.
            ItemDisDetailData existing = keyToDetail.get(key);
            if (existing == null) {
                keyToDetail.put(key, detail);
            } else if (existing.isSplitGoods() && !detail.isSplitGoods()) {
                // 优先主条目作为保留条目，将拆分条目数量合并回主条目
                absorbSplitPiece(detail, existing);
                keyToDetail.put(key, detail);
                detailsToRemove.add(existing);
            } else {
                // 其余情况保留先出现的条目
                absorbSplitPiece(existing, detail);
                detailsToRemove.add(detail);
            }
        }

        // Removals happen only after the scan, so the survivor for every key is settled before any
        // detail leaves the response.
        for (ItemDisDetailData removeItem : detailsToRemove) {
            calcRspData.removeDetailData(removeItem);
        }
    }

    private void absorbSplitPiece(ItemDisDetailData keep, ItemDisDetailData merge) {
        // Quantities are added to 3 decimals, e.g. 1.5 plus 0.5 gives 2.0; the current pay amount
        // is then reset from getGoodsTotalDisAmt after the quantity has changed.
        keep.setGoodsNumber(MathUtil.add(keep.getGoodsNumber(), merge.getGoodsNumber(), 3).doubleValue());
        keep.setCurrentGoodsPayAmt(keep.getGoodsTotalDisAmt());
    }

    private long buildFinalResult(OrderDisCalcRspData calcRspData,
                                  List<CollisionGoodsConfig> collisionConfigList,
                                  CollisionDisData collisionDisData,
                                  GoodsIndex goodsIndex,
                                  long collisionDisAmt2) {
        // When any round applied, only success data is reported; pending records are built only
        // when nothing applied at all.
        if (collisionDisAmt2 > 0) {
            calcRspData.setCollisionDisData(collisionDisData);
            return collisionDisAmt2;
        }

        // Each config contributes at most one pending record listing the relate ranges that have
        // no available goods.
        for (CollisionGoodsConfig config : collisionConfigList) {
            buildPendingItem(config, goodsIndex, collisionDisData);
        }
        // Collision data is attached only when at least one pending record exists, so a response
        // with neither success nor pending data keeps no collision data.
        if (!CollectionUtil.isEmpty(collisionDisData.getPendingList())) {
            calcRspData.setCollisionDisData(collisionDisData);
        }
        return 0;
    }

    /**
     * 匹配碰餐规则（核心逻辑）
     *
     * 步骤：
     * 1. 每个关联组按最后一个阶梯的数量确定单份需求量
     * 2. 支持批发时校验区间阶梯，并标记含区间阶梯的组
     * 3. 取每组可匹配份数，所有组的最小值作为可碰餐份数
     * 4. 如果 < startSellCopies，返回 null
     * 5. 收窄到剩余可用次数后，按份分配各组阶梯
     */
    private MatchResult matchCollisionRules(
            List<List<CollisionGoodsRelate>> relateGroupList,
            GoodsIndex goodsIndex,
            CollisionGoodsConfig config,
            int remainingLimit) {

        // Only the value "1" enables tier validation and interval handling; pricing elsewhere
        // tests for "0", so any other value is priced per sub-product without these checks.
        boolean isSupportWholesale = "1".equals(config.getIsSupportWholesale());
        List<MatchedRuleItem> result = new ArrayList<>();
        // Marks which groups hold interval tiers; the array is passed on only when at least one
        // group is marked, so allocateGroups can skip interval handling entirely otherwise.
        boolean[] intervalGroups = new boolean[relateGroupList.size()];
        boolean hasIntervalGroup = false;

        int maxCopies = Integer.MAX_VALUE;

        for (int groupIndex = 0; groupIndex < relateGroupList.size(); groupIndex++) {
            List<CollisionGoodsRelate> relateGroup = relateGroupList.get(groupIndex);
            // The first relate of a group supplies the tiers and price type for the whole group;
            // the other relates only widen the set of matching goods.
            CollisionGoodsRelate representativeRelate = relateGroup.get(0);
            List<CollisionGoodsRuleDetail> ruleDetails = representativeRelate.getRuleDetailList();
            if (CollectionUtil.isEmpty(ruleDetails)) {
                return null;
            }
            // Tiers that pass checkIntervalTiers run from the highest range down, so the last tier
            // holds the smallest minimum, and that minimum is the quantity one copy needs.
            int requiredQuantity = ruleDetails.get(ruleDetails.size() - 1).getQuantity();
            // A non-positive tier quantity is treated as 1, so the copy count below never divides
            // by zero.
            if (requiredQuantity <= 0) {
                requiredQuantity = 1;
            }

            if (isSupportWholesale) {
                if (!checkIntervalTiers(ruleDetails, config, representativeRelate.getRangeId())) {
                    return null;
                }
                if (hasIntervalTier(ruleDetails)) {
                    intervalGroups[groupIndex] = true;
                    hasIntervalGroup = true;
                }
            }

            // Any group without available goods makes the whole config unmatched, since every
            // group must contribute to each copy.
            List<ItemDisDetailData> matchedDetails = matchOrderGoodsForGroup(relateGroup, goodsIndex);
            if (CollectionUtil.isEmpty(matchedDetails)) {
                return null;
            }

            // Sums available quantity to 3 decimals, e.g. 1.5 plus 2 gives 3.5.
            double matchedQuantity = 0;
            for (ItemDisDetailData matchedDetail : matchedDetails) {
                matchedQuantity = MathUtil.add(matchedQuantity, matchedDetail.getGoodsNumber(), 3).doubleValue();
            }

            // Copies this group alone can supply, as the integer part of available over required;
            // e.g. 3.5 over 2 gives 1.
            int groupMax = (int) MathUtil.divideToIntegralValue(matchedQuantity, requiredQuantity);
            if (groupMax <= 0) {
                return null;
            }
            // The config can make only as many copies as its scarcest group allows.
            maxCopies = Math.min(maxCopies, groupMax);

            MatchedRuleItem item = new MatchedRuleItem();
            item.relate = representativeRelate;
            item.matchedDetails = matchedDetails;
            item.availableCount = matchedQuantity;
            item.requiredQuantity = requiredQuantity;
            // A provisional value only; the copy count that is actually used comes from
            // allocateGroups.
            item.appliedCount = groupMax;
            result.add(item);
        }

        if (maxCopies == Integer.MAX_VALUE || maxCopies <= 0) {
            return null;
        }

        // 检查起售份数
        if (config.getStartSellCopies() > 0 && maxCopies < config.getStartSellCopies()) {
            return null;
        }
        maxCopies = Math.min(maxCopies, remainingLimit);

        // 按确定的份数分配各组阶梯
        maxCopies = allocateGroups(result, config.getStartSellCopies(),
                maxCopies, hasIntervalGroup ? intervalGroups : null);
        if (maxCopies <= 0) {
            return null;
        }

        MatchResult finalResult = new MatchResult();
        finalResult.collisionCount = maxCopies;
        finalResult.matchedItems = result;

        return finalResult;
    }

    /**
     * 按份依次为每个子品选定阶梯，返回实际分配成功的份数
     *
     * 区间组按单份需求量取所在区间阶梯，分配完后用剩余数量补量；
     * 其他组按剩余数量选阶梯，起售份数内需为后续份保留足够数量。
     */
    private int allocateGroups(
            List<MatchedRuleItem> result,
            int startSellCopies,
            int maxCopies,
            boolean[] intervalGroups) {
        // Works copy by copy over all groups, recording for each group the tier and quantity used
        // per copy, and returns how many copies were fully allocated.
        int relateCount = result.size();
        // Per-group stock left during allocation, starting from the matched quantity and reduced
        // by each committed copy's tier quantity.
        double[] remainingQuantity = new double[relateCount];
        List<List<CollisionGoodsRuleDetail>> relateStairList = new ArrayList<>(relateCount);

        for (int relateIndex = 0; relateIndex < relateCount; relateIndex++) {
            MatchedRuleItem item = result.get(relateIndex);
            remainingQuantity[relateIndex] = item.availableCount;
            item.groupAllocations = new ArrayList<>();
            relateStairList.add(item.relate.getRuleDetailList());
        }

        int groupIndex;
        for (groupIndex = 0; groupIndex < maxCopies; groupIndex++) {
            // Copies at or beyond the start-sell count need no reservation; e.g. with
            // startSellCopies 3, copies 0 and 1 must leave stock for later copies, while copy 2
            // onward need not.
            boolean isLastGroup = (groupIndex + 1) >= startSellCopies;
            boolean canAllocateAllGroups = true;
            // Tiers for a copy are staged here first, so a copy is committed only when every group
            // can fill it; a copy that fails consumes no stock.
            CollisionGoodsRuleDetail[] groupStairs = new CollisionGoodsRuleDetail[relateCount];

            for (int relateIndex = 0; relateIndex < relateCount; relateIndex++) {
                MatchedRuleItem item = result.get(relateIndex);
                CollisionGoodsRuleDetail ruleDetail;
                // Interval groups always take the tier containing one copy's required quantity,
                // and fillSlotRemainder adds any extra stock later.
                if (intervalGroups != null && intervalGroups[relateIndex]) {
                    ruleDetail = findTierForQuantity(relateStairList.get(relateIndex), item.requiredQuantity);
                } else {
                    ruleDetail = chooseTierForSlot(
                            relateStairList.get(relateIndex),
                            remainingQuantity[relateIndex],
                            item.requiredQuantity,
                            isLastGroup,
                            startSellCopies,
                            groupIndex);
                }
                if (ruleDetail == null) {
                    canAllocateAllGroups = false;
                    break;
                }
                groupStairs[relateIndex] = ruleDetail;
            }

            // The first copy that cannot be filled ends allocation; later copies would see the
            // same or less stock.
            if (!canAllocateAllGroups) {
                break;
            }

            for (int relateIndex = 0; relateIndex < relateCount; relateIndex++) {
                MatchedRuleItem item = result.get(relateIndex);
                CollisionGoodsRuleDetail ruleDetail = groupStairs[relateIndex];
                GroupAllocation groupAllocation = new GroupAllocation();
                groupAllocation.groupIndex = groupIndex;
                groupAllocation.matchedStair = ruleDetail;
                // Each copy starts at the tier's minimum quantity; only fillSlotRemainder can
                // raise it, and only for interval groups.
                groupAllocation.usedQuantity = ruleDetail.getQuantity();
                item.groupAllocations.add(groupAllocation);
                remainingQuantity[relateIndex] = MathUtil.minus(remainingQuantity[relateIndex],
                        ruleDetail.getQuantity(), 3).doubleValue();
            }
        }

        // Runs after all copies are committed, so leftover stock of an interval group goes to its
        // earlier copies first.
        if (intervalGroups != null) {
            for (int relateIndex = 0; relateIndex < relateCount; relateIndex++) {
                if (intervalGroups[relateIndex]) {
                    fillSlotRemainder(result.get(relateIndex), relateStairList.get(relateIndex),
                            remainingQuantity[relateIndex]);
                }
            }
        }

        // Totals each group's quantity across copies; calcOriginalPrice and the discount steps
        // read this as the quantity consumed from the order.
        for (MatchedRuleItem item : result) {
            int totalUsed = 0;
            for (GroupAllocation groupAllocation : item.groupAllocations) {
                totalUsed += groupAllocation.usedQuantity;
            }
            item.usedQuantity = totalUsed;
        }

        // The loop index is the count of committed copies; e.g. a break at copy 2 returns 2.
        return groupIndex;
    }

    /**
     * 是否存在区间阶梯（maxQuantity > quantity）
     */
    private boolean hasIntervalTier(List<CollisionGoodsRuleDetail> ruleDetails) {
        // e.g. a tier {quantity 2, maxQuantity 2} is a fixed quantity, while {2, 5} is an
        // interval.
        for (CollisionGoodsRuleDetail ruleDetail : ruleDetails) {
            if (ruleDetail.getMaxQuantity() > ruleDetail.getQuantity()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 验证区间阶梯配置
     *
     * 从最后一个阶梯向第一个阶梯检查：
     * - 每个阶梯的 quantity、maxQuantity 必须 > 0，且 maxQuantity >= quantity
     * - 阶梯的 quantity 必须大于后一个阶梯的 maxQuantity，不允许区间重叠
     *
     * @return true 表示合规，false 表示非法配置
     */
    private boolean checkIntervalTiers(List<CollisionGoodsRuleDetail> ruleDetails,
                                       CollisionGoodsConfig config,
                                       long rangeId) {
        // Checks from the last tier back; e.g. tiers [{5,8},{1,4}] pass because 5 exceeds 4, while
        // [{1,4},{5,8}] fail because 1 does not exceed 8, so ranges must be listed from high to
        // low.
        int size = ruleDetails.size();
        CollisionGoodsRuleDetail prevDetail = null;
        for (int i = size - 1; i >= 0; i--) {
            CollisionGoodsRuleDetail detail = ruleDetails.get(i);
            if (detail.getQuantity() <= 0 || detail.getMaxQuantity() <= 0
                    || detail.getMaxQuantity() < detail.getQuantity()) {
                LogUtil.info(MessageFormat.format(
                        "CollisionCalculator 撞餐区间配置非法，跳过该撞餐 goodsName:{0} rangeId:{1} quantity:{2} maxQuantity:{3}",
                        config.getGoodsName(),
                        rangeId,
                        detail.getQuantity(),
                        detail.getMaxQuantity()));
                return false;
            }
            if (prevDetail != null) {
                // Touching ranges also fail; e.g. a tier starting at 4 after one ending at 4 is
                // rejected.
                if (detail.getQuantity() <= prevDetail.getMaxQuantity()) {
                    LogUtil.info(MessageFormat.format(
                            "CollisionCalculator 撞餐区间配置重叠，跳过该撞餐 goodsName:{0} rangeId:{1} prevMaxQuantity:{2} quantity:{3}",
                            config.getGoodsName(),
                            rangeId,
                            prevDetail.getMaxQuantity(),
                            detail.getQuantity()));
                    return false;
                }
            }
            prevDetail = detail;
        }
        return true;
    }

    private CollisionGoodsRuleDetail findTierForQuantity(
            List<CollisionGoodsRuleDetail> ruleDetails,
            int quantity) {
        // Returns the first tier whose closed range contains the quantity, or null; a tier whose
        // maxQuantity is below its quantity never matches.
        for (CollisionGoodsRuleDetail ruleDetail : ruleDetails) {
            if (quantity >= ruleDetail.getQuantity() && quantity <= ruleDetail.getMaxQuantity()) {
                return ruleDetail;
            }
        }
        return null;
    }

    private void fillSlotRemainder(
            MatchedRuleItem item,
            List<CollisionGoodsRuleDetail> ruleDetails,
            double remainingQuantity) {
        // Adds one unit at a time to each copy while the larger count still falls inside some
        // tier; e.g. with tiers [{3,5},{1,2}], one copy at 1 and 4 left over, the copy grows to 5,
        // moving to tier {3,5}, and 6 fits no tier.
        for (GroupAllocation allocation : item.groupAllocations) {
            while (remainingQuantity >= 1) {
                CollisionGoodsRuleDetail ruleDetail = findTierForQuantity(ruleDetails, allocation.usedQuantity + 1);
                if (ruleDetail == null) {
                    break;
                }
                allocation.usedQuantity++;
                allocation.matchedStair = ruleDetail;
                // The remaining quantity is local to this call and is not written back to
                // allocateGroups.
                remainingQuantity = MathUtil.minus(remainingQuantity, 1, 3).doubleValue();
            }
            // One log line per copy records its final quantity and the stock still unassigned.
            LogUtil.info(MessageFormat.format(
                    "CollisionCalculator 撞餐区间补量 rangeId:{0} groupIndex:{1} usedQuantity:{2} remaining:{3}",
                    item.relate.getRangeId(),
                    allocation.groupIndex,
                    allocation.usedQuantity,
                    remainingQuantity));
        }
    }

    private CollisionGoodsRuleDetail chooseTierForSlot(
            List<CollisionGoodsRuleDetail> ruleDetails,
            double remainingQuantity,
            int requiredQuantity,
            boolean isLastGroup,
            int startSellCopies,
            int groupIndex) {
        // Picks the first tier in list order that the remaining stock can cover; e.g. with
        // startSellCopies 2, copy 0, remaining 5, required 2 and tiers [{4},{2}], tier 4 would
        // leave 1, less than the 2 reserved for copy 1, so tier 2 is chosen.
        for (CollisionGoodsRuleDetail ruleDetail : ruleDetails) {
            if (remainingQuantity < ruleDetail.getQuantity()) {
                continue;
            }
            if (!isLastGroup) {
                double remainingAfter = MathUtil.minus(remainingQuantity, ruleDetail.getQuantity(), 3).doubleValue();
                // Copies still needed to reach the start-sell count after this one, each reserving
                // one required quantity.
                int remainingGroups = startSellCopies - groupIndex - 1;
                if (remainingAfter < remainingGroups * requiredQuantity) {
                    continue;
                }
            }
            return ruleDetail;
        }
        return null;
    }

    /**
     * 匹配一个关联组的订单商品；多个关联范围时按明细号去重并按单价降序
     */
    private List<ItemDisDetailData> matchOrderGoodsForGroup(
            List<CollisionGoodsRelate> relateGroup, GoodsIndex goodsIndex) {
        // A single relate keeps the index order, which is already sorted by price.
        if (relateGroup.size() == 1) {
            return matchOrderGoods(relateGroup.get(0), goodsIndex);
        }

        Set<Long> matchedNos = new HashSet<>();
        List<ItemDisDetailData> pooledDetails = new ArrayList<>();
        for (CollisionGoodsRelate relate : relateGroup) {
            List<ItemDisDetailData> relateDetails = matchOrderGoods(relate, goodsIndex);
            for (ItemDisDetailData detailData : relateDetails) {
                // A detail reachable through two relates, such as a goods relate and a type
                // relate, is counted only once.
                if (matchedNos.add(detailData.getDetailNo())) {
                    pooledDetails.add(detailData);
                }
            }
        }
        // Pooling from several relates breaks the per-list order, so the pool is sorted again to
        // keep the dearest units first.
        Collections.sort(pooledDetails, GOODS_PRICE_DESC);
        return pooledDetails;
    }

    /**
     * 按关联范围（01 商品 / 02 分类）匹配订单中的商品
     *
     * 过滤条件：
     * 1. 不能是已参与碰餐/单品活动/赠品/换购的商品
     * 2. 数量 > 0
     */
    private List<ItemDisDetailData> matchOrderGoods(CollisionGoodsRelate relate, GoodsIndex goodsIndex) {
        // Range type "01" looks up by goods id and "02" by type id; any other type matches
        // nothing.
        String rangeType = relate.getRangeType();

        List<ItemDisDetailData> candidates;
        if ("01".equals(rangeType)) {
            candidates = goodsIndex.byGoodsId.get(relate.getRangeId());
        } else if ("02".equals(rangeType)) {
            candidates = goodsIndex.byTypeId.get(relate.getRangeId());
        } else {
            return new ArrayList<>();
        }

        if (candidates == null || candidates.isEmpty()) {
            return new ArrayList<>();
        }

        List<ItemDisDetailData> result = new ArrayList<>();
        // Returns a new list, so filtering never alters the index lists; details already collided,
        // under an item activity, gifted or exchange-bought are excluded.
        for (ItemDisDetailData d : candidates) {
            if (d.isJoinCollision() || d.isItemDisActivity()) {
                continue;
            }
            if (d.isGiftedGoods()) {
                continue;
            }
            if (d.isExchangeBuyGoods()) {
                continue;
            }
            // Details whose quantity has dropped to zero or below after splitting are skipped.
            if (d.getGoodsNumber() <= 0) {
                continue;
            }
            result.add(d);
        }

        return result;
    }

    /**
     * 构建商品库存索引
     *
     * 按 goodsId/typeId 建索引，方便按子品维度查找可用商品，
     * 避免每次都遍历全量商品明细。
     */
    private GoodsIndex buildGoodsIndex(OrderDisCalcRspData calcRspData) {
        // Builds both maps from the current detail list, so rebuilding after each round reflects
        // every split and flag.
        Map<Long, List<ItemDisDetailData>> byGoodsId = new HashMap<>();
        Map<Long, List<ItemDisDetailData>> byTypeId = new HashMap<>();

        for (ItemDisDetailData d : calcRspData.getDetailDataList()) {
            // Zero or negative quantities are never indexed, so lookups only return details with
            // stock.
            if (d.getGoodsNumber() <= 0) {
                continue;
            }

            byGoodsId.computeIfAbsent(d.getGoodsId(), k -> new ArrayList<>()).add(d);

            // A detail is added under every type in its list, so the same detail can appear in
            // several type lists; a null list indexes it by goods id only.
            List<Long> typeList = d.getGoodsTypeList();
            if (typeList != null) {
                for (Long typeId : typeList) {
                    byTypeId.computeIfAbsent(typeId, k -> new ArrayList<>()).add(d);
                }
            }
        }

        // All lists are sorted so matches always offer the dearest details first.
        for (List<ItemDisDetailData> list : byGoodsId.values()) {
            Collections.sort(list, GOODS_PRICE_DESC);
        }
        for (List<ItemDisDetailData> list : byTypeId.values()) {
            Collections.sort(list, GOODS_PRICE_DESC);
        }

        return new GoodsIndex(byGoodsId, byTypeId);
    }

    /**
     * 计算碰餐总支付金额
     *
     * isSupportWholesale=0 时: collisionPrice = collisionGoodsPrice × 碰餐份数
     * 否则: 遍历所有子品，按各自价格类型和阶梯计算后累加
     */
    private long calcCollisionPrice(CollisionGoodsConfig config, MatchResult matchResult, int collisionCount) {
        // Fixed collision price per copy; e.g. 2000 times 3 copies gives 6000.
        if ("0".equals(config.getIsSupportWholesale())) {
            return config.getCollisionGoodsPrice() * collisionCount;
        }
        long total = 0;
        // Otherwise each sub-product is priced by its own price type and tiers, and the results
        // are summed.
        for (MatchedRuleItem item : matchResult.matchedItems) {
            total += calcSubRulePrice(item.relate, item, collisionCount);
        }
        return total;
    }

    /**
     * 计算单个子品规则的总价
     *
     * - 原价(01) 或无 groupAllocations：按原价 × 使用数量
     * - 其他：按每个 groupAllocation 的原价和阶梯计算后累加
     */
    private long calcSubRulePrice(CollisionGoodsRelate relate, MatchedRuleItem item, int collisionCount) {
        // Falls back to required quantity times copies when no allocation set usedQuantity; e.g. 2
        // per copy for 3 copies gives 6.
        int usedQuantity = item.usedQuantity > 0
                ? item.usedQuantity : item.requiredQuantity * collisionCount;

        // Price type "01" keeps the original price, so that sub-product contributes no discount.
        if ("01".equals(relate.getPriceType())) {
            return calcOriginalPriceForDetails(item.matchedDetails, usedQuantity);
        }

        if (CollectionUtil.isEmpty(item.groupAllocations)) {
            return calcOriginalPriceForDetails(item.matchedDetails, usedQuantity);
        }

        // One cursor walks the matched details across all copies, so each copy prices the units
        // that follow the previous copy's.
        int detailIdx = 0;
        double detailRemaining = item.matchedDetails.isEmpty() ? 0
                : item.matchedDetails.get(0).getGoodsNumber();
        long total = 0;

        for (GroupAllocation alloc : item.groupAllocations) {
            double qtyToUse = alloc.usedQuantity;
            long groupOrigPrice = 0;

            // e.g. a copy using 3 units from details of 2 at 1500 and 5 at 1000 prices 2 at 1500
            // plus 1 at 1000, leaving 4 on the second detail for the next copy.
            while (qtyToUse > 0 && detailIdx < item.matchedDetails.size()) {
                double used = Math.min(qtyToUse, detailRemaining);
                long unitPrice = item.matchedDetails.get(detailIdx).getGoodsPrice()
                        + item.matchedDetails.get(detailIdx).getOriginalSpecPrice();
                groupOrigPrice += MathUtil.multiplyNoScale(unitPrice, used).longValue();
                qtyToUse = MathUtil.minus(qtyToUse, used, 3).doubleValue();
                detailRemaining = MathUtil.minus(detailRemaining, used, 3).doubleValue();
                if (detailRemaining <= 0) {
                    detailIdx++;
                    if (detailIdx < item.matchedDetails.size()) {
                        detailRemaining = item.matchedDetails.get(detailIdx).getGoodsNumber();
                    }
                }
            }

            // Each copy's original price is turned into a collision price with that copy's own
            // tier.
            total += calcGroupPriceFromOriginal(relate, groupOrigPrice, alloc);
        }
        return total;
    }

    /**
     * 根据组原始价计算组价格
     *
     * - 03 按单价：阶梯价 × usedQuantity（阶梯价为空时取原始价）
     * - 其他：组内原始价 × 阶梯折扣率 / 100（折扣率为空时取原始价）
     */
    private long calcGroupPriceFromOriginal(CollisionGoodsRelate relate, long groupOrigPrice,
                                             GroupAllocation alloc) {
        CollisionGoodsRuleDetail stair = alloc.matchedStair;
        // Price type "03" charges the tier unit price per unit; e.g. 800 times 3 units gives 2400.
        if ("03".equals(relate.getPriceType())) {
            if (stair.getPrice() != null) {
                return stair.getPrice() * alloc.usedQuantity;
            }
            return groupOrigPrice;
        } else {
            if (stair.getDiscountRate() != null) {
                // Other price types apply a percentage; e.g. 3000 at rate 80 gives 2400, with
                // integer division dropping any fraction.
                return groupOrigPrice * stair.getDiscountRate().longValue() / 100;
            }
            return groupOrigPrice;
        }
    }

    /**
     * Takes units in list order until the quantity is covered; e.g. details of 1 at 1500 and 3 at
     * 1000 with 2 required give 1500 plus 1000, 2500, always at the original price plus original
     * spec price.
     */
    private long calcOriginalPriceForDetails(List<ItemDisDetailData> details, int requiredQuantity) {
        double remaining = requiredQuantity;
        long total = 0;
        for (ItemDisDetailData d : details) {
            if (remaining <= 0) {
                break;
            }
            double used = Math.min(remaining, d.getGoodsNumber());
            long unitPriceWithExtra = d.getGoodsPrice() + d.getOriginalSpecPrice();
            total += MathUtil.multiplyNoScale(unitPriceWithExtra, used).longValue();
            remaining = MathUtil.minus(remaining, used, 3).doubleValue();
        }
        return total;
    }

    /**
     * 计算原始总价
     *
     * isSupportWholesale=0: originalPrice = sum(子品原价 × 单份需求量 × 碰餐份数)
     * 否则: originalPrice = sum(子品原价 × 该子品使用数量)
     */
    private long calcOriginalPrice(CollisionGoodsConfig config,
                                   List<MatchedRuleItem> matchedItems, int collisionCount) {
        // Value "0" takes the required quantity times copies; other values take the usedQuantity
        // set by allocateGroups, so both paths measure the same units that calcCollisionPrice
        // prices.
        boolean isHomeGrown = "0".equals(config.getIsSupportWholesale());
        long total = 0;
        for (MatchedRuleItem item : matchedItems) {
            int qty = isHomeGrown ? item.requiredQuantity * collisionCount : item.usedQuantity;
            total += calcOriginalPriceForDetails(item.matchedDetails, qty);
        }
        return total;
    }

    /**
     * 对订单商品明细按规则执行拆分和赋值，并累计定价商品金额
     */
    private void applyCollisionDiscount(OrderDisCalcRspData calcRspData,
                                        CollisionGoodsConfig config,
                                        List<MatchedRuleItem> matchedItems,
                                        long collisionDisAmt,
                                        int collisionCount) {
        // Chooses one of three strategies: with "0", formula type "01" shares the price in
        // proportion to original price and any other formula deducts from the back; other values
        // price each sub-product by its tiers.
        boolean isHomeGrown = "0".equals(config.getIsSupportWholesale());
        long fixedPriceDisAmt = 0;

        List<ItemDisDetailData> participated;
        if (isHomeGrown) {
            // 按比例分摊或按固定价逆向扣减
            if ("01".equals(config.getFormulaType())) {
                participated = applyProportionalDiscount(calcRspData, matchedItems, collisionCount, config);
            } else {
                participated = applyFixedPriceDiscount(calcRspData, matchedItems, collisionCount, config);
            }
        } else {
            participated = applySubProductDiscount(calcRspData, matchedItems, collisionCount);
        }

        // Every returned detail gets the collision flags, which also keeps it out of later rounds'
        // matches.
        for (ItemDisDetailData detail : participated) {
            long detailFixedPriceAmt = applyCollisionDetailFields(detail, config);
            fixedPriceDisAmt += detailFixedPriceAmt;
        }

        // Only the fixed-price total is written back to the order at this step.
        finalizeCollisionOrderAmt(calcRspData, collisionDisAmt, fixedPriceDisAmt);
    }

    /**
     * 按原价比例分配碰餐价格
     *
     * 每份单独计算：该份内各子品的原价总和 → 按比例分摊碰餐价 → 取整差额按余数最大法补足
     */
    private List<ItemDisDetailData> applyProportionalDiscount(
            OrderDisCalcRspData calcRspData,
            List<MatchedRuleItem> matchedItems, int collisionCount,
            CollisionGoodsConfig config) {
        // Splits details into per-copy lists now, so each copy can be priced on exactly its own
        // units.
        List<List<List<ItemDisDetailData>>> ruleSlotDetails =
                buildSlotUnits(calcRspData, matchedItems, collisionCount);
        List<ItemDisDetailData> participated = new ArrayList<>();
        long collisionPrice = config.getCollisionGoodsPrice();

        // Each copy is priced separately, so rounding differences are settled inside each copy and
        // never move between copies.
        for (int unitIndex = 0; unitIndex < collisionCount; unitIndex++) {
            List<List<ItemDisDetailData>> ruleDetails =
                    extractUnitRuleDetails(ruleSlotDetails, unitIndex);

            List<ItemDisDetailData> unitDetails = new ArrayList<>();
            long unitOriginalTotal = 0;
            for (List<ItemDisDetailData> ruleDetailList : ruleDetails) {
                for (ItemDisDetailData d : ruleDetailList) {
                    unitDetails.add(d);
                    unitOriginalTotal += MathUtil.multiplyNoScale(
                            d.getGoodsPrice() + d.getOriginalSpecPrice(), d.getGoodsNumber()).longValue();
                }
            }

            // A copy with no original value cannot be shared out, so its details are flagged
            // without repricing.
            if (unitOriginalTotal <= 0) {
                participated.addAll(unitDetails);
                continue;
            }

            long allocated = 0;
            for (ItemDisDetailData d : unitDetails) {
                long origPrice = d.getGoodsPrice() + d.getOriginalSpecPrice();
                // Integer share of the collision price; e.g. items of 1000 and 2000 in a 3000 copy
                // priced 2000 get 666 and 1333, allocating 1999.
                long disPrice = origPrice * collisionPrice / unitOriginalTotal;
                applyCombinedUnitPrice(d, disPrice);
                allocated += MathUtil.multiplyNoScale(disPrice, d.getGoodsNumber()).longValue();
            }
            // The shortfall from rounding down, 1 in the example above, is handed out by largest
            // remainder.
            long diff = collisionPrice - allocated;
            if (diff > 0) {
                distributeDiffByLargestRemainder(
                        calcRspData,
                        ruleDetails,
                        unitDetails,
                        collisionPrice,
                        unitOriginalTotal,
                        diff);
            }
            // Split pieces added during distribution are already in unitDetails, so they are
            // flagged too.
            participated.addAll(unitDetails);
        }
        return participated;
    }

    /**
     * 按余数最大法分配碰餐差额
     *
     * 余数按理想比例分摊时的余数排序，余数相同时子品顺序靠前者优先。
     */
    private void distributeDiffByLargestRemainder(
            OrderDisCalcRspData calcRspData,
            List<List<ItemDisDetailData>> ruleDetails,
            List<ItemDisDetailData> unitDetails,
            long collisionPrice, long originalTotal, long diff) {
        // Each unit of diff adds 1 to the unit price of one item unit.
        if (diff <= 0) {
            return;
        }

        List<RemainderUnit> remainderUnits = new ArrayList<>();
        int ruleIndex = 0;
        for (List<ItemDisDetailData> ruleDetailList : ruleDetails) {
            for (ItemDisDetailData d : ruleDetailList) {
                // Remainder of the exact share; in the example, 1000 times 2000 mod 3000 is 2000
                // and 2000 times 2000 mod 3000 is 1000, so the first item gets the extra 1 and
                // becomes 667.
                long raw = (d.getGoodsPrice() + d.getOriginalSpecPrice()) * collisionPrice;
                long remainder = raw % originalTotal;
                remainderUnits.add(new RemainderUnit(d, ruleIndex, remainder));
            }
            ruleIndex++;
        }
        // Largest remainder first; ties go to the sub-product that comes earlier.
        Collections.sort(remainderUnits, new Comparator<RemainderUnit>() {
            @Override
            public int compare(RemainderUnit o1, RemainderUnit o2) {
                int remainderCompare = Long.compare(o2.remainder, o1.remainder);
                if (remainderCompare != 0) {
                    return remainderCompare;
                }
                return Integer.compare(o1.ruleIndex, o2.ruleIndex);
            }
        });

        double diffRemaining = diff;
        for (RemainderUnit unit : remainderUnits) {
            if (diffRemaining <= 0) {
                break;
            }
            ItemDisDetailData detail = unit.detail;
            double qty = detail.getGoodsNumber();
            // One detail can absorb at most its own quantity of the difference, at one extra unit
            // of price per unit.
            double adjustCount = Math.min(diffRemaining, qty);
            // When the whole quantity takes the increase, only goodsDisPrice is raised; otherwise
            // the increased units are split off, e.g. a diff of 1 on a quantity of 3 raises 1 unit
            // and leaves 2 unchanged.
            if (adjustCount >= qty) {
                detail.setGoodsDisPrice(detail.getGoodsDisPrice() + 1);
            } else {
                splitAndMarkUp(calcRspData, detail, adjustCount, unitDetails);
            }
            diffRemaining = MathUtil.minus(diffRemaining, adjustCount, 3).doubleValue();
        }
    }

    /**
     * 对明细执行拆分，拆出的部分优惠价 +1
     */
    private void splitAndMarkUp(OrderDisCalcRspData calcRspData,
                                 ItemDisDetailData detail, double splitQty,
                                 List<ItemDisDetailData> unitDetails) {
        // The split replaces the detail in the response with a fixed part of splitQty and a
        // remainder part.
        ItemDetailSplitFactory factory = new ItemDetailSplitFactory(detail, splitQty);
        factory.replaceDetailData(calcRspData);
        ItemDisDetailData smallPart = factory.getFixedNumData();
        smallPart.setGoodsDisPrice(smallPart.getGoodsDisPrice() + 1);
        // The remainder part takes the original detail's place in unitDetails and the raised part
        // is appended, so both get collision flags later.
        int oldIdx = unitDetails.indexOf(detail);
        if (oldIdx >= 0) {
            unitDetails.set(oldIdx, factory.getRemainData());
        }
        unitDetails.add(smallPart);
    }

    /**
     * 按固定价计算，按原始价逆向扣减
     *
     * 每份独立计算：该份内各子品原始总价 - 碰餐价格 = 目标扣减额，
     * 从最后一个子品往前逐品扣减至 0
     */
    private List<ItemDisDetailData> applyFixedPriceDiscount(
            OrderDisCalcRspData calcRspData,
            List<MatchedRuleItem> matchedItems, int collisionCount,
            CollisionGoodsConfig config) {
        // Splits details into per-copy lists, as the proportional path does, before deducting.
        List<List<List<ItemDisDetailData>>> ruleSlotDetails =
                buildSlotUnits(calcRspData, matchedItems, collisionCount);
        List<ItemDisDetailData> participated = new ArrayList<>();
        long collisionPrice = config.getCollisionGoodsPrice();

        for (int unitIndex = 0; unitIndex < collisionCount; unitIndex++) {
            List<List<ItemDisDetailData>> ruleDetails =
                    extractUnitRuleDetails(ruleSlotDetails, unitIndex);

            long unitOriginalTotal = 0;
            for (List<ItemDisDetailData> ruleDetailList : ruleDetails) {
                for (ItemDisDetailData d : ruleDetailList) {
                    unitOriginalTotal += MathUtil.multiplyNoScale(
                            d.getGoodsPrice() + d.getOriginalSpecPrice(), d.getGoodsNumber()).longValue();
                }
            }

            // e.g. an original total of 3000 against a collision price of 2000 gives 1000 to
            // deduct; a copy already cheaper than the collision price deducts nothing.
            long deductTarget = unitOriginalTotal - collisionPrice;
            if (deductTarget < 0) {
                deductTarget = 0;
            }

            // Deducts from the last sub-product back to the first; e.g. if the last line is worth
            // 600 it drops to 0 and the remaining 400 moves to the previous sub-product.
            for (int si = ruleDetails.size() - 1; si >= 0 && deductTarget > 0; si--) {
                deductTarget = applyReverseDeductToSlot(calcRspData, ruleDetails.get(si), deductTarget);
            }

            // The inner lists are the same objects as in ruleSlotDetails, so pieces inserted by
            // reverse deduction are included here.
            for (List<ItemDisDetailData> ruleDetailList : ruleDetails) {
                participated.addAll(ruleDetailList);
            }
        }
        return participated;
    }

    /**
     * 对单个子品明细逆向扣减，返回剩余待扣减金额
     */
    private long applyReverseDeductToSlot(
            OrderDisCalcRspData calcRspData,
            List<ItemDisDetailData> detailList, long deductTarget) {
        for (int i = 0; i < detailList.size(); i++) {
            if (deductTarget <= 0) {
                break;
            }
            ItemDisDetailData d = detailList.get(i);
            double qty = d.getGoodsNumber();
            // The line's value is measured at its current discounted unit price plus spec extra,
            // times quantity.
            long discountedPrice = MathUtil.multiplyNoScale(
                    d.getGoodsDisPrice() + d.getSpecExtraPrice(), qty).longValue();
            long deductAmt = Math.min(deductTarget, discountedPrice);
            // A target that covers the whole line prices it at 0 and carries the rest forward.
            if (deductAmt >= discountedPrice) {
                applyCombinedUnitPrice(d, 0);
                deductTarget -= discountedPrice;
            } else {
                long remaining = discountedPrice - deductAmt;
                // e.g. a line of 3 at 1000 with 1000 to deduct keeps 2000, giving a base of 666
                // and 2 units left over that are each priced 1 higher.
                long baseUnit = qty > 0 ? MathUtil.divideNoScale(remaining, qty).longValue() : 0;
                double remainder = qty > 0
                        ? MathUtil.minus(remaining,
                        MathUtil.multiply(baseUnit, qty, 3).doubleValue(), 3).doubleValue()
                        : 0;
                if (remainder <= 0) {
                    applyCombinedUnitPrice(d, baseUnit);
                } else {
                    // The left-over units are split off at base plus 1 so the line total matches
                    // exactly: 2 at 667 plus 1 at 666 is 2000.
                    splitDetailForReverseDeduct(calcRspData, detailList, i, d, remainder, baseUnit);
                }
                // In this branch the deduction equals the whole target, so the target reaches 0
                // and the loop stops before reaching the inserted remainder piece.
                deductTarget -= deductAmt;
            }
        }
        return deductTarget;
    }

    /**
     * 无法整除时拆分明细：拆出部分单价 baseUnit + 1，剩余部分单价 baseUnit
     */
    private void splitDetailForReverseDeduct(OrderDisCalcRspData calcRspData,
                                             List<ItemDisDetailData> detailList, int index,
                                             ItemDisDetailData d, double remainder, long baseUnit) {
        // The split-off quantity is the left-over count from the division, so the number of units
        // at base plus 1 equals that remainder.
        ItemDetailSplitFactory factory = new ItemDetailSplitFactory(d, remainder);
        factory.replaceDetailData(calcRspData);
        ItemDisDetailData fixedPart = factory.getFixedNumData();
        ItemDisDetailData remainPart = factory.getRemainData();
        applyCombinedUnitPrice(fixedPart, baseUnit + 1);
        applyCombinedUnitPrice(remainPart, baseUnit);
        // The fixed part takes the original position and the remainder part follows it, so the
        // list still covers the whole original quantity.
        detailList.set(index, fixedPart);
        detailList.add(index + 1, remainPart);
    }

    /**
     * 收集规则的明细（按份拆分），每份为 requiredQuantity 的明细列表
     */
    private List<List<ItemDisDetailData>> collectRuleDetailsPerUnit(
            OrderDisCalcRspData calcRspData, MatchedRuleItem item,
            int collisionCount) {
        // Deals matched details into one list per copy, each holding required-quantity units; e.g.
        // required 2 with details of 3 and 1 gives copy 0 a 2-unit piece and copy 1 the 1-unit
        // rest plus the second detail.
        List<List<ItemDisDetailData>> perUnit = new ArrayList<>();
        for (int u = 0; u < collisionCount; u++) {
            perUnit.add(new ArrayList<>());
        }

        int unitIdx = 0;
        double qtyInUnit = item.requiredQuantity;

        for (ItemDisDetailData d : item.matchedDetails) {
            if (unitIdx >= collisionCount) {
                break;
            }
            double remaining = d.getGoodsNumber();

            while (remaining > 0 && unitIdx < collisionCount) {
                double assign = Math.min(remaining, qtyInUnit);
                if (assign <= 0) {
                    break;
                }

                ItemDisDetailData portion;
                // A detail that fits whole is used as is; otherwise it is split and d becomes the
                // remainder, so the next pass compares against the smaller piece.
                if (assign >= d.getGoodsNumber()) {
                    portion = d;
                } else {
                    ItemDetailSplitFactory factory = new ItemDetailSplitFactory(d, assign);
                    factory.replaceDetailData(calcRspData);
                    portion = factory.getFixedNumData();
                    d = factory.getRemainData();
                }
                perUnit.get(unitIdx).add(portion);

                remaining = MathUtil.minus(remaining, assign, 3).doubleValue();
                qtyInUnit = MathUtil.minus(qtyInUnit, assign, 3).doubleValue();

                // Moves to the next copy once this one holds its full required quantity.
                if (qtyInUnit <= 0) {
                    unitIdx++;
                    qtyInUnit = item.requiredQuantity;
                }
            }
        }
        return perUnit;
    }

    /**
     * 构建全量份数明细划分
     *
     * 返回格式：ruleIdx -> unitIdx -> 该份内的所有分配明细列表
     */
    private List<List<List<ItemDisDetailData>>> buildSlotUnits(
            OrderDisCalcRspData calcRspData,
            List<MatchedRuleItem> matchedItems, int collisionCount) {
        // Each sub-product is split in turn, so all splits happen before any copy is priced.
        List<List<List<ItemDisDetailData>>> allRuleDetails = new ArrayList<>();
        for (MatchedRuleItem item : matchedItems) {
            allRuleDetails.add(collectRuleDetailsPerUnit(calcRspData, item, collisionCount));
        }
        return allRuleDetails;
    }

    /**
     * 提取单个份数各子品的明细
     */
    private List<List<ItemDisDetailData>> extractUnitRuleDetails(
            List<List<List<ItemDisDetailData>>> ruleSlotDetails, int unitIndex) {
        // Picks the same copy from every sub-product; the inner lists are shared, not copied.
        List<List<ItemDisDetailData>> ruleDetails = new ArrayList<>();
        for (List<List<ItemDisDetailData>> ruleUnitDetails : ruleSlotDetails) {
            ruleDetails.add(ruleUnitDetails.get(unitIndex));
        }
        return ruleDetails;
    }

    /**
     * 非 isSupportWholesale=0 的套餐：收集参与明细并拆分
     */
    private List<ItemDisDetailData> applySubProductDiscount(
            OrderDisCalcRspData calcRspData,
            List<MatchedRuleItem> matchedItems, int collisionCount) {
        List<ItemDisDetailData> participated = new ArrayList<>();

        for (MatchedRuleItem item : matchedItems) {
            // Tier pricing applies only when the price type is not "01" and allocations exist;
            // otherwise details keep their prices.
            boolean isGroupGift = !"01".equals(item.relate.getPriceType())
                    && !CollectionUtil.isEmpty(item.groupAllocations);

            List<ItemDisDetailData> portions;
            if (isGroupGift) {
                // 按 groupAllocations 中实际使用的数量拆分并按阶梯定价
                portions = applyGroupAllocationPricing(calcRspData, item);
            } else {
                // 按已使用数量拆分，不改价
                portions = collectRuleDetails(calcRspData, item, collisionCount);
            }
            participated.addAll(portions);
        }
        return participated;
    }

    /**
     * 按 groupAllocations 拆分明细并赋值
     *
     * 遍历 groupAllocation，从 matchedDetails 中依次取对应数量拆分，
     * 再按该组阶梯设置单价：
     * - 02 按折扣：单价 = 当前优惠单价 × 阶梯折扣率 / 100
     * - 03 按单价：单价 = 阶梯单价
     */
    private List<ItemDisDetailData> applyGroupAllocationPricing(
            OrderDisCalcRspData calcRspData, MatchedRuleItem item) {
        List<ItemDisDetailData> participated = new ArrayList<>();

        int detailIdx = 0;
        // One cursor runs across all copies, so each copy takes the units after the previous
        // copy's.
        ItemDisDetailData currentDetail = item.matchedDetails.isEmpty() ? null
                : item.matchedDetails.get(0);
        double detailRemaining = currentDetail == null ? 0 : currentDetail.getGoodsNumber();

        for (GroupAllocation alloc : item.groupAllocations) {
            List<ItemDisDetailData> groupParts = new ArrayList<>();
            double qtyToTake = alloc.usedQuantity;

            while (qtyToTake > 0 && currentDetail != null) {
                double take;
                // Takes what this copy still needs, or the whole rest of the current detail if
                // that is less.
                if (detailRemaining > qtyToTake) {
                    take = qtyToTake;
                } else {
                    take = detailRemaining;
                }

                ItemDisDetailData portion;
                // Taking the whole current piece uses it as is; otherwise it is split and the
                // remainder becomes the current detail.
                if (take >= currentDetail.getGoodsNumber()) {
                    portion = currentDetail;
                } else {
                    ItemDetailSplitFactory factory = new ItemDetailSplitFactory(currentDetail, take);
                    factory.replaceDetailData(calcRspData);
                    portion = factory.getFixedNumData();
                    currentDetail = factory.getRemainData();
                }
                groupParts.add(portion);

                qtyToTake = MathUtil.minus(qtyToTake, take, 3).doubleValue();
                detailRemaining = MathUtil.minus(detailRemaining, take, 3).doubleValue();

                // Moves to the next matched detail when this one is used up; a null detail ends
                // the copies' supply.
                if (detailRemaining <= 0) {
                    detailIdx++;
                    if (detailIdx < item.matchedDetails.size()) {
                        currentDetail = item.matchedDetails.get(detailIdx);
                        detailRemaining = currentDetail.getGoodsNumber();
                    } else {
                        currentDetail = null;
                        detailRemaining = 0;
                    }
                }
            }

            // 按该组阶梯的折扣/单价赋值
            setGroupDetailPrice(item.relate, groupParts, alloc.matchedStair);

            // Pieces of every copy are collected in copy order for flagging.
            participated.addAll(groupParts);
        }
        return participated;
    }

    /**
     * 按阶梯的折扣/单价规则为明细设置优惠价
     */
    private void setGroupDetailPrice(CollisionGoodsRelate relate,
                                     List<ItemDisDetailData> groupDetails,
                                     CollisionGoodsRuleDetail matchedStair) {
        // A copy without a tier keeps its prices.
        if (matchedStair == null) {
            return;
        }
        if ("02".equals(relate.getPriceType())) {
            if (matchedStair.getDiscountRate() != null) {
                long rate = matchedStair.getDiscountRate().longValue();
                for (ItemDisDetailData d : groupDetails) {
                    // Price type "02" applies the rate to the current discounted unit price plus
                    // spec extra; e.g. 1500 at rate 80 gives 1200.
                    long orig = d.getGoodsDisPrice() + d.getSpecExtraPrice();
                    applyCombinedUnitPrice(d, orig * rate / 100);
                }
            }
        } else if ("03".equals(relate.getPriceType())) {
            if (matchedStair.getPrice() != null) {
                long unitPrice = matchedStair.getPrice();
                for (ItemDisDetailData d : groupDetails) {
                    // Price type "03" sets the tier unit price; other price types are left
                    // unchanged.
                    applyCombinedUnitPrice(d, unitPrice);
                }
            }
        }
    }

    /**
     * 收集规则的明细（按已分配数量取），可能需要拆分末端明细
     */
    private List<ItemDisDetailData> collectRuleDetails(
            OrderDisCalcRspData calcRspData, MatchedRuleItem item, int collisionCount) {
        List<ItemDisDetailData> list = new ArrayList<>();
        // Falls back to required quantity times copies when allocation set no usedQuantity.
        double totalNeeded = item.usedQuantity > 0
                ? item.usedQuantity : collisionCount * item.requiredQuantity;

        for (ItemDisDetailData d : item.matchedDetails) {
            if (totalNeeded <= 0) {
                break;
            }
            double take = Math.min(totalNeeded, d.getGoodsNumber());
            // Only the last detail needed is usually partial, and it is split so that just the
            // taken quantity is returned.
            if (take < d.getGoodsNumber()) {
                list.add(splitGoodsForCollision(calcRspData, d, take));
            } else {
                list.add(d);
            }
            totalNeeded = MathUtil.minus(totalNeeded, take, 3).doubleValue();
        }
        return list;
    }

    /**
     * 设置单价（含规格加价）：
     * 按当前商品价与加价的比例拆分（向下取整），当前价为 0 时按原价比例，都为 0 时全部记为商品价。
     */
    private void applyCombinedUnitPrice(ItemDisDetailData d, long unitPrice) {
        // Splits the new unit price in the current ratio of goods to spec price; e.g. 1000 plus
        // 500 set to 1200 gives 800 plus 400, and any rounding loss goes to the spec part.
        long origSum = d.getGoodsDisPrice() + d.getSpecExtraPrice();
        if (origSum > 0) {
            long disPart = d.getGoodsDisPrice() * unitPrice / origSum;
            d.setGoodsDisPrice(disPart);
            d.setSpecExtraPrice(unitPrice - disPart);
            return;
        }

        // When the current prices are both 0, the original goods-to-spec ratio is used instead.
        origSum = d.getGoodsPrice() + d.getOriginalSpecPrice();
        if (origSum > 0) {
            long disPart = d.getGoodsPrice() * unitPrice / origSum;
            d.setGoodsDisPrice(disPart);
            d.setSpecExtraPrice(unitPrice - disPart);
            return;
        }

        // With no price to take a ratio from, the whole unit price goes to goodsDisPrice.
        d.setGoodsDisPrice(unitPrice);
        d.setSpecExtraPrice(0);
    }

    /**
     * 设置明细的碰餐标记；新标记为定价商品时返回该明细优惠后总额，否则返回 0
     */
    private long applyCollisionDetailFields(ItemDisDetailData detail, CollisionGoodsConfig config) {
        // The joinCollision flag excludes this detail from later matches in matchOrderGoods and
        // forms part of the merge key.
        detail.setJoinCollision(true);
        detail.setNotCalcGoodsDis(true);
        detail.setDiscounted(true);
        detail.setCollisionGoodsId(config.getGoodsId());
        detail.setCollisionGoodsName(config.getGoodsName());
        detail.setCurrentGoodsPayAmt(detail.getGoodsTotalDisAmt());
        detail.setItemActivityPrice(detail.getGoodsDisPrice());

        if (detail.getGoodsPrice() > 0) {
            // Stores the discounted price as a percentage of the original with 2 decimals; e.g.
            // 800 against 1000 gives 80.00.
            detail.setGoodsCashierDiscount(
                    MathUtil.divide(detail.getGoodsDisPrice() * 100, detail.getGoodsPrice(), 2).doubleValue());
        }

        long fixedAmt = 0;
        // The fixed-price total counts a detail only when it is first marked, so it is never added
        // twice.
        if ("1".equals(config.getIsFixedPriceGoods()) && !detail.isFixedPriceGoods()) {
            detail.setFixedPriceGoods(true);
            fixedAmt = detail.getGoodsTotalDisAmt();
        }
        return fixedAmt;
    }

    /**
     * 对明细按指定数量拆分，返回拆出的指定数量部分
     */
    private ItemDisDetailData splitGoodsForCollision(OrderDisCalcRspData calcRspData,
                                                     ItemDisDetailData detail, double minusNums) {
        // Splits off minusNums units and returns that piece; the remainder stays in the response.
        ItemDetailSplitFactory factory = new ItemDetailSplitFactory(detail, minusNums);
        factory.replaceDetailData(calcRspData);
        return factory.getFixedNumData();
    }

    /**
     * 累计本轮定价商品金额到 fixedPriceTotalAmt
     */
    private void finalizeCollisionOrderAmt(OrderDisCalcRspData calcRspData,
                                           long collisionDisAmt,
                                           long fixedPriceDisAmt) {
        // Adds this round's fixed-price amount to the running order total.
        calcRspData.setFixedPriceTotalAmt(calcRspData.getFixedPriceTotalAmt() + fixedPriceDisAmt);
    }

    /**
     * 构建成功记录
     */
    private void buildSuccessItem(CollisionGoodsConfig config,
                                  long collisionDisAmt, int collisionCount,
                                  CollisionDisData CollisionDisData) {
        // One record is added per round, so a config that wins several rounds appears several
        // times in the success list.
        CollisionSuccessItem item = new CollisionSuccessItem();
        item.setCollisionGoodsId(config.getGoodsId());
        item.setCollisionGoodsName(config.getGoodsName());
        item.setCollisionCount(collisionCount);
        item.setCollisionDisAmt(collisionDisAmt);
        CollisionDisData.getSuccessList().add(item);
        CollisionDisData.setCollisionDisAmt(CollisionDisData.getCollisionDisAmt() + collisionDisAmt);
    }

    /**
     * 找出订单中没有匹配商品的关联组，构建待处理记录
     */
    private void buildPendingItem(CollisionGoodsConfig config,
                                  GoodsIndex goodsIndex,
                                  CollisionDisData CollisionDisData) {
        // Checks every relate group of a config against the final index for available goods.
        List<List<CollisionGoodsRelate>> relateGroupList = config.getRelateGroupList();
        if (CollectionUtil.isEmpty(relateGroupList)) {
            return;
        }

        List<Long> pendingIds = new ArrayList<>();
        String pendingType = null;

        for (List<CollisionGoodsRelate> relateGroup : relateGroupList) {
            boolean hasStock = false;
            for (CollisionGoodsRelate relate : relateGroup) {
                List<ItemDisDetailData> matched = matchOrderGoods(relate, goodsIndex);
                if (!CollectionUtil.isEmpty(matched)) {
                    hasStock = true;
                    break;
                }
            }
            // A group with no stock in any of its relates adds all of its range ids.
            if (!hasStock) {
                for (CollisionGoodsRelate relate : relateGroup) {
                    pendingIds.add(relate.getRangeId());
                    // The pending type is overwritten by each relate added, so the record carries
                    // the last one's range type.
                    pendingType = relate.getRangeType();
                }
            }
        }

        if (!pendingIds.isEmpty()) {
            CollisionPendingItem pending = new CollisionPendingItem();
            pending.setCollisionGoodsId(config.getGoodsId());
            pending.setCollisionGoodsName(config.getGoodsName());
            pending.setPendingRangeIds(pendingIds);
            pending.setPendingRangeType(pendingType);
            CollisionDisData.getPendingList().add(pending);
        }
    }
}
