package com.talvatia.pay.saas.manager;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.model.OrderModel;

/**
 * Brings an order's coupon discounts up to date: loads the order as the server now holds it and,
 * when refreshing, takes its JSON (lines, payments, coupons) into the given order and the local
 * store. The shared progress dialog is closed before the listener hears the answer.
 */
public class OrderCouponDisWork {
    private final OrderModel order;
    private final boolean isRefresh;

    public OrderCouponDisWork(OrderModel order, boolean isRefresh) {
        this.order = order;
        this.isRefresh = isRefresh;
    }

    public void onWork(OnDataListener listener) {
        DataManager.getInstance().getOrderInfo(order.getOrderNoStr(), true, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> status) {
                if (status.success && status.obj != null && isRefresh) {
                    order.setJson(status.obj.getJson());
                    SqliteProductManager.getInstance().saveOrUpdateOrder(order);
                }
                ActivityManager.getInstance().dismissDialog();
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }
}
