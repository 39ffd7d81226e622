/*
 * Describes the OrderModel entity to ObjectBox: its names, numeric entity ID, key property, cursor
 * factory and one Property per persisted field. Each Property pairs an ordinal, its position in
 * __ALL_PROPERTIES, with a stable property ID; OrderModelCursor reads those IDs to tag values when
 * writing. The interface methods at the end return these static constants to the library, and
 * OrderModelIdGetter supplies the orderNo key to both the library and the cursor.
 */
package com.talvatia.pay.saas.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

/**
 * ObjectBox JavaClass-based typesafe Properties.
 *
 */
public final class OrderModel_ implements EntityInfo<OrderModel> {

    /**
     * Name used for the entity inside the database; getDbName returns it.
     */
    public static final String __DB_NAME = "OrderModel";

    /**
     * Numeric entity ID 1, returned by getEntityId.
     */
    public static final int __ENTITY_ID = 1;

    public static final String __ENTITY_NAME = "OrderModel";

    public static final Class<OrderModel> __ENTITY_CLASS = OrderModel.class;

    /**
     * Shared cursor factory; every cursor opened for this entity comes from here.
     */
    public static final CursorFactory<OrderModel> __CURSOR_FACTORY = new OrderModelCursor.Factory();

    /**
     * Shared ID getter reading orderNo, used by getIdGetter and by OrderModelCursor.ID_GETTER.
     */
    static final OrderModelIdGetter __ID_GETTER = new OrderModelIdGetter();

    /**
     * Must be declared before the Property fields: statics initialize in text order, so a Property
     * built earlier would receive null as its entity.
     */
    public final static OrderModel_ __INSTANCE = new OrderModel_();

    /**
     * The arguments are entity info, ordinal, property ID, Java type, field name, an ID flag and
     * the database name. orderNo has ordinal 0 and property ID 1, and true marks it as the key;
     * OrderModelCursor passes it as the put key.
     */
    public final static Property<OrderModel> orderNo = new Property<>(__INSTANCE, 0, 1, long.class, "orderNo", true, "orderNo");

    /**
     * Ordinal 1 but property ID 47; ordinals follow the array order while IDs are independent, so
     * the cursor uses 47, not 1.
     */
    public final static Property<OrderModel> parentOrderNo = new Property<>(__INSTANCE, 1, 47, String.class, "parentOrderNo");

    public final static Property<OrderModel> isMainOrder = new Property<>(__INSTANCE, 2, 48, String.class, "isMainOrder");

    /**
     * long properties such as shopId take a long slot in the cursor's collect calls.
     */
    public final static Property<OrderModel> shopId = new Property<>(__INSTANCE, 3, 2, long.class, "shopId");

    public final static Property<OrderModel> tmTalvatiaId = new Property<>(__INSTANCE, 4, 3, String.class, "tmTalvatiaId");

    public final static Property<OrderModel> termName = new Property<>(__INSTANCE, 5, 4, String.class, "termName");

    public final static Property<OrderModel> orderType = new Property<>(__INSTANCE, 6, 5, String.class, "orderType");

    public final static Property<OrderModel> orderAmt = new Property<>(__INSTANCE, 7, 6, long.class, "orderAmt");

    public final static Property<OrderModel> orderDisAmt = new Property<>(__INSTANCE, 8, 7, long.class, "orderDisAmt");

    public final static Property<OrderModel> payAmt = new Property<>(__INSTANCE, 9, 8, long.class, "payAmt");

    public final static Property<OrderModel> guestsCount = new Property<>(__INSTANCE, 10, 9, long.class, "guestsCount");

    public final static Property<OrderModel> userMemo = new Property<>(__INSTANCE, 11, 10, String.class, "userMemo");

    public final static Property<OrderModel> isAccountOrder = new Property<>(__INSTANCE, 12, 39, String.class, "isAccountOrder");

    public final static Property<OrderModel> mealCode = new Property<>(__INSTANCE, 13, 11, String.class, "mealCode");

    public final static Property<OrderModel> discountType = new Property<>(__INSTANCE, 14, 12, String.class, "discountType");

    public final static Property<OrderModel> discountTypeExtra = new Property<>(__INSTANCE, 15, 40, String.class, "discountTypeExtra");

    public final static Property<OrderModel> couponAmt = new Property<>(__INSTANCE, 16, 13, long.class, "couponAmt");

    public final static Property<OrderModel> memberDayDisAmt = new Property<>(__INSTANCE, 17, 41, long.class, "memberDayDisAmt");

    public final static Property<OrderModel> integralDeductionAmt = new Property<>(__INSTANCE, 18, 14, long.class, "integralDeductionAmt");

    public final static Property<OrderModel> expressAmt = new Property<>(__INSTANCE, 19, 15, long.class, "expressAmt");

    public final static Property<OrderModel> fullMinusAmt = new Property<>(__INSTANCE, 20, 16, long.class, "fullMinusAmt");

    public final static Property<OrderModel> integral = new Property<>(__INSTANCE, 21, 17, long.class, "integral");

    /**
     * Date type; OrderModelCursor stores it as epoch milliseconds in a long slot.
     */
    public final static Property<OrderModel> crtTm = new Property<>(__INSTANCE, 22, 18, Date.class, "crtTm");

    /**
     * recUpdTm is a String, while recUpdTmDate just below is a separate Date property with its own
     * ID 36.
     */
    public final static Property<OrderModel> recUpdTm = new Property<>(__INSTANCE, 23, 20, String.class, "recUpdTm");

    public final static Property<OrderModel> recUpdTmDate = new Property<>(__INSTANCE, 24, 36, Date.class, "recUpdTmDate");

    public final static Property<OrderModel> payTm = new Property<>(__INSTANCE, 25, 35, String.class, "payTm");

    public final static Property<OrderModel> finshTm = new Property<>(__INSTANCE, 26, 19, String.class, "finshTm");

    public final static Property<OrderModel> payDeadlineTm = new Property<>(__INSTANCE, 27, 21, String.class, "payDeadlineTm");

    public final static Property<OrderModel> cashierDisAmt = new Property<>(__INSTANCE, 28, 22, long.class, "cashierDisAmt");

    public final static Property<OrderModel> cashierId = new Property<>(__INSTANCE, 29, 23, String.class, "cashierId");

    public final static Property<OrderModel> channelType = new Property<>(__INSTANCE, 30, 24, String.class, "channelType");

    public final static Property<OrderModel> orderState = new Property<>(__INSTANCE, 31, 25, String.class, "orderState");

    public final static Property<OrderModel> expressState = new Property<>(__INSTANCE, 32, 26, String.class, "expressState");

    public final static Property<OrderModel> payType = new Property<>(__INSTANCE, 33, 27, String.class, "payType");

    public final static Property<OrderModel> mchntExpressCost = new Property<>(__INSTANCE, 34, 28, long.class, "mchntExpressCost");

    public final static Property<OrderModel> orderCancelReason = new Property<>(__INSTANCE, 35, 29, String.class, "orderCancelReason");

    public final static Property<OrderModel> orderSelfDeliveryPoint = new Property<>(__INSTANCE, 36, 44, String.class, "orderSelfDeliveryPoint");

    public final static Property<OrderModel> isMealOrder = new Property<>(__INSTANCE, 37, 30, String.class, "isMealOrder");

    /**
     * boolean property; the cursor writes it as 1 or 0 in an int slot.
     */
    public final static Property<OrderModel> pendingOrder = new Property<>(__INSTANCE, 38, 31, boolean.class, "pendingOrder");

    public final static Property<OrderModel> notConfirmDishCount = new Property<>(__INSTANCE, 39, 37, long.class, "notConfirmDishCount");

    public final static Property<OrderModel> commentState = new Property<>(__INSTANCE, 40, 38, String.class, "commentState");

    public final static Property<OrderModel> json = new Property<>(__INSTANCE, 41, 32, String.class, "json");

    public final static Property<OrderModel> wipeZeroAmt = new Property<>(__INSTANCE, 42, 46, long.class, "wipeZeroAmt");

    public final static Property<OrderModel> invoiceState = new Property<>(__INSTANCE, 43, 33, String.class, "invoiceState");

    public final static Property<OrderModel> invoiceAmt = new Property<>(__INSTANCE, 44, 34, long.class, "invoiceAmt");

    public final static Property<OrderModel> thirdIsBaskets = new Property<>(__INSTANCE, 45, 43, String.class, "thirdIsBaskets");

    /**
     * Holds all 46 properties in ordinal order from 0 to 45. A new property needs both an ordinal
     * matching its position here and an entry here, because the two must agree.
     */
    @SuppressWarnings("unchecked")
    public final static Property<OrderModel>[] __ALL_PROPERTIES = new Property[]{
        orderNo,
        parentOrderNo,
        isMainOrder,
        shopId,
        tmTalvatiaId,
        termName,
        orderType,
        orderAmt,
        orderDisAmt,
        payAmt,
        guestsCount,
        userMemo,
        isAccountOrder,
        mealCode,
        discountType,
        discountTypeExtra,
        couponAmt,
        memberDayDisAmt,
        integralDeductionAmt,
        expressAmt,
        fullMinusAmt,
        integral,
        crtTm,
        recUpdTm,
        recUpdTmDate,
        payTm,
        finshTm,
        payDeadlineTm,
        cashierDisAmt,
        cashierId,
        channelType,
        orderState,
        expressState,
        payType,
        mchntExpressCost,
        orderCancelReason,
        orderSelfDeliveryPoint,
        isMealOrder,
        pendingOrder,
        notConfirmDishCount,
        commentState,
        json,
        wipeZeroAmt,
        invoiceState,
        invoiceAmt,
        thirdIsBaskets
    };

    /**
     * Points at orderNo, the only property constructed with the ID flag set.
     */
    public final static Property<OrderModel> __ID_PROPERTY = orderNo;

    @Override
    public Class<OrderModel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public CursorFactory<OrderModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<OrderModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<OrderModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Returns the shared array itself, so a caller that writes into it would change the schema
     * seen by everyone.
     */
    @Override
    public Property<OrderModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }


    /**
     * Returns orderNo as the entity's ID; a value of 0 is what the cursor passes for an unsaved
     * order.
     */
    static final class OrderModelIdGetter implements IdGetter<OrderModel> {
        @Override
        public long getId(OrderModel object) {
            return object.getOrderNo();
        }
    }

}
