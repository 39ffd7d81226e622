/*
 * Inflates view_member_info into itself and fills its four text views from a CustomerModel in
 * setModel. The balance is read as fen and shown with the shop's currency symbol through
 * StringHelp.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.utils.StringHelp;

/**
 * The member being served: name, phone (or card number), balance and points.
 */
public class MemberInfoUView extends LinearLayout {
    private final TextView nameTv;
    private final TextView phoneTv;
    private final TextView balanceTv;
    private final TextView pointTv;

    public MemberInfoUView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_member_info, this);
        nameTv = findViewById(R.id.memberNameTv);
        phoneTv = findViewById(R.id.memberPhoneTv);
        balanceTv = findViewById(R.id.memberBalanceTv);
        pointTv = findViewById(R.id.memberPointTv);
    }

    public void setModel(CustomerModel model) {
        nameTv.setText(model.getShowName());
        // An empty or null phone falls back to the card number text.
        phoneTv.setText(TextUtils.isEmpty(model.getPhone()) ? model.showCardNo() : model.getPhone());
        // A balance of 1250 fen shows as the symbol followed by 12.50.
        balanceTv.setText(StringHelp.formatSymbolMoneyFen(model.getBalance()));
        // Points are shown as a plain number.
        pointTv.setText(String.valueOf(model.getTotalPoint()));
    }
}
