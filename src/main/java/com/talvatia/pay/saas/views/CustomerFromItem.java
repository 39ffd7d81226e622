/*
 * A compound row that inflates item_customer_from into itself. Its title and button text come from
 * the cfi_title and cfi_btn XML attributes. Callers then set the value text, may change the title,
 * and give the button a click, which also decides whether the button shows.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.saas.R;

/**
 * One row of the member card: a title, its value and, when given a click, a button (cfi_btn).
 */
public class CustomerFromItem extends LinearLayout {
    private final TextView titleTv;
    private final TextView contentTv;
    private final TextView btnTv;

    public CustomerFromItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_customer_from, this);
        titleTv = findViewById(R.id.cfiTitleTv);
        contentTv = findViewById(R.id.cfiContentTv);
        btnTv = findViewById(R.id.cfiBtnTv);
        // Only attributes of the CustomerFromItem styleable are read here. The TypedArray is
        // released right after.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomerFromItem);
        titleTv.setText(a.getString(R.styleable.CustomerFromItem_cfi_title));
        btnTv.setText(a.getString(R.styleable.CustomerFromItem_cfi_btn));
        a.recycle();
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setContextTxt(String text) {
        contentTv.setText(text);
    }

    public void setBtnClick(View.OnClickListener listener) {
        // A null listener hides the button with GONE so it takes no space; any listener shows it.
        btnTv.setVisibility(listener == null ? GONE : VISIBLE);
        btnTv.setOnClickListener(listener);
    }
}
