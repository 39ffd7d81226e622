/*
 * Shows a modal dialog where the user enters an IPv4 address in four separate boxes, with an
 * optional scan action. The Builder collects the context, title, starting address and scan flag,
 * and the public constructor copies them. onCreate then sets the layout, finds the views, fills
 * the boxes from the starting address and only after that installs the listeners. Each box has a
 * TextWatcher that keeps a cleaned copy of its text in a matching string field, caps it at 255 and
 * moves focus onward once a part is complete. getText reads the boxes back and validates them, and
 * button taps go to an OnBtnClickListener.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

public class ModifiyIpDialog extends Dialog implements View.OnClickListener {
    /**
     * Set only by the Builder constructor; the private constructors leave it null, which makes
     * show return without showing anything.
     */
    private Context mContext;
    private String title;
    private String ipContent;
    private boolean isShowScanView;

    private Button cancelBtn;
    private Button submitBtn;
    private TextView scanIpTv;
    private TextView titleTv;
    private EditText firstIpEt;
    private EditText secondIpEt;
    private EditText thirdIpEt;
    private EditText fourthIpEt;

    private OnBtnClickListener listener;

    /**
     * Cleaned text for each box: its TextWatcher writes it in onTextChanged and puts it back into
     * the box in afterTextChanged. getText overwrites all four with the boxes' current text.
     */
    private String firstIP = "", secondIP = "", thirdIP = "", fourthIP = "";

    private ModifiyIpDialog(Context context) {
        super(context);
    }

    private ModifiyIpDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private ModifiyIpDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Always uses the R.style.Dialog theme; no views are touched here because they exist only
     * after onCreate.
     */
    public ModifiyIpDialog(ModifiyIpDialog.Builder builder) {
        super(builder.context, R.style.Dialog);
        mContext = builder.context;
        this.title = builder.title;
        this.ipContent = builder.ipContent;
        this.isShowScanView = builder.isShowScanView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_ip_modify);
        // Order matters: initView must run first so the EditText fields are set, and initData runs
        // before setListener so the prefilled text does not pass through the TextWatchers.
        this.setCanceledOnTouchOutside(false);
        initView();
        initData();
        setListener();
    }

    public void setListener() {
        scanIpTv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        firstIpEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone dot clears the part; afterTextChanged then writes the empty string back,
                // so the dot disappears from the box.
                if (s.toString().trim().equals(".")) {
                    firstIP = "";
                    return;
                }
                // A part counts as complete at three characters or when a dot is typed. For
                // example, typing 1, 9, 2 gives "192", which is kept and moves focus to the second
                // box; "300" becomes "255"; "12." becomes "12" and also moves focus.
                if (s.length() > 2 || s.toString().trim().contains(".")) {
                    firstIP = s.toString().trim().replace(".", "");
                    if (Integer.parseInt(firstIP) > 255) {
                        firstIP = "255";
                    }
                    secondIpEt.setFocusable(true);
                    secondIpEt.requestFocus();
                    // Puts the cursor after any text already in the next box.
                    secondIpEt.setSelection(secondIpEt.length());
                } else {
                    firstIP = s.toString().trim();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is removed before setText because setText would otherwise fire this
                // same watcher again and recurse. It is re-added afterwards, with the cursor moved
                // to the end.
                firstIpEt.removeTextChangedListener(this);
                firstIpEt.setText(firstIP);
                firstIpEt.setSelection(firstIpEt.length());
                firstIpEt.addTextChangedListener(this);

            }
        });
        secondIpEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().equals(".")) {
                    secondIP = "";
                    return;
                }
                // Same rules as the first box: a complete part is capped at 255 and hands focus to
                // the third box.
                if (s.length() > 2 || s.toString().trim().contains(".")) {
                    secondIP = s.toString().trim().replace(".", "");
                    if (Integer.parseInt(secondIP) > 255) {
                        secondIP = "255";
                    }
                    thirdIpEt.setFocusable(true);
                    thirdIpEt.requestFocus();
                    thirdIpEt.setSelection(thirdIpEt.length());
                } else {
                    secondIP = s.toString().trim();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removed around setText to avoid re-entering this watcher, as in the first box.
                secondIpEt.removeTextChangedListener(this);
                secondIpEt.setText(secondIP);
                secondIpEt.setSelection(secondIP.length());
                secondIpEt.addTextChangedListener(this);

            }
        });

        thirdIpEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().equals(".")) {

                    thirdIP = "";
                    return;
                }
                // Same rules again, handing focus to the fourth box once the part is complete.
                if (s.length() > 2 || s.toString().trim().contains(".")) {
                    thirdIP = s.toString().trim().replace(".", "");
                    if (Integer.parseInt(thirdIP) > 255) {
                        thirdIP = "255";
                    }
                    fourthIpEt.setFocusable(true);
                    fourthIpEt.requestFocus();
                    fourthIpEt.setSelection(fourthIpEt.length());
                } else {
                    thirdIP = s.toString().trim();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                thirdIpEt.removeTextChangedListener(this);
                thirdIpEt.setText(thirdIP);
                thirdIpEt.setSelection(thirdIP.length());
                thirdIpEt.addTextChangedListener(this);
            }
        });

        fourthIpEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().equals(".")) {
                    fourthIP = "";
                    return;
                }
                // Last box: the same cleaning and 255 cap apply, but there is no next box, so
                // focus stays here.
                if (s.length() > 2 || s.toString().trim().contains(".")) {
                    fourthIP = s.toString().trim().replace(".", "");
                    if (Integer.parseInt(fourthIP) > 255) {
                        fourthIP = "255";
                    }
                } else {
                    fourthIP = s.toString().trim();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Removed around setText for the same reason as in the other boxes.
                fourthIpEt.removeTextChangedListener(this);
                fourthIpEt.setText(fourthIP);
                fourthIpEt.setSelection(fourthIP.length());
                fourthIpEt.addTextChangedListener(this);
            }
        });


    }

    private void initData() {
        // A null or empty starting address leaves all four boxes blank.
        if (TextUtils.isEmpty(ipContent))
            return;
        String[] ips = ipContent.split("\\.");
        if (ips.length == 4) {
            firstIpEt.setText(ips[0] + "");
            secondIpEt.setText(ips[1] + "");
            thirdIpEt.setText(ips[2] + "");
            fourthIpEt.setText(ips[3] + "");
            firstIpEt.setFocusable(true);
            firstIpEt.requestFocus();
            firstIpEt.setSelection(firstIpEt.length());
        }
    }

    /**
     * Needs the views from initView, so call it only after onCreate has run. Text set here does
     * pass through the TextWatchers, because they are installed by then.
     */
    public void setIpContent(String ip) {
        this.ipContent = ip;
        initData();
    }

    public String getText(boolean isShowEmptyToast) {
        firstIP = firstIpEt.getText().toString().trim() + "";
        secondIP = secondIpEt.getText().toString().trim() + "";
        thirdIP = thirdIpEt.getText().toString().trim() + "";
        fourthIP = fourthIpEt.getText().toString().trim() + "";

        if (TextUtils.isEmpty(firstIP) || TextUtils.isEmpty(secondIP) || TextUtils.isEmpty(thirdIP)
                || TextUtils.isEmpty(fourthIP)) {
            if (isShowEmptyToast) {
                Toast.makeText(mContext, I18nUtils.getString(R.string.qing_shu_ru_wan_zheng_de_ip), Toast.LENGTH_LONG).show();
            }
            return "";
        }
        if (Integer.parseInt(firstIP) > 255 || Integer.parseInt(secondIP) > 255 || Integer.parseInt(thirdIP) > 255
                || Integer.parseInt(fourthIP) > 255) {

            if (isShowEmptyToast) {
                Toast.makeText(mContext, I18nUtils.getString(R.string.qing_shu_ru_he_fa_de_ipdi_zhi), Toast.LENGTH_LONG).show();
            }
            return "";
        }
        return firstIP + "." + secondIP + "." + thirdIP + "." + fourthIP;

    }

    protected void initView() {
        firstIpEt = (EditText) findViewById(R.id.firstIpEt);
        secondIpEt = (EditText) findViewById(R.id.secondIpEt);
        thirdIpEt = (EditText) findViewById(R.id.thirdIpEt);
        fourthIpEt = (EditText) findViewById(R.id.fourthIpEt);
        titleTv = (TextView) findViewById(R.id.titleTv);
        scanIpTv = (TextView) findViewById(R.id.scanIpTv);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        // With scanning shown, the confirm button is labelled as a connect action; otherwise it
        // gets a plain confirm label.
        if (isShowScanView) {
            scanIpTv.setVisibility(View.VISIBLE);
            submitBtn.setText(I18nUtils.getString(R.string.connect));
        } else {
            scanIpTv.setVisibility(View.GONE);
            submitBtn.setText(I18nUtils.getString(R.string.que_ding));
        }
        // A null or empty title falls back to the default localized title.
        titleTv.setText(TextUtils.isEmpty(title) ? I18nUtils.getString(R.string.xiu_gai_ip_1) : title);
    }

    /**
     * Returns this so the call can be chained after building and before show.
     */
    public ModifiyIpDialog setListener(OnBtnClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel tells the listener isConfirm is false and then always dismisses.
        if (id == R.id.cancelBtn) {
            if (null != listener) {
                listener.onClose(this, false);
            }
            dismiss();
        } else if (id == R.id.submitBtn) {
            if (null != listener) {
                listener.onClose(this, true);
            } else {
                dismiss();
            }

        } else if (id == R.id.scanIpTv) {
            if (null != listener) {
                listener.onScan(this);
            }

        }
    }

    public interface OnBtnClickListener {
        void onClose(ModifiyIpDialog ipModifySimpleDialog, boolean isConfirm);

        void onScan(ModifiyIpDialog ipModifySimpleDialog);
    }

    @Override
    public void show() {
        // Nothing is shown without a context, and any exception thrown while showing is printed
        // and swallowed instead of propagated.
        if (mContext == null) return;
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the dialog's settings. The dialog constructor reads them once, so later changes to
     * a Builder do not reach a dialog already built.
     */
    public final static class Builder {
        private Context context;
        private String title;
        private String ipContent;
        private boolean isShowScanView;

        public Builder(final Context context) {
            this.context = context;
        }

        public Builder setTitlle(final String title) {
            this.title = title;
            return this;
        }

        public Builder setIpContent(final String ipContent) {
            this.ipContent = ipContent;
            return this;
        }

        public Builder isShowScanView(boolean isShowScanView) {
            this.isShowScanView = isShowScanView;
            return this;
        }


        public ModifiyIpDialog builde() {
            ModifiyIpDialog dialog = new ModifiyIpDialog(this);
            if (context == null) {
                throw new RuntimeException("can’t init");
            }
            return dialog;
        }
    }
}
