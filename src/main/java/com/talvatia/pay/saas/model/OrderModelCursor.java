/*
 * Maps OrderModel objects onto ObjectBox's native write calls so that orders can be stored and
 * looked up by order number. The put method reads each getter and groups the values into several
 * collect calls on the shared native cursor handle, tagging each value with the property ID taken
 * from OrderModel_. The first call opens the write with PUT_FLAG_FIRST, the middle calls pass 0,
 * and the last call passes the key and PUT_FLAG_COMPLETE. The nested Factory lets the store build
 * this cursor from the entity info without knowing the class.
 */
package com.talvatia.pay.saas.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

/**
 * Cursor for OrderModel; each instance wraps a native cursor handle bound to one transaction, so
 * it must be used only inside that transaction.
 */
public final class OrderModelCursor extends Cursor<OrderModel> {
    /**
     * Reads orderNo, the key property, and backs getId so both this cursor and OrderModel_ resolve
     * IDs the same way.
     */
    private static final OrderModel_.OrderModelIdGetter ID_GETTER = OrderModel_.__ID_GETTER;

    /**
     * Each constant copies the stable property ID from OrderModel_, not its ordinal; for
     * parentOrderNo that is 47, while its ordinal is 1. Put tags every value with these numbers,
     * so changing an ID in OrderModel_ changes where values land in stored data.
     */
    private static final int __ID_parentOrderNo = OrderModel_.parentOrderNo.id;
    private static final int __ID_isMainOrder = OrderModel_.isMainOrder.id;
    private static final int __ID_tmTalvatiaId = OrderModel_.tmTalvatiaId.id;
    private static final int __ID_termName = OrderModel_.termName.id;
    private static final int __ID_orderType = OrderModel_.orderType.id;
    private static final int __ID_userMemo = OrderModel_.userMemo.id;
    private static final int __ID_isAccountOrder = OrderModel_.isAccountOrder.id;
    private static final int __ID_mealCode = OrderModel_.mealCode.id;
    private static final int __ID_discountType = OrderModel_.discountType.id;
    private static final int __ID_discountTypeExtra = OrderModel_.discountTypeExtra.id;
    private static final int __ID_recUpdTm = OrderModel_.recUpdTm.id;
    private static final int __ID_payTm = OrderModel_.payTm.id;
    private static final int __ID_finshTm = OrderModel_.finshTm.id;
    private static final int __ID_payDeadlineTm = OrderModel_.payDeadlineTm.id;
    private static final int __ID_cashierId = OrderModel_.cashierId.id;
    private static final int __ID_channelType = OrderModel_.channelType.id;
    private static final int __ID_orderState = OrderModel_.orderState.id;
    private static final int __ID_expressState = OrderModel_.expressState.id;
    private static final int __ID_payType = OrderModel_.payType.id;
    private static final int __ID_orderCancelReason = OrderModel_.orderCancelReason.id;
    private static final int __ID_orderSelfDeliveryPoint = OrderModel_.orderSelfDeliveryPoint.id;
    private static final int __ID_isMealOrder = OrderModel_.isMealOrder.id;
    private static final int __ID_commentState = OrderModel_.commentState.id;
    private static final int __ID_json = OrderModel_.json.id;
    private static final int __ID_invoiceState = OrderModel_.invoiceState.id;
    private static final int __ID_thirdIsBaskets = OrderModel_.thirdIsBaskets.id;
    private static final int __ID_recUpdTmDate = OrderModel_.recUpdTmDate.id;
    private static final int __ID_shopId = OrderModel_.shopId.id;
    private static final int __ID_orderAmt = OrderModel_.orderAmt.id;
    private static final int __ID_orderDisAmt = OrderModel_.orderDisAmt.id;
    private static final int __ID_payAmt = OrderModel_.payAmt.id;
    private static final int __ID_guestsCount = OrderModel_.guestsCount.id;
    private static final int __ID_couponAmt = OrderModel_.couponAmt.id;
    private static final int __ID_memberDayDisAmt = OrderModel_.memberDayDisAmt.id;
    private static final int __ID_integralDeductionAmt = OrderModel_.integralDeductionAmt.id;
    private static final int __ID_expressAmt = OrderModel_.expressAmt.id;
    private static final int __ID_fullMinusAmt = OrderModel_.fullMinusAmt.id;
    private static final int __ID_integral = OrderModel_.integral.id;
    private static final int __ID_cashierDisAmt = OrderModel_.cashierDisAmt.id;
    private static final int __ID_mchntExpressCost = OrderModel_.mchntExpressCost.id;
    private static final int __ID_notConfirmDishCount = OrderModel_.notConfirmDishCount.id;
    private static final int __ID_wipeZeroAmt = OrderModel_.wipeZeroAmt.id;
    private static final int __ID_invoiceAmt = OrderModel_.invoiceAmt.id;
    private static final int __ID_pendingOrder = OrderModel_.pendingOrder.id;
    private static final int __ID_crtTm = OrderModel_.crtTm.id;

    /**
     * Binds to OrderModel_.__INSTANCE so the base Cursor knows the entity's schema; Factory calls
     * this constructor when the store opens a cursor.
     */
    public OrderModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OrderModel_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(OrderModel entity) {
        // Delegates to the shared ID getter, which returns orderNo.
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(OrderModel entity) {
        // For every nullable value the slot ID becomes 0 when the value is null, and the native
        // side skips a slot with ID 0; a null parentOrderNo is therefore left unwritten rather
        // than stored as an empty string.
        String parentOrderNo = entity.getParentOrderNo();
        int __id47 = parentOrderNo != null ? __ID_parentOrderNo : 0;
        String isMainOrder = entity.getIsMainOrder();
        int __id48 = isMainOrder != null ? __ID_isMainOrder : 0;
        String tmTalvatiaId = entity.getTmTalvatiaId();
        int __id3 = tmTalvatiaId != null ? __ID_tmTalvatiaId : 0;
        String termName = entity.getTermName();
        int __id4 = termName != null ? __ID_termName : 0;
        // PUT_FLAG_FIRST must go on the first collect call of the write; the four string slots
        // here hold parentOrderNo (47), isMainOrder (48), tmTalvatiaId (3) and termName (4).
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id47, parentOrderNo, __id48, isMainOrder, __id3, tmTalvatiaId, __id4, termName);

        String orderType = entity.getOrderType();
        int __id5 = orderType != null ? __ID_orderType : 0;
        String userMemo = entity.getUserMemo();
        int __id10 = userMemo != null ? __ID_userMemo : 0;
        String isAccountOrder = entity.getIsAccountOrder();
        int __id39 = isAccountOrder != null ? __ID_isAccountOrder : 0;
        String mealCode = entity.getMealCode();
        int __id11 = mealCode != null ? __ID_mealCode : 0;
        // Middle calls pass 0 flags, so they only add values to the write that is already open.
        collect400000(cursor, 0, 0,
                __id5, orderType, __id10, userMemo, __id39, isAccountOrder, __id11, mealCode);

        String discountType = entity.getDiscountType();
        int __id12 = discountType != null ? __ID_discountType : 0;
        String discountTypeExtra = entity.getDiscountTypeExtra();
        int __id40 = discountTypeExtra != null ? __ID_discountTypeExtra : 0;
        String recUpdTm = entity.getRecUpdTm();
        int __id20 = recUpdTm != null ? __ID_recUpdTm : 0;
        String payTm = entity.getPayTm();
        int __id35 = payTm != null ? __ID_payTm : 0;
        collect400000(cursor, 0, 0,
                __id12, discountType, __id40, discountTypeExtra, __id20, recUpdTm, __id35, payTm);

        String finshTm = entity.getFinshTm();
        int __id19 = finshTm != null ? __ID_finshTm : 0;
        String payDeadlineTm = entity.getPayDeadlineTm();
        int __id21 = payDeadlineTm != null ? __ID_payDeadlineTm : 0;
        String cashierId = entity.getCashierId();
        int __id23 = cashierId != null ? __ID_cashierId : 0;
        String channelType = entity.getChannelType();
        int __id24 = channelType != null ? __ID_channelType : 0;
        collect400000(cursor, 0, 0,
                __id19, finshTm, __id21, payDeadlineTm, __id23, cashierId, __id24, channelType);

        String orderState = entity.getOrderState();
        int __id25 = orderState != null ? __ID_orderState : 0;
        String expressState = entity.getExpressState();
        int __id26 = expressState != null ? __ID_expressState : 0;
        String payType = entity.getPayType();
        int __id27 = payType != null ? __ID_payType : 0;
        String orderCancelReason = entity.getOrderCancelReason();
        int __id29 = orderCancelReason != null ? __ID_orderCancelReason : 0;
        collect400000(cursor, 0, 0,
                __id25, orderState, __id26, expressState, __id27, payType, __id29, orderCancelReason);

        String orderSelfDeliveryPoint = entity.getOrderSelfDeliveryPoint();
        int __id44 = orderSelfDeliveryPoint != null ? __ID_orderSelfDeliveryPoint : 0;
        String isMealOrder = entity.getIsMealOrder();
        int __id30 = isMealOrder != null ? __ID_isMealOrder : 0;
        String commentState = entity.getCommentState();
        int __id38 = commentState != null ? __ID_commentState : 0;
        String json = entity.getJson();
        int __id32 = json != null ? __ID_json : 0;
        collect400000(cursor, 0, 0,
                __id44, orderSelfDeliveryPoint, __id30, isMealOrder, __id38, commentState, __id32, json);

        String invoiceState = entity.getInvoiceState();
        int __id33 = invoiceState != null ? __ID_invoiceState : 0;
        String thirdIsBaskets = entity.getThirdIsBaskets();
        int __id43 = thirdIsBaskets != null ? __ID_thirdIsBaskets : 0;
        // The slots of this call are laid out as string pairs, then a null byte-array pair, then
        // three long pairs, then int, float and double pairs. Only two string slots are used here.
        // The boolean pendingOrder goes into an int slot as 1 or 0, so true is stored as 1.
        collect313311(cursor, 0, 0,
                __id33, invoiceState, __id43, thirdIsBaskets, 0, null, 0, null,
                __ID_shopId, entity.getShopId(), __ID_orderAmt, entity.getOrderAmt(), __ID_orderDisAmt, entity.getOrderDisAmt(),
                __ID_pendingOrder, entity.isPendingOrder() ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The remaining long amounts go three per call, because each collect313311 has three long
        // slots; the unused string, int, float and double slots are passed as ID 0 with empty
        // values.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_payAmt, entity.getPayAmt(), __ID_guestsCount, entity.getGuestsCount(), __ID_couponAmt, entity.getCouponAmt(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_memberDayDisAmt, entity.getMemberDayDisAmt(), __ID_integralDeductionAmt, entity.getIntegralDeductionAmt(), __ID_expressAmt, entity.getExpressAmt(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_fullMinusAmt, entity.getFullMinusAmt(), __ID_integral, entity.getIntegral(), __ID_cashierDisAmt, entity.getCashierDisAmt(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_mchntExpressCost, entity.getMchntExpressCost(), __ID_notConfirmDishCount, entity.getNotConfirmDishCount(), __ID_wipeZeroAmt, entity.getWipeZeroAmt(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

        // Dates are written as epoch milliseconds from getTime(). A null date gets slot ID 0, and
        // the conditional value guard keeps getTime() from being called on it.
        Date crtTm = entity.getCrtTm();
        int __id18 = crtTm != null ? __ID_crtTm : 0;
        Date recUpdTmDate = entity.getRecUpdTmDate();
        int __id36 = recUpdTmDate != null ? __ID_recUpdTmDate : 0;
        // The closing call passes orderNo as the key and PUT_FLAG_COMPLETE to finish the write.
        // Its long slots carry invoiceAmt (34), crtTm (18) and recUpdTmDate (36), with the fourth
        // unused. It returns the ID under which the object was stored, which in ObjectBox is a new
        // ID when the key passed is 0.
        long __assignedId = collect004000(cursor, entity.getOrderNo(), PUT_FLAG_COMPLETE,
                __ID_invoiceAmt, entity.getInvoiceAmt(), __id18, __id18 != 0 ? crtTm.getTime() : 0, __id36, __id36 != 0 ? recUpdTmDate.getTime() : 0, 0, 0);
        // Writes the stored ID back into the entity, so a later put of the same object targets the
        // same record instead of inserting another one.
        entity.setOrderNo(__assignedId);
        return __assignedId;
    }

    /**
     * A single instance is held in OrderModel_.__CURSOR_FACTORY; the store calls createCursor with
     * its own transaction and native handle.
     */
    static final class Factory implements CursorFactory<OrderModel> {
        @Override
        public Cursor<OrderModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new OrderModelCursor(tx, cursor, boxStore);
        }
    }
}
