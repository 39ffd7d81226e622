/*
 * Binds each RadioModel to a row showing its text and a RadioButton checked from model.checked.
 */
package com.talvatia.pay.saas.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.config.item.childitem.RadioModel;
import com.talvatia.pay.saas.views.recyclerview.BaseAdapter;
import com.talvatia.pay.saas.views.recyclerview.BaseHolder;

import java.util.List;

/**
 * Rows of a radio setting, the checked option marked.
 */
public class CfgRadioAdapter extends BaseAdapter<RadioModel> {

    public CfgRadioAdapter(List<RadioModel> datas, int layoutId) {
        super(datas, layoutId);
    }

    /**
     * The button only reflects the flag. Nothing here writes a tap back, so whoever moves the
     * selection must update checked and notify the adapter.
     */
    @Override
    protected void bindItemView(int position, BaseHolder<RadioModel> holder, RadioModel model) {
        ((TextView) holder.getView(R.id.cfg_radio_text)).setText(model.text);
        ((RadioButton) holder.getView(R.id.cfg_radio_check)).setChecked(model.checked);
    }
}
