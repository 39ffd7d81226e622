/*
 * Checkout screen that fills the order parameters and decides how payment proceeds, through the
 * hooks of BaseConfirmOrderActivity. In desk mode it requires an existing order and copies its
 * table and guest data. Otherwise it reads a remark and a pay code from the intent, and when a pay
 * code is present it creates the order automatically. After payment, backMainActivity either
 * resets the desk record or clears the cart and closes the earlier ordering screens.
 */
package com.talvatia.pay.saas.activity;

import android.text.TextUtils;

import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 去结算
 */
public class ConfirmOrderActivity extends BaseConfirmOrderActivity {
    /**
     * Loaded from the local table by the order's table id and later reloaded and reset in
     * backMainActivity.
     */
    private DeskInfoModel deskInfoModel;

    /**
     * 初始化下单参数
     */
    @Override
    void initOrderParam() {
        isDeskBusi = LoginCtrl.getInstance().getUserModel().isDeskBusi();
        if (isDeskBusi) {
            // Desk checkout cannot proceed without the order, so the screen closes immediately.
            if (delegate.orderModel == null) {
                AppInfoUtils.toast("数据有误！");
                finish();
                return;
            }
            orderParams.setMealOrder(true);
            orderParams.setTableTermName(delegate.orderModel.getDeskName());
            orderParams.setTableTalvatiaId(delegate.orderModel.getTableTalvatiaId());
            orderParams.setGuestsCount(delegate.orderModel.getGuestsCount());
            deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(delegate.orderModel.getTableTalvatiaId());
            binding.seatNumTv.setText("(" + delegate.orderModel.getGuestsCount() + "人)");
        } else {
            String remark = getIntent().getStringExtra(INTENT_KEY_REMARK);
            gotoPayCode = getIntent().getStringExtra(INTENT_PAY_CODE);
            if (!TextUtils.isEmpty(remark)) {
                orderParams.setUserMemo(remark);
            }
            orderParams.setMealOrder(false);

            orderParams.setPreOrder(false);
            if(!TextUtils.isEmpty(gotoPayCode)) {
                // Order creation is posted to run 100 ms later, so it starts after the current
                // setup has finished.
                binding.seatNumTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createOrder();
                    }
                }, 100);
            }
        }
    }

    @Override
    void backMainActivity() {
        //桌位版本清除数据
        if (isDeskBusi) {
            // The desk is reloaded from the database so that the reset starts from the saved
            // state.
            deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(orderParams.getTableTalvatiaId());
            // With auto-clear the desk goes to state "00"; otherwise it goes to "04".
            if (LoginCtrl.getInstance().getUserModel().isAutoClearDesk()) {
                deskInfoModel.setTableState("00");
            } else {
                deskInfoModel.setTableState("04");
            }

            // The order number is kept because it is zeroed below and the wait-clear message still
            // needs it.
            long tempOrderNo = deskInfoModel.getOrderNo();

            deskInfoModel.setOrderNo(0);
            deskInfoModel.setCurSeatNum(0);
            deskInfoModel.setOrderAmt(0);
            deskInfoModel.setIsPrintSettleList("0");
            deskInfoModel.setIsOrderLocked("0");
            SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);

            if (deskInfoModel.isWaitClear()) {
                // The number is restored only on the in-memory object, after the zeroed record has
                // been saved.
                deskInfoModel.setOrderNo(tempOrderNo);
                EventBus.getDefault().post(new ModelMessage<>(23, deskInfoModel));
            } else {
                ActivityManager.getInstance().removeActivity(OrderCartActivity.class);
            }
        } else {
            // Outside desk mode, the earlier ordering screens are closed and the cart is emptied.
            ActivityManager.getInstance().removeActivity(ConfirmDishsActivity.class);
            ActivityManager.getInstance().removeActivity(ProductListActivity.class);
            ShopCartManager.getInstance().clearProducts(false);
        }
        finish();
    }

    @Override
    void handlerOrder(boolean isFirst) {
        //桌位和非桌位处理支付的方式不一样
        if (isDeskBusi) {
            if (delegate == null)
                return;
            // Desk orders always take the add-meal path, with isFirst passed through.
            confirmAddHeavyMealOrder(delegate.orderModel, isFirst);
        } else {
            if (delegate != null && delegate.orderModel != null) {
                // The first pass goes to the member query, using the selected member tag or an
                // empty string; later passes go straight to payment.
                if (isFirst) {
                    QueryMemberActivity.toThere(this, delegate.orderModel, binding.selectMemberTv.getTag() == null ? "" : (String) binding.selectMemberTv.getTag());
                } else {
                    goPayOrder();
                }
            } else {
                // No order exists yet, so it is created first, with isFirst passed as the kitchen
                // flag.
                createOrder(isFirst);
            }
        }
    }
}
