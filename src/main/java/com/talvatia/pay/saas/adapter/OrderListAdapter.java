/*
 * Builds each order row from a view-binding layout, reusing the binding stored in the row's tag. A
 * row shows the order's number, type, state, time, table, memo and a text list of its products. It
 * then wires the print buttons to PrintManager and, for an order in state "03", a button that
 * sends "03" to DataManager.orderHandle. On success the row toasts through the Activity from
 * setContext and asks the refresh listener to reload; on failure the status goes to the shared
 * HTTP error handler.
 */
package com.talvatia.pay.saas.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.databinding.OdItemErrorOrderLayoutTestBinding;
import com.talvatia.pay.saas.manager.PrintManager;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.model.OrderProductModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders of the order list: number, state, time, products and amount, with the reprint
 * buttons and, for an accepted order, the button that completes it.
 */
public class OrderListAdapter extends BaseAdapter {

    /** Asks the list to load again after a row changed an order. */
    public interface OnRefreshDataListener {
        void updateData();
    }

    /**
     * Used only for the success toast string, so it must be set before a finish button can be
     * tapped.
     */
    private Activity context;
    private List<OrderModel> list = new ArrayList<>();
    private OnRefreshDataListener refreshDataListener;
    /**
     * Combined with each order's cancel state to decide whether the back print button shows.
     */
    private boolean printBack;

    public void setContext(Activity context) {
        this.context = context;
    }

    public void setList(List<OrderModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setRefreshDataListener(OnRefreshDataListener refreshDataListener) {
        this.refreshDataListener = refreshDataListener;
    }

    /** Whether the shop has back printers, so the kitchen order can be reprinted. */
    public void setPrintBack(boolean printBack) {
        this.printBack = printBack;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list from setList gives an empty list view.
        return list == null ? 0 : list.size();
    }

    @Override
    public OrderModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The order number doubles as the row id.
        return getItem(position).getOrderNo();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OdItemErrorOrderLayoutTestBinding binding;
        // The first bind inflates a row and stores its binding in the root's tag, and a recycled
        // convertView hands that binding back. Every field below is therefore set on each call, to
        // clear out the previous order.
        if (convertView == null) {
            binding = OdItemErrorOrderLayoutTestBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            binding.getRoot().setTag(binding);
        } else {
            binding = (OdItemErrorOrderLayoutTestBinding) convertView.getTag();
        }
        OrderModel order = getItem(position);
        binding.sortNoTv.setText(order.getPrintNo());
        binding.orderTypeTv.setText(order.getOrderTagForUi(false));
        binding.orderStatusTv.setText(ConstHelps.getOrderStatusTx(order));
        binding.orderNoTv.setText("订单号：" + order.getOrderNo());
        binding.createTimeTv.setText(order.getCrtTmStr());
        binding.termNameTv.setText(order.getDeskName());
        // The memo block is hidden when the memo is empty, though its text is still set.
        binding.userMemoFy.setVisibility(TextUtils.isEmpty(order.getUserMemo()) ? View.GONE : View.VISIBLE);
        binding.userMemoTv.setText(order.showUserMemo());

        List<String> products = new ArrayList<>();
        for (OrderProductModel product : order.getDetailList()) {
            // A returned product is prefixed with the return mark. Each line reads: mark, name,
            // two spaces, then x and the count.
            products.add((product.isDelete() ? "[退] " : "") + product.getGoodsName() + "  x"
                    + StringHelp.formatDoubleCount(product.getGoodsNumber()));
        }
        // A new ArrayAdapter is made on every bind, because the nested list belongs to a row that
        // may be recycled for another order.
        binding.productListView.setAdapter(new ArrayAdapter<>(parent.getContext(), android.R.layout.simple_list_item_1, products));
        binding.countProductTv.setText(parent.getContext().getString(R.string.od_product_count,
                StringHelp.formatDoubleCount(order.getProductCount())));
        binding.payStatusTv.setText(ConstHelps.getPayTypeStr(order.getPayType()));
        binding.orderAmtTv.setText(StringHelp.formatSymbolMoneyFen(order.displayPayAmt()));

        // The back print button shows only when the shop has back printers and the order is not
        // cancelled. The label button shows only when the order has a label product.
        binding.printBackTv.setVisibility(printBack && !order.isCancelOrder() ? View.VISIBLE : View.GONE);
        binding.printLabelTv.setVisibility(order.hasLabelProduct() ? View.VISIBLE : View.GONE);
        // Each click listener captures this bind's order. Rebinding a recycled row replaces the
        // listeners, so taps always act on the order shown.
        binding.printOrderTv.setOnClickListener(v -> PrintManager.getInstance().printTicket(order, 1, false));
        binding.printBackTv.setOnClickListener(v -> PrintManager.getInstance().printHeavyOrder("ca_4", order));
        binding.printLabelTv.setOnClickListener(v -> PrintManager.getInstance().printLabel(order));

        // Completion is offered only for an order whose state is "03", and that same code is the
        // one sent to orderHandle.
        binding.finishOrderTv.setVisibility("03".equals(order.getOrderState()) ? View.VISIBLE : View.GONE);
        binding.finishOrderTv.setOnClickListener(v -> DataManager.getInstance().orderHandle(order, "03", status -> {
            if (status.success) {
                // Relies on setContext having been called before this callback runs.
                AppInfoUtils.toast(context.getString(R.string.od_finish_success));
                if (refreshDataListener != null) {
                    // The listener is optional; without one, the row does not reload the list
                    // here.
                    refreshDataListener.updateData();
                }
            } else {
                ActivityManager.getInstance().handleHttpError(status);
            }
        }));
        return binding.getRoot();
    }
}
