package com.talvatia.pay.saas.activity;

import android.content.Intent;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.OrderModel;

/**
 * The selected dishes. A shop's order goes on to checkout with the remark; a table's dishes go to
 * the kitchen at once, as a new order or added to the order the table already has, and the table
 * is then dining.
 */
public class ConfirmDishsActivity extends BaseConfirmDishsActivity {
    @Override
    void inint() {
        goBillTv.setText(isDeskBusi ? "下单" : "去结算");
    }

    @Override
    void goAddDishOrCreate() {
        if (isDeskBusi && deskInfoModel != null) {
            orderParams.setMealOrder(true);
            orderParams.setTableTermName(deskInfoModel.getTableNm());
            orderParams.setTableTalvatiaId(deskInfoModel.getTermId());
            orderParams.setGuestsCount(deskInfoModel.getCurSeatNum());
            orderParams.setOrderNo(deskInfoModel.getOrderNo());
            createOrder();
            return;
        }
        ActivityManager.getInstance().dismissDialog();
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putExtra(BaseConfirmOrderActivity.INTENT_KEY_REMARK, remarkTxtEt.getText().toString());
        startActivity(intent);
    }

    @Override
    void createrOrderCallBack(HttpStatus<OrderModel> status) {
        if (!status.success) {
            goBillTv.setEnabled(true);
            toast(status.msg);
            return;
        }
        toast("下单成功");
        if (deskInfoModel != null) {
            deskInfoModel.setTableState("02");
            deskInfoModel.setOrderNo(status.obj.getOrderNo());
            SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
        }
        ShopCartManager.getInstance().clearProducts();
        ActivityManager.getInstance().removeActivity(ProductListActivity.class);
        finish();
    }
}
