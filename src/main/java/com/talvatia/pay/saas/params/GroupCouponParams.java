/*
 * Holds the group-buy coupons attached to one order: the order number, a third-party order number,
 * a coupon version that starts at 1, a list of coupons to apply and a separate list of coupons to
 * remove. Each GroupCouponInfo entry is filled by one of two copyBean overloads, one for each
 * source type. Both overloads set the remaining count to the coupon quantity and keep the discount
 * id only for dishGroupType "0". equals, hashCode and getUuid all build an entry's identity from
 * the same six fields, so entries with matching ids, quantity and type count as the same coupon.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.jarmodel.GroupCouponDetailModel;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.model.DisDetailInfoModel;
import com.talvatia.saas.order.client.data.GroupPayDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 团购券
 */
public class GroupCouponParams {

    /**
     * 订单号
     */
    private long orderNo;
    /**
     * 第三方订单号
     */
    private String thirdOrderNo;
    /**
     * 团购券版本号
     */
    private int groupCouponVer = 1;
    /**
     * 团购券集合
     */
    private List<GroupCouponInfo> groupPayList = new ArrayList<>();
    /**
     * 需删除的团购券集合
     */
    private List<GroupCouponInfo> shouldDelGroupPayList = new ArrayList<>();

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    /**
     * Returns the live list, not a copy, so callers that add or remove entries change this
     * object's state directly.
     */
    public List<GroupCouponInfo> getGroupPayList() {
        return groupPayList;
    }

    /**
     * Replaces the default empty list outright; passing null leaves the field null and later
     * getGroupPayList callers will see null.
     */
    public void setGroupPayList(List<GroupCouponInfo> groupPayList) {
        this.groupPayList = groupPayList;
    }

    /**
     * Kept separate from groupPayList so that coupons marked for removal are not mixed with those
     * still applied; the returned list is the live field.
     */
    public List<GroupCouponInfo> getShouldDelGroupPayList() {
        return shouldDelGroupPayList;
    }

    public void setShouldDelGroupPayList(List<GroupCouponInfo> shouldDelGroupPayList) {
        this.shouldDelGroupPayList = shouldDelGroupPayList;
    }

    /**
     * Defaults to 1 when no setter is called.
     */
    public int getGroupCouponVer() {
        return groupCouponVer;
    }

    public void setGroupCouponVer(int groupCouponVer) {
        this.groupCouponVer = groupCouponVer;
    }

    /**
     * One coupon line. Amounts are longs, the quantity fields are ints, and hasNum tracks how many
     * of cashierDiscountNum remain unused.
     */
    public static class GroupCouponInfo {
        /**
         * 优惠id
         */
        private long cashierDiscountId;
        /**
         * 优惠名称(展示用)
         */
        private String cashierDiscountName;
        /**
         * 优惠的金额
         */
        private long cashierDiscountAmt;
        /**
         * 优惠数量
         */
        private int cashierDiscountNum;
        /**
         * 优惠类型
         */
        private int cashierDiscountType;
        /**
         * 原始金额（面值）
         */
        private long faceValue;
        /**
         * 实收金额
         */
        private long actualReceipts;
        /**
         * 多批次抵用券id
         */
        private String cashierCouponId = "";
        /**
         * 团购类型
         */
        private String groupPayType;
        /**
         * 第三方团购券编码
         */
        private String thirdCouponNo;
        /**
         * 团购券id对应美团验券接口获取
         */
        private long metuanCouponId;
        /**
         * 团购券对应的菜品id
         */
        private long goodsId;
        /**
         * 团购渠道
         */
        private String groupPayChannel;
        /**
         * 归属类型
         */
        private String dishGroupType;
        /**
         * 券码
         */
        private long couponNo = 0L;
        /**
         * 优惠券归属于优惠还是抵用券 判断使用
         */
        private long couponDiscountId;
        /**
         * 是否需要重新计算优惠券
         */
        private boolean updateCouponInfoDetail;
        /**
         * 优惠明细
         */
        private List<DisDetailInfoModel> disList = new ArrayList<>();
        /**
         * 剩余可用数量
         */
        public int hasNum = 0;
        /**
         * 优惠名称显示字段
         */
        private String disMemo;

        /**
         * Cached identity string that getUuid builds lazily; stays null until getUuid or setUuid
         * is first called.
         */
        private String uuid;

        public String getDisMemo() {
            return disMemo;
        }

        public void setDisMemo(String disMemo) {
            this.disMemo = disMemo;
        }

        /**
         * A non-null value set here is returned as-is by getUuid and is never rebuilt from the
         * fields afterwards.
         */
        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        /**
         * hasNum is also a public field, so it can be changed without this setter; isOver reads
         * the field directly.
         */
        public int getHasNum() {
            return hasNum;
        }

        public void setHasNum(int hasNum) {
            this.hasNum = hasNum;
        }

        public long getCouponNo() {
            return couponNo;
        }

        public void setCouponNo(long couponNo) {
            this.couponNo = couponNo;
        }

        /**
         * 优惠id
         */
        public long getCashierDiscountId() {
            return cashierDiscountId;
        }

        /**
         * 优惠id
         */
        public void setCashierDiscountId(long cashierDiscountId) {
            this.cashierDiscountId = cashierDiscountId;
        }

        /**
         * 优惠名称(展示用)
         */
        public String getCashierDiscountName() {
            return cashierDiscountName;
        }

        /**
         * 优惠名称(展示用)
         */
        public void setCashierDiscountName(String cashierDiscountName) {
            this.cashierDiscountName = cashierDiscountName;
        }

        /**
         * 优惠的金额
         */
        public long getCashierDiscountAmt() {
            return cashierDiscountAmt;
        }

        /**
         * 优惠的金额
         */
        public void setCashierDiscountAmt(long cashierDiscountAmt) {
            this.cashierDiscountAmt = cashierDiscountAmt;
        }

        /**
         * 优惠数量
         */
        public int getCashierDiscountNum() {
            return cashierDiscountNum;
        }

        /**
         * 优惠数量
         */
        public void setCashierDiscountNum(int cashierDiscountNum) {
            this.cashierDiscountNum = cashierDiscountNum;
        }

        /**
         * 原始金额（面值）
         */
        public long getFaceValue() {
            return faceValue;
        }

        /**
         * 原始金额（面值）
         */
        public void setFaceValue(long faceValue) {
            this.faceValue = faceValue;
        }

        /**
         * 实收金额
         */
        public long getActualReceipts() {
            return actualReceipts;
        }

        /**
         * 实收金额
         */
        public void setActualReceipts(long actualReceipts) {
            this.actualReceipts = actualReceipts;
        }

        /**
         * 多批次抵用券id
         */
        public String getCashierCouponId() {
            return cashierCouponId;
        }

        /**
         * 多批次抵用券id
         */
        public void setCashierCouponId(String cashierCouponId) {
            this.cashierCouponId = cashierCouponId;
        }

        /**
         * 优惠类型
         */
        public int getCashierDiscountType() {
            return cashierDiscountType;
        }

        /**
         * 优惠类型
         */
        public void setCashierDiscountType(int cashierDiscountType) {
            this.cashierDiscountType = cashierDiscountType;
        }

        /**
         * 团购类型
         */
        public String getGroupPayType() {
            return groupPayType;
        }

        /**
         * 团购类型
         */
        public void setGroupPayType(String groupPayType) {
            this.groupPayType = groupPayType;
        }

        /**
         * 第三方团购券编码
         */
        public String getThirdCouponNo() {
            return thirdCouponNo;
        }

        /**
         * 第三方团购券编码
         */
        public void setThirdCouponNo(String thirdCouponNo) {
            this.thirdCouponNo = thirdCouponNo;
        }

        /**
         * 团购渠道
         */
        public String getGroupPayChannel() {
            return groupPayChannel;
        }

        /**
         * 团购渠道
         */
        public void setGroupPayChannel(String groupPayChannel) {
            this.groupPayChannel = groupPayChannel;
        }

        public long getMetuanCouponId() {
            return metuanCouponId;
        }

        public void setMetuanCouponId(long metuanCouponId) {
            this.metuanCouponId = metuanCouponId;
        }

        public long getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(long goodsId) {
            this.goodsId = goodsId;
        }

        public String getDishGroupType() {
            return dishGroupType;
        }

        public void setDishGroupType(String dishGroupType) {
            this.dishGroupType = dishGroupType;
        }

        public long getCouponDiscountId() {
            return couponDiscountId;
        }

        public void setCouponDiscountId(long couponDiscountId) {
            this.couponDiscountId = couponDiscountId;
        }

        public boolean isUpdateCouponInfoDetail() {
            return updateCouponInfoDetail;
        }

        public void setUpdateCouponInfoDetail(boolean updateCouponInfoDetail) {
            this.updateCouponInfoDetail = updateCouponInfoDetail;
        }

        public List<DisDetailInfoModel> getDisList() {
            return disList;
        }

        public void setDisList(List<DisDetailInfoModel> disList) {
            this.disList = disList;
        }

        /**
         * Only an exact zero counts as used up; a negative remaining count returns false.
         */
        public boolean isOver() {
            //剩余数量为0即已用完
            return hasNum == 0;
        }

        public boolean isCouponProduct() {
            // Putting the literal first means a null dishGroupType returns false instead of
            // throwing.
            return "2".equals(dishGroupType);
        }

        public boolean isThirdCoupon() {
            // True when the channel string is one of the entries in
            // ProductConst.GroupPayChannel.THIRD_COUPON_LIST.
            return ProductConst.GroupPayChannel.THIRD_COUPON_LIST.contains(groupPayChannel);
        }

        /**
         * Identity uses only cashierDiscountId, cashierDiscountNum, goodsId, couponDiscountId,
         * cashierCouponId and groupPayType. Amounts, names, channel, couponNo, hasNum and disList
         * are ignored, so two entries with different face values or coupon numbers are still equal
         * when these six match.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            GroupCouponInfo that = (GroupCouponInfo) o;
            return cashierDiscountId == that.cashierDiscountId
                    && cashierDiscountNum == that.cashierDiscountNum
                    && goodsId == that.goodsId
                    && couponDiscountId == that.couponDiscountId
                    && Objects.equals(cashierCouponId, that.cashierCouponId)
                    && Objects.equals(groupPayType, that.groupPayType);
        }

        /**
         * Hashes exactly the fields equals compares, which keeps equal entries in the same hash
         * bucket; a field added to one method must be added to the other.
         */
        @Override
        public int hashCode() {
            return Objects.hash(cashierDiscountId, cashierDiscountNum, cashierCouponId, groupPayType, goodsId,
                    couponDiscountId);
        }

        public String getUuid() {
            if (uuid == null) {
                // Concatenates the same six identity fields with no separator. For example,
                // discount id 12, quantity 3, coupon id "", groupPayType null, goods id 5 and
                // couponDiscountId 0 give "123null50". The result is cached, so later field
                // changes, including a copyBean call, do not alter it.
                uuid = "" + cashierDiscountId + cashierDiscountNum + cashierCouponId + groupPayType + goodsId + couponDiscountId;
            }
            return uuid;
        }

        /**
         * Fills this entry from a GroupPayDetail. Unlike the GroupPayModel overload, it does not
         * set groupPayType, so that field keeps whatever value it already had.
         */
        public void copyBean(GroupPayDetail detail) {
            // The display memo is computed from the whole detail by GroupCouponDetailModel rather
            // than read from a single getter.
            this.disMemo = GroupCouponDetailModel.getDisMemo(detail);
            // The detail's disId becomes cashierDiscountId, though it may be zeroed below
            // depending on dishGroupType.
            this.cashierDiscountId = detail.getDisId();
            this.cashierDiscountName = detail.getCashierDiscountName();
            // The source quantity is narrowed to int by the cast.
            this.cashierDiscountNum = (int) detail.getCashierDiscountNum();
            // Resets the remaining count to the full quantity, so a freshly copied coupon is never
            // reported as used up unless its quantity is 0.
            this.hasNum = cashierDiscountNum;
            this.faceValue = detail.getFaceValue();
            this.actualReceipts = detail.getActualReceipts();
            this.cashierCouponId = detail.getCashierCouponId();
            this.cashierDiscountAmt = detail.getCashierDiscountAmt();
            this.groupPayChannel = detail.getGroupPayChannel();
            this.metuanCouponId = detail.getMetuanCouponId();
            this.goodsId = detail.getGoodsId();
            this.dishGroupType = detail.getDishGroupType();
            this.couponDiscountId = detail.getCouponDiscountId();
            // Must run after both dishGroupType and cashierDiscountId are assigned. Any type other
            // than "0", including null, clears the discount id. For example, type "2" with disId
            // 88 stores 0, which also changes equals, hashCode and an uncached uuid.
            if (!"0".equals(dishGroupType)) {
                cashierDiscountId = 0;
            }
            this.couponNo = detail.getCouponNo();
        }

        /**
         * Same mapping as the GroupPayDetail overload, except that groupPayType is copied and
         * disMemo is read directly from the model.
         */
        public void copyBean(GroupPayModel detail) {
            this.disMemo = detail.getDisMemo();
            this.groupPayType = detail.getGroupPayType();
            this.cashierDiscountId = detail.getCashierDiscountId();
            this.cashierDiscountName = detail.getCashierDiscountName();
            this.cashierDiscountNum = detail.getCashierDiscountNum();
            // Remaining count starts equal to the copied quantity, just as in the other overload.
            this.hasNum = cashierDiscountNum;
            this.faceValue = detail.getFaceValue();
            this.actualReceipts = detail.getActualReceipts();
            this.cashierCouponId = detail.getCashierCouponId();
            this.cashierDiscountAmt = detail.getCashierDiscountAmt();
            this.groupPayChannel = detail.getGroupPayChannel();
            this.metuanCouponId = detail.getMetuanCouponId();
            this.goodsId = detail.getGoodsId();
            this.dishGroupType = detail.getDishGroupType();
            this.couponDiscountId = detail.getCouponDiscountId();
            // Applies the same rule as the other overload, keeping the discount id only for type
            // "0" so entries from either source compare consistently.
            if (!"0".equals(dishGroupType)) {
                cashierDiscountId = 0;
            }
            this.couponNo = detail.getCouponNo();

        }
    }
}
