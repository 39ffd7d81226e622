/*
 * A focusable popup, as wide as its parent and as tall as its content, that lists the cart lines
 * from ShopCartManager through a CartNewProductAdapter. updateData closes it when the manager's
 * list is empty and otherwise only notifies the adapter, without passing it the list again. The
 * clear button empties the cart through the manager and closes the popup.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.CartNewProductAdapter;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.manager.ShopCartManager;

/**
 * The cart pop-up above the ordering screen's bottom bar: the cart's lines (to change or take
 * out) and clearing the cart.
 */
public class ProductListBottomDialog extends PopupWindow {
    private final CartNewProductAdapter adapter;
    /**
     * This only chooses the title: a value above 0 labels the cart as a table's.
     */
    private final long deskId;

    public ProductListBottomDialog(Activity activity, int sceneType, long deskId) {
        super(activity.getLayoutInflater().inflate(R.layout.dialog_product_list_bottom, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.deskId = deskId;
        // A background is set together with outside touchability, so a touch outside the popup
        // closes it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        View content = getContentView();
        adapter = new CartNewProductAdapter(activity, sceneType);
        adapter.setDeleteListener(new CartHelps.CartLineListener());
        adapter.setDataList(ShopCartManager.getInstance().getProductList());
        ((ListView) content.findViewById(R.id.cartListView)).setAdapter(adapter);
        ((TextView) content.findViewById(R.id.cartTitleTv)).setText(deskId > 0 ? "购物车（桌台）" : "购物车");
        content.findViewById(R.id.clearCartTv).setOnClickListener(v -> {
            // The popup closes right after clearing instead of waiting for updateData to find the
            // cart empty.
            ShopCartManager.getInstance().clearProducts();
            dismiss();
        });
    }

    /** Shows the cart as it is now; an emptied cart closes the pop-up. */
    public void updateData() {
        if (ShopCartManager.getInstance().getProductList().isEmpty()) {
            dismiss();
            return;
        }
        adapter.notifyDataSetChanged();
    }
}
