/*
 * Builds a checkbox for each order line that is not deleted, plus a radio group choosing a full or
 * partial refund. Each checkbox change and each type change recomputes the amount label through
 * showAmt, and choosing full hides the product list. Submit needs a reason, and a partial refund
 * also needs at least one checked line. It then closes the dialog and reports the type, amount,
 * line numbers and print choice.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.model.OrderProductModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks how to refund an order: all of what is left, or the chosen product lines; with a reason,
 * and whether to print a refund ticket.
 */
public class OrderRefundDialog extends BaseDialog {

    public interface OnRefundDialogListener {
        /**
         * refundAmt is in fen; for a full refund, productIds holds the getDetailNo of every line
         * that got a box.
         */
        void onRefundConfirm(boolean isFullRefund, long refundAmt, String refundReason, List<Long> productIds, boolean isPrintOrder);
    }

    private final OrderModel order;
    private final OnRefundDialogListener listener;
    /**
     * Boxes follow the order's detail list; each tag is its OrderProductModel, which checkedIds
     * and refundAmt read back.
     */
    private final List<CheckBox> productBoxes = new ArrayList<>();
    private RadioGroup refundTypeRg;
    private TextView refundAmtTv;

    public OrderRefundDialog(Context context, OrderModel order, OnRefundDialogListener listener) {
        super(context);
        this.order = order;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_refund);
        refundTypeRg = findViewById(R.id.refundTypeRg);
        refundAmtTv = findViewById(R.id.refundAmtTv);
        LinearLayout productsLl = findViewById(R.id.productsLl);
        EditText reasonEt = findViewById(R.id.reasonEt);
        CheckBox printCb = findViewById(R.id.printCb);
        for (OrderProductModel product : order.getDetailList()) {
            // Deleted lines get no box, so they can neither be picked nor included in a full
            // refund's ids.
            if (product.isDelete()) {
                continue;
            }
            CheckBox box = new CheckBox(getContext());
            box.setText(product.getGoodsName() + " x" + StringHelp.formatDoubleCount(product.getGoodsNumber())
                    + "  " + StringHelp.formatSymbolMoneyFen(product.getTotalDisAmt()));
            box.setTag(product);
            box.setOnCheckedChangeListener((b, checked) -> showAmt());
            productBoxes.add(box);
            productsLl.addView(box);
        }
        // This listener is set before check(fullRb), so that check goes through it and sets the
        // list's visibility and the first amount shown.
        refundTypeRg.setOnCheckedChangeListener((group, id) -> {
            productsLl.setVisibility(isFull() ? View.GONE : View.VISIBLE);
            showAmt();
        });
        refundTypeRg.check(R.id.fullRb);
        findViewById(R.id.cancelTv).setOnClickListener(v -> dismiss());
        findViewById(R.id.submitTv).setOnClickListener(v -> {
            String reason = reasonEt.getText().toString().trim();
            if (TextUtils.isEmpty(reason)) {
                AppInfoUtils.toast(getContext().getString(R.string.od_refund_reason_hint));
                return;
            }
            if (!isFull() && checkedIds().isEmpty()) {
                AppInfoUtils.toast(getContext().getString(R.string.od_refund_choose_product));
                return;
            }
            // The dialog closes first, and only then does the listener get the values read from
            // its views.
            dismiss();
            listener.onRefundConfirm(isFull(), refundAmt(), reason, checkedIds(), printCb.isChecked());
        });
    }

    private boolean isFull() {
        return refundTypeRg.getCheckedRadioButtonId() == R.id.fullRb;
    }

    private List<Long> checkedIds() {
        List<Long> ids = new ArrayList<>();
        for (CheckBox box : productBoxes) {
            // For a full refund every box counts whether checked or not, so ticks left from an
            // earlier partial choice do not matter.
            if (isFull() || box.isChecked()) {
                ids.add(((OrderProductModel) box.getTag()).getDetailNo());
            }
        }
        return ids;
    }

    /** What is left of the payment, or the chosen lines' amount but no more than that. */
    private long refundAmt() {
        // The amount still refundable is what was paid less what was already refunded.
        long left = order.displayPayAmt() - order.getRefundAmt();
        if (isFull()) {
            return left;
        }
        long amt = 0;
        for (CheckBox box : productBoxes) {
            if (box.isChecked()) {
                amt += ((OrderProductModel) box.getTag()).getTotalDisAmt();
            }
        }
        // Example: 5000 paid and 3000 refunded leaves 2000; checked lines of 1500 and 1200 sum to
        // 2700, so 2000 is returned.
        return Math.min(amt, left);
    }

    private void showAmt() {
        refundAmtTv.setText(getContext().getString(R.string.od_refund_amt, StringHelp.formatSymbolMoneyFen(refundAmt())));
    }
}
