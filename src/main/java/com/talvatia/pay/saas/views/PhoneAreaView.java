package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the country calling code in front of a phone number, e.g. "+86".
 */
public class PhoneAreaView extends AppCompatTextView {

    public PhoneAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPhoneAreaCode(String code) {
        setText("+" + code);
    }
}
