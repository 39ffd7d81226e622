/*
 * A dialog that edits the first value of a TitleInputItem, using a seek-bar adapter for keys
 * "010002" and "002002" and a text-input adapter for every other key. setData has to be called
 * before the view is created, because initView reads titleInputItem to pick and fill the adapter
 * and to record lastValue. Both buttons first run dataIsLegal, which checks the value against
 * rules chosen by itemKey and, for the meal-code start and end keys, writes it straight into the
 * shop config held by SSConfigManager. Cancel then puts lastValue back into the model and, for
 * those keys, into the config. Each button dismisses the dialog and reports to
 * OnInputDismissListener, passing titleItem and whether it was a submit.
 */
package com.talvatia.pay.saas.fragment.config;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.CfgInputAdapter;
import com.talvatia.pay.saas.adapter.CfgSeekBarAdapter;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.config.item.TitleInputItem;
import com.talvatia.pay.saas.config.item.TitleItem;
import com.talvatia.pay.saas.config.item.childitem.InputModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;

public class InputFragment extends DialogFragment {

    private Button cancelBtn;
    private Button submitBtn;
    protected CfgInputAdapter mAdapter;
    protected CfgSeekBarAdapter mCfgSeekBarAdapter;
    protected RecyclerView recyclerView;
    /**
     * Value of the first InputModel, captured when an adapter is bound; cancel writes it back. It
     * stays "0" if no item was set or the first entry is null.
     */
    protected String lastValue = "0";
    public TitleInputItem titleInputItem;
    protected TitleItem titleItem;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cfg_input, container, false);
        // Runs here because window features must be requested before the dialog's content is
        // attached, and DialogFragment attaches it only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // initView must come before setListener, which uses the buttons that initView looks up.
        initView(view);
        setListener();
        return view;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Queues removal of this instance before showing it again. An exception in either step
            // is printed and swallowed, so the caller gets no error and may get no dialog.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener() {

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel also validates, so a value that fails keeps the dialog open. A value that
                // passes may already have been stored as a meal-code start or end by that check,
                // and the block below puts the opening value back.
                if (!dataIsLegal()) {
                    AppInfoUtils.toast("请输入正确格式");
                    return;
                }
                // restore the value shown when the dialog was opened
                try {
                    // An empty list throws here; the catch only prints it, and the dialog still
                    // dismisses below.
                    InputModel iteminput = titleInputItem.itemValue.get(0);
                    if (iteminput != null) {
                        iteminput.value = lastValue;
                    }
                    // the check above stores meal-code values, so put back the opening one
                    if (StringHelp.isInt(lastValue)) {
                        if ("009002".equals(titleInputItem.itemKey)) {
                            SSConfigManager.getInstance().getShopConfig().setMealCodeStart(Integer.valueOf(lastValue));
                        } else if ("009003".equals(titleInputItem.itemKey)) {
                            SSConfigManager.getInstance().getShopConfig().setMealCodeEnd(Integer.valueOf(lastValue));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismisses before notifying the listener; false tells it nothing was submitted.
                dismiss();
                if (onInputDismissListener != null) {
                    onInputDismissListener.onDismiss(false, titleItem);
                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!dataIsLegal()) {
                    AppInfoUtils.toast("请输入正确格式");
                    return;
                }
                // The edited value is left in the model, and for the meal-code keys dataIsLegal
                // has already stored it in the shop config.
                dismiss();
                if (onInputDismissListener != null) {
                    onInputDismissListener.onDismiss(true, titleItem);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is 90% of the screen (1080 px gives 972); height keeps the window's current height
        // attribute.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), getDialog().getWindow().getAttributes().height);
    }

    protected void initView(View view) {
        cancelBtn = ((Button) view.findViewById(R.id.cancelBtn));
        submitBtn = ((Button) view.findViewById(R.id.submitBtn));
        recyclerView = ((RecyclerView) view.findViewById(R.id.cfg_input_list));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        if (titleInputItem != null) {
            if (titleInputItem.itemKey.equals("010002") || titleInputItem.itemKey.equals("002002")) {
                setSeekBarAdapter(this.titleInputItem);
            } else {
                setInputAdapter(this.titleInputItem);
            }
        }

    }

    //扩展
    protected void setInputAdapter(TitleInputItem titleInputItem) {
        // The adapter is reused across calls and starts with no data until setData gives it the
        // item's value list.
        if (mAdapter == null) {
            mAdapter = new CfgInputAdapter(null, R.layout.item_layout_cfg_input);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(mAdapter);
        }
        if (titleInputItem != null) {
            mAdapter.setData(titleInputItem.itemValue);
            // Reads the field rather than the parameter; from initView both refer to the same
            // item.
            InputModel iteminput = this.titleInputItem.itemValue.get(0);
            if (iteminput != null) {
                lastValue = iteminput.value;
            }
        }
    }

    private void setSeekBarAdapter(TitleInputItem titleInputItem) {
        if (mCfgSeekBarAdapter == null) {
            mCfgSeekBarAdapter = new CfgSeekBarAdapter(null, R.layout.item_layout_config_seekbar);
        }
        // Both branches set the same range, so every seek-bar key gets a minimum of 20 and a
        // maximum of 50.
        if (titleInputItem != null && titleInputItem.itemKey.equals("010002")) {
            mCfgSeekBarAdapter.setMaxValue(50);
            mCfgSeekBarAdapter.setMinValue(20);
        } else {
            mCfgSeekBarAdapter.setMaxValue(50);
            mCfgSeekBarAdapter.setMinValue(20);
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(mCfgSeekBarAdapter);
        }
        if (titleInputItem != null) {
            mCfgSeekBarAdapter.setData(titleInputItem.itemValue);
            InputModel iteminput = this.titleInputItem.itemValue.get(0);
            if (iteminput != null) {
                lastValue = iteminput.value;
            }
        }
    }

    /**
     * Only stores references. The adapter is chosen and filled in initView, so calling this after
     * the view exists does not rebind the list.
     */
    public void setData(TitleInputItem titleInputItem, TitleItem titleItem) {
        this.titleItem = titleItem;
        this.titleInputItem = titleInputItem;
    }

    /**
     * Keys not listed in the switch pass without checks. Any exception, such as an empty value
     * list, is shown as a toast and returns false.
     */
    public boolean dataIsLegal() {
        try {
            InputModel model = titleInputItem.itemValue.get(0);
            String val = model.value;
            switch (titleInputItem.itemKey) {
                case "001007":
                case "004001":
                case "004002":
                case "004003":
                    if (!StringHelp.isDoubleOrFloat(val)){
                        AppInfoUtils.toast("请输入有效数字");
                        return false;
                    }
                    break;
                case "004005":
                case "004004":
                case "003001":
                    if (!StringHelp.isInt(val)) {
                        AppInfoUtils.toast("请输入整形数字");
                        return false;
                    }
                    break;
                case "002002":
                case "001008":
                    // Both ends are allowed: "100" passes, while "100.5" and "-1" fail.
                    if (StringHelp.isDoubleOrFloat(val)) {
                        double scale = Double.parseDouble(val);
                        if (scale < 0 || scale > 100) {
                            AppInfoUtils.toast("请保证输入数字大于0或者小于100,当前输入：" + scale);
                            return false;
                        }
                    } else {
                        AppInfoUtils.toast("请输入有效数字");
                        return false;
                    }
                    break;
                case "009002":
                    // With a stored end of 100, a start of "100" is rejected because 100 <= 100,
                    // while "99" passes and is saved at once as a side effect of validating.
                    if (StringHelp.isInt(val)) {
                        int start = Integer.valueOf(val);
                        if (SSConfigManager.getInstance().getShopConfig().getMealCodeEnd() <= start) {
                            AppInfoUtils.toast("请保证取餐码开始数小于取餐码结束数");
                            return false;
                        } else {
                            SSConfigManager.getInstance().getShopConfig().setMealCodeStart(start);
                        }
                    } else {
                        AppInfoUtils.toast("请输入整形数字");
                        return false;
                    }
                    break;
                case "009003":
                    if (StringHelp.isInt(val)) {
                        int end = Integer.valueOf(val);
                        // This mirrors the start check. With a stored start of 10, an end of "10"
                        // fails, and "11" passes and is saved.
                        if (SSConfigManager.getInstance().getShopConfig().getMealCodeStart() >= end) {
                            AppInfoUtils.toast("请保证取餐码开始数小于取餐码结束数");
                            return false;
                        } else {
                            SSConfigManager.getInstance().getShopConfig().setMealCodeEnd(end);
                        }
                    } else {
                        AppInfoUtils.toast("请输入整形数字");
                        return false;
                    }
                    break;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AppInfoUtils.toast(e.getMessage());
        }
        return false;
    }

    private OnInputDismissListener onInputDismissListener;

    public void setOnInputDismissListener(OnInputDismissListener onInputDismissListener) {
        this.onInputDismissListener = onInputDismissListener;
    }

    /**
     * hasSubmit is true from the submit button and false from cancel.
     */
    public interface OnInputDismissListener {
        void onDismiss(boolean hasSubmit, TitleItem titleItem);
    }
}
