/*
 * Shows the shop's pay types, loaded by initData, as a row of equal-width buttons above a hint
 * line. The chosen type is kept in the OrderAmtCalcDelegate, not in the view. A tap toggles the
 * delegate's pay id between that type's id and "". showPayType then marks the matching button and
 * refreshes the hint, and the listener hears whether a type is now chosen. The click handler reads
 * the delegate directly, so setDelegate has to come before any tap; showPayType and the hint treat
 * a missing delegate as no choice.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvatia.pay.dialog.utils.ViewHelps;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.delegate.OrderAmtCalcDelegate;
import com.talvatia.pay.saas.model.PayTypeModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * The checkout's pay types, as the server lists the shop's: tapping one makes it the checkout's
 * pay type (tapping it again drops it), and the hint under them tells what it takes.
 */
public class OrderPayTypeListView extends LinearLayout {

    /**
     * Called after each tap: true when the tapped type became chosen, false when the tap dropped
     * it.
     */
    public interface OnSelectPayListener {
        void onSelectPay(boolean isSelected);
    }

    /** The line under the pay types: the chosen pay type and the amount it takes. */
    public class TextHintView extends TextView {
        TextHintView(Context context) {
            super(context);
        }

        /**
         * Finds the chosen type from the delegate's pay id. With no choice or no delegate the line
         * is empty; otherwise it shows the name and the amount still to pay, in fen and floored at
         * 0, so a needPayAmt of -50 shows as 0.
         */
        public void getIncomePartStatus() {
            PayTypeModel payType = selected();
            setText(payType == null || delegate == null ? ""
                    : payType.getPayName() + " " + StringHelp.formatSymbolMoneyFen(Math.max(0, delegate.needPayAmt)));
        }
    }

    private final LinearLayout typesLayout;
    private final TextHintView textHintView;
    /**
     * The last loaded list, in the same order as the buttons in typesLayout; each button is tagged
     * with its type's pay id.
     */
    private final List<PayTypeModel> payTypes = new ArrayList<>();
    private OrderAmtCalcDelegate delegate;
    private OnSelectPayListener listener;

    public OrderPayTypeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        typesLayout = new LinearLayout(context);
        addView(typesLayout);
        textHintView = new TextHintView(context);
        addView(textHintView);
    }

    public void setDelegate(OrderAmtCalcDelegate delegate) {
        this.delegate = delegate;
    }

    public void setOnSelectPayListener(OnSelectPayListener listener) {
        this.listener = listener;
    }

    public TextHintView getTextHintView() {
        return textHintView;
    }

    /** Loads the shop's pay types. */
    public void initData() {
        // On failure the old buttons stay and only the message is toasted.
        DataManager.getInstance().loadPayTypeList(status -> {
            if (!status.success) {
                AppInfoUtils.toast(status.msg);
                return;
            }
            payTypes.clear();
            payTypes.addAll(status.obj);
            typesLayout.removeAllViews();
            for (PayTypeModel payType : payTypes) {
                TextView view = new TextView(getContext());
                view.setText(payType.getPayName());
                // The tag is the pay id that showPayType compares with the delegate's choice.
                view.setTag(payType.getPayId());
                view.setGravity(Gravity.CENTER);
                view.setBackgroundResource(R.drawable.bg_pay_type);
                view.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.pay_type_text));
                view.setOnClickListener(v -> {
                    // Tapping the chosen type clears the choice with ""; tapping any other type
                    // replaces it.
                    boolean select = !payType.getPayId().equals(delegate.getSelectPayType());
                    delegate.setSelectPayType(select ? payType.getPayId() : "");
                    showPayType();
                    if (listener != null) {
                        listener.onSelectPay(select);
                    }
                });
                // Width 0 with weight 1 splits the row evenly: three types each get a third of the
                // width, less their 4 dp side margins.
                LayoutParams params = new LayoutParams(0, ViewHelps.dipToPx(44), 1);
                params.setMargins(ViewHelps.dipToPx(4), 0, ViewHelps.dipToPx(4), 0);
                typesLayout.addView(view, params);
            }
            // Marks a choice the delegate already holds, for example one made before this reload.
            showPayType();
        });
    }

    /** Marks the chosen pay type. */
    public void showPayType() {
        for (int i = 0; i < typesLayout.getChildCount(); i++) {
            View view = typesLayout.getChildAt(i);
            // A button is selected only when its tag equals the delegate's pay id; with no
            // delegate none is selected.
            view.setSelected(delegate != null && view.getTag().equals(delegate.getSelectPayType()));
        }
        textHintView.getIncomePartStatus();
    }

    /**
     * Null when no loaded type's id matches the delegate's, which includes the "" of no choice.
     */
    private PayTypeModel selected() {
        for (PayTypeModel payType : payTypes) {
            if (delegate != null && payType.getPayId().equals(delegate.getSelectPayType())) {
                return payType;
            }
        }
        return null;
    }
}
