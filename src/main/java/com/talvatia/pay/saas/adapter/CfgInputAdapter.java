/*
 * Binds each InputModel to a recycled row. The row shows the title and unit, and its EditText gets
 * the model's value and an optional length limit. A watcher then copies every edit back into
 * model.value. The watcher is kept in the EditText's tag, so the next bind of the same recycled
 * view can detach it first.
 */
package com.talvatia.pay.saas.adapter;

import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.config.item.childitem.InputModel;
import com.talvatia.pay.saas.listener.OnTextChangeListener;
import com.talvatia.pay.saas.views.recyclerview.BaseAdapter;
import com.talvatia.pay.saas.views.recyclerview.BaseHolder;

import java.util.List;

/**
 * Rows of a text setting: label, editable value (written back to the model as typed) and unit.
 */
public class CfgInputAdapter extends BaseAdapter<InputModel> {

    public CfgInputAdapter(List<InputModel> datas, int layoutId) {
        super(datas, layoutId);
    }

    @Override
    protected void bindItemView(int position, BaseHolder<InputModel> holder, InputModel model) {
        ((TextView) holder.getView(R.id.cfg_input_title)).setText(model.title);
        ((TextView) holder.getView(R.id.cfg_input_unit)).setText(model.unit);
        EditText valueEt = (EditText) holder.getView(R.id.cfg_input_value);
        // Without this removal, a recycled row would keep writing into the model of the row it
        // showed before.
        if (valueEt.getTag() instanceof TextWatcher) {
            valueEt.removeTextChangedListener((TextWatcher) valueEt.getTag());
        }
        // A maxLength of zero or below means no limit. The filters are then reset to none, so a
        // limit left by another row does not stay.
        if (model.maxLength > 0) {
            valueEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(model.maxLength)});
        } else {
            valueEt.setFilters(new InputFilter[0]);
        }
        // The text is set while no watcher is attached, so filling the row is not taken as an
        // edit.
        valueEt.setText(model.value);
        TextWatcher watcher = new OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                model.value = text;
            }
        };
        valueEt.addTextChangedListener(watcher);
        valueEt.setTag(watcher);
    }
}
