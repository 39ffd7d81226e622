/*
 * The table arrives as a Serializable extra and is replaced by the server's copy on each resume.
 * Only when that copy has a positive order number is the order fetched, stored locally and shown.
 * showOrder both fills the list and rebuilds the shared cart from the order's lines, so the cart
 * mirrors the order while this screen is showing. `order` stays null until an order is shown, and
 * the pay button refuses to go to checkout without it.
 */
package com.talvatia.pay.saas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.model.OrderProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;

/**
 * The order of an open or dining table ("_model"): its unpaid order's lines and amount as the
 * server has them, kept in the cart. Dishes are added by ordering for the table, and the order is
 * paid at checkout ("_index" its number), which closes this screen after the payment.
 */
public class OrderCartActivity extends BaseActivity {
    private DeskInfoModel desk;
    private OrderModel order;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView. initViews and onResume dereference it, so the screen must be
        // started with a "_model" extra.
        desk = (DeskInfoModel) getIntent().getSerializableExtra("_model");
        setContentView(R.layout.activity_order_cart);
    }

    @Override
    protected void initViews() {
        titleBarLayout.setTitle(desk.getTableNm());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.orderLinesLv)).setAdapter(adapter);
        findViewById(R.id.addDishTv).setOnClickListener(v -> {
            // Clears the cart that showOrder filled with the order's lines, so the product list
            // starts from an empty cart.
            ShopCartManager.getInstance().clearProducts(false);
            startActivity(new Intent(this, ProductListActivity.class).putExtra("_model", desk));
        });
        findViewById(R.id.payOrderTv).setOnClickListener(v -> {
            if (order == null) {
                toast("该桌台还没有订单");
                return;
            }
            // Checkout receives the numeric order number under "_index".
            startActivity(new Intent(this, ConfirmOrderActivity.class).putExtra("_index", order.getOrderNo()));
        });
    }

    /** The table and its order again from the server (dishes may have been added). */
    @Override
    protected void onResume() {
        super.onResume();
        DataManager.getInstance().saasDeskState(desk.getTermId(), status -> {
            if (!status.success) {
                ActivityManager.getInstance().handleHttpError(status);
                return;
            }
            // The whole table model is swapped for the server's, so a later "add dishes" passes
            // the fresh state and order number.
            desk = status.obj;
            // With no order yet (order number 0 or less), the list is emptied and the total reads
            // 0.
            if (desk.getOrderNo() <= 0) {
                showOrder(null);
                return;
            }
            // The true argument is passed as it stands. The fetched order is saved to the local
            // store before it is displayed.
            DataManager.getInstance().getOrderInfo(String.valueOf(desk.getOrderNo()), true, info -> {
                if (info.success) {
                    SqliteProductManager.getInstance().saveOrUpdateOrder(info.obj);
                    showOrder(info.obj);
                } else {
                    ActivityManager.getInstance().handleHttpError(info);
                }
            });
        });
    }

    private void showOrder(OrderModel order) {
        this.order = order;
        adapter.clear();
        // Cleared on every show, including the no-order case, so reloading on resume does not add
        // the same lines to the cart twice.
        ShopCartManager.getInstance().clearProducts(false);
        if (order != null) {
            for (OrderProductModel line : order.getDetailList()) {
                adapter.add(line.getGoodsName() + " x" + StringHelp.formatDoubleCount(line.getGoodsNumber())
                        + "  " + StringHelp.formatSymbolMoneyFen(line.getTotalDisAmt()));
                // A line whose product is not in the local product store is still listed but left
                // out of the cart, so the cart can hold fewer lines than the list shows.
                ProductModel product = SqliteProductManager.getInstance().findProduct(line.getGoodsId());
                if (product != null) {
                    ShopCartManager.getInstance().addProduct(product, line.getGoodsNumber());
                }
            }
        }
        ((TextView) findViewById(R.id.orderAmtTv)).setText("合计：" + StringHelp.formatSymbolMoneyFen(order == null ? 0 : order.getGoodsDisAmt()));
    }
}
