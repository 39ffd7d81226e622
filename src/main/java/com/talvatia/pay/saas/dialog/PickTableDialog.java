/*
 * Builds its content in code: a spinner of area names in the order of params.deskTypelList, with a
 * list of table names below it. showArea refills the list shown and the adapter together, so a
 * list position is an index into shown. The first call lists every table in params.deskList, and
 * selecting an area narrows the list to that area's id. Tapping a table passes its model to the
 * listener when one is set.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.params.InitDiglogParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a table: the tables offered, filtered by area (area 0: all of them).
 */
public class PickTableDialog extends Dialog {

    public interface OnConfrimListener {
        void onConfirm(DeskInfoModel model);
    }

    /**
     * This supplies both the areas for the spinner and the tables that showArea filters.
     */
    private final InitDiglogParams params;
    /**
     * Holds the tables currently listed, kept in step with deskAdapter so that a tapped position
     * maps back to its model.
     */
    private final List<DeskInfoModel> shown = new ArrayList<>();
    private final ArrayAdapter<String> deskAdapter;
    private OnConfrimListener listener;

    public PickTableDialog(Activity activity, InitDiglogParams params) {
        super(activity);
        this.params = params;
        setTitle("选择桌台");
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        Spinner areaSpinner = new Spinner(activity);
        List<String> areaNames = new ArrayList<>();
        // Names are added in list order, so spinner position n is deskTypelList entry n, which the
        // selection listener relies on.
        for (DeskAreaModel area : params.deskTypelList) {
            areaNames.add(area.getAreaName());
        }
        areaSpinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, areaNames));
        ListView deskListView = new ListView(activity);
        deskAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>());
        deskListView.setAdapter(deskAdapter);
        content.addView(areaSpinner);
        content.addView(deskListView);
        setContentView(content);
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A spinner also reports its first position once shown, so the list then follows
                // the first area unless that area's id is 0.
                showArea(params.deskTypelList.get(position).getAreaId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        deskListView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                // This does not dismiss the dialog; closing it after a pick is left to the
                // listener.
                listener.onConfirm(shown.get(position));
            }
        });
        // Area id 0 lists every table before any area has been chosen.
        showArea(0);
    }

    private void showArea(long areaId) {
        // Both are cleared together so that shown and the adapter keep the same positions.
        shown.clear();
        deskAdapter.clear();
        for (DeskInfoModel desk : params.deskList) {
            // Example: with areaId 3, only tables whose getAreaId is 3 are added; with 0, every
            // table is added whatever its area.
            if (areaId == 0 || desk.getAreaId() == areaId) {
                shown.add(desk);
                deskAdapter.add(desk.getTableNm());
            }
        }
    }

    public void setOnConfrimListener(OnConfrimListener listener) {
        this.listener = listener;
    }
}
