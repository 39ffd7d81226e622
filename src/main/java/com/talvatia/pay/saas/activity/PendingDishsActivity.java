/*
 * The parked orders are read once, in initViews, and the row labels are built in the same order,
 * so a tapped position indexes `orders` directly. A tap hands the order to
 * CartHelps.recallPendingOrder, which returns how many of its products could not be brought back,
 * and the screen then closes.
 */
package com.talvatia.pay.saas.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DBOrderModel;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The parked orders (取单): a tap puts one back into the cart and returns to ordering.
 */
public class PendingDishsActivity extends BaseActivity {
    private List<DBOrderModel> orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_dishs);
    }

    @Override
    protected void initViews() {
        titleBarLayout.setTitle("取单");
        orders = SqliteProductManager.getInstance().getPendingOrderList();
        List<String> rows = new ArrayList<>();
        for (DBOrderModel order : orders) {
            // Each row shows the name, item count and total amount, with the creation time on a
            // second line, formatted from its millisecond timestamp.
            rows.add(order.getName() + "  共" + StringHelp.formatDoubleCount(order.getTotalCount()) + "件  "
                    + StringHelp.formatSymbolMoneyFen(order.getTotalAmt()) + "\n"
                    + DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date(order.getTimeCrt())));
        }
        ListView listView = findViewById(R.id.pendingListView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // A positive count only adds a warning; the screen finishes in every case, so the list
            // is not shown again after a recall.
            int missing = CartHelps.recallPendingOrder(orders.get(position));
            if (missing > 0) {
                toast(missing + "个商品已不存在，未取回");
            }
            finish();
        });
    }
}
