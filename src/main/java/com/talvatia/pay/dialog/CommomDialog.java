/*
 * Builds a two-button message dialog from dialog_commom. The chained setters only store text, and
 * onCreate copies it into the views on the first show, so the setters must be called before that
 * to take effect. Both buttons share one click handler, which passes the choice to the
 * OnCloseListener or, when there is no listener, dismisses the dialog.
 */
package com.talvatia.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * A message with a confirm and a cancel button. With a listener set, the listener decides what a
 * button does (it is told which one); without one, a button just closes the dialog.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
    private final String content;
    private String title;
    private String positiveName;
    private String negativeName;
    private OnCloseListener listener;

    public CommomDialog(Context context, Object content) {
        super(context, R.style.CommomDialog);
        // A null content shows as empty text, and any other object shows through its toString.
        this.content = content == null ? "" : content.toString();
    }

    /** null hides the confirm button. */
    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommomDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    public CommomDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.contentTv)).setText(content);
        TextView titleTv = findViewById(R.id.titleTv);
        // An empty or null title keeps whatever title text the layout already has.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        TextView submitTv = findViewById(R.id.submitTv);
        TextView cancelTv = findViewById(R.id.cancelTv);
        // Only null hides the confirm button. An empty name shows the button with no text.
        if (positiveName == null) {
            submitTv.setVisibility(View.GONE);
        } else {
            submitTv.setText(positiveName);
        }
        // An empty or null name keeps the cancel text from the layout.
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTv.setText(negativeName);
        }
        submitTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener has to dismiss the dialog itself. Any click that is not on submitTv, which
        // means cancel, arrives as confirm=false.
        if (listener != null) {
            listener.onClick(this, v.getId() == R.id.submitTv);
        } else {
            dismiss();
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
