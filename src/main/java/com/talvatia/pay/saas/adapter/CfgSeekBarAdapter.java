/*
 * Maps a model's text value onto a SeekBar whose progress runs from 0 to maxValue minus minValue,
 * offset by minValue. Binding clamps the stored value into range and shows it with the unit.
 * Dragging writes progress plus minValue back into model.value as text.
 */
package com.talvatia.pay.saas.adapter;

import android.widget.SeekBar;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.config.item.childitem.InputModel;
import com.talvatia.pay.saas.views.recyclerview.BaseAdapter;
import com.talvatia.pay.saas.views.recyclerview.BaseHolder;

import java.util.List;

/**
 * Rows of a width setting picked on a seek bar between minValue and maxValue.
 */
public class CfgSeekBarAdapter extends BaseAdapter<InputModel> {
    /**
     * Both bounds apply to every row and are read at bind time, so set them before the rows are
     * bound or notify afterwards.
     */
    private int maxValue = 100;
    private int minValue;

    public CfgSeekBarAdapter(List<InputModel> datas, int layoutId) {
        super(datas, layoutId);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    @Override
    protected void bindItemView(int position, BaseHolder<InputModel> holder, InputModel model) {
        ((TextView) holder.getView(R.id.cfg_seekbar_title)).setText(model.title);
        TextView valueTv = (TextView) holder.getView(R.id.cfg_seekbar_value);
        SeekBar seekBar = (SeekBar) holder.getView(R.id.cfg_seekbar);
        // The old listener is detached first so that setMax and setProgress below do not write
        // into the previous row's model.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setMax(maxValue - minValue);
        int value;
        try {
            // With min 10 and max 60, a stored "75" shows as 60 at progress 50, and "5" shows as
            // 10 at progress 0.
            value = Math.max(minValue, Math.min(maxValue, Integer.parseInt(model.value)));
        } catch (Exception e) {
            // A null or non-numeric value falls back to minValue.
            value = minValue;
        }
        seekBar.setProgress(value - minValue);
        valueTv.setText(value + model.unit);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Every progress change stores the value, whether the user made it or not;
                // progress 20 with min 10 stores "30".
                model.value = String.valueOf(progress + minValue);
                valueTv.setText(model.value + model.unit);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }
}
