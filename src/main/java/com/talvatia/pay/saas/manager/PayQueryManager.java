package com.talvatia.pay.saas.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.dialog.ScanMemberDialog;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;

/**
 * The wait for the payment of the checkout's order: startQuery asks the server for the order every
 * few seconds until it is paid (by a scanned code here, or outside the app, as the card-payment
 * POS app pays it), and then tells the listener.
 */
public class PayQueryManager {
    private static final PayQueryManager INSTANCE = new PayQueryManager();
    private static final long QUERY_SPACE = 3000;

    public interface OnPayQueryListener {
        void onPaySuccess(OrderModel orderModel);

        void onSendQueryRsp(boolean isSend, String orderNo);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable queryTask = this::query;
    private volatile boolean querying;
    private OrderModel model;
    private ScanMemberDialog vipDialog;
    private OnPayQueryListener listener;

    public static PayQueryManager getInstance() {
        return INSTANCE;
    }

    /** The order waited for, and the member dialog shown for it, if any. */
    public void setModel(OrderModel model, Activity activity, ScanMemberDialog vipDialog) {
        this.model = model;
        this.vipDialog = vipDialog;
    }

    public void setOnPayQueryListener(OnPayQueryListener listener) {
        this.listener = listener;
    }

    public ScanMemberDialog getVipDialog() {
        return vipDialog;
    }

    public void startQuery() {
        querying = true;
        handler.removeCallbacks(queryTask);
        handler.postDelayed(queryTask, QUERY_SPACE);
    }

    public void stopQuery() {
        querying = false;
        handler.removeCallbacks(queryTask);
    }

    /** Stops waiting and forgets the order. */
    public void exitQueryState() {
        stopQuery();
        model = null;
        vipDialog = null;
        listener = null;
    }

    private void query() {
        final OrderModel order = model;
        if (!querying || order == null) {
            return;
        }
        DataManager.getInstance().getOrderInfo(String.valueOf(order.getOrderNo()), false, status -> {
            if (!querying || order != model) {
                return;
            }
            if (status.success && DataConstants.OrderStatus.canRefundStates.contains(status.obj.getOrderState())) {
                paid(status.obj);
            } else {
                handler.postDelayed(queryTask, QUERY_SPACE);
            }
        });
    }

    /** Pays the order with the customer's pay code. */
    public void onScannerResult(String payCode) {
        final OrderModel order = model;
        if (order == null) {
            return;
        }
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().payOrder("scte", order, payCode, status -> {
            ActivityManager.getInstance().dismissDialog();
            if (status.success) {
                paid(status.obj);
            } else {
                AppInfoUtils.toast(status.msg);
            }
        });
    }

    private void paid(OrderModel order) {
        stopQuery();
        if (listener != null) {
            listener.onPaySuccess(order);
        }
    }
}
