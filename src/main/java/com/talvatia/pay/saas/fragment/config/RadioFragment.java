/*
 * A dialog that lists the radio options for a TitleRadioItem. The item's radioType picks one of
 * the SettingConst option lists, and the entry whose key matches the item's current radioModel is
 * marked checked before the list goes to CfgRadioAdapter. setData fills the adapter before the
 * view exists, and the adapter is created lazily in either setData or initView. A click stores the
 * option as the item's radioModel, copies its value as text into an optional TitleInputItem, and
 * notifies OnRadioItemClickListener. The dialog does not dismiss itself on a click.
 */
package com.talvatia.pay.saas.fragment.config;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.CfgRadioAdapter;
import com.talvatia.pay.saas.config.SettingConst;
import com.talvatia.pay.saas.config.item.TitleInputItem;
import com.talvatia.pay.saas.config.item.TitleItem;
import com.talvatia.pay.saas.config.item.TitleRadioItem;
import com.talvatia.pay.saas.config.item.childitem.RadioModel;
import com.talvatia.pay.saas.views.recyclerview.BaseAdapter;
import com.talvatia.pay.saas.views.recyclerview.RecycleViewDivider;

import java.util.List;

public class RadioFragment extends DialogFragment {

    private RecyclerView radioRv;
    private OnRadioItemClickListener mListener;
    private CfgRadioAdapter mAdapter;
    private TitleItem titleItem;
    private TitleRadioItem mTitleRadioItem;
    private TitleInputItem mTitleInputItem;


    /**
     * Call before showing. It creates the adapter if needed and loads the option list at once, so
     * the view only has to attach the adapter.
     */
    public void setData(TitleRadioItem titleRadioItem,TitleItem titleItem) {
        if (mAdapter == null) {
            mAdapter = new CfgRadioAdapter(null, R.layout.recycler_cfg_radio_item);
        }
        updataRadioData(titleRadioItem);
        this.titleItem = titleItem;
        mTitleRadioItem = titleRadioItem;
    }

    /**
     * Same as above, but also keeps a TitleInputItem whose first value receives the chosen
     * option's value on each click.
     */
    public void setData(TitleRadioItem titleRadioItem,TitleInputItem titleInputItem ,TitleItem titleItem) {
        if (mAdapter == null) {
            mAdapter = new CfgRadioAdapter(null, R.layout.recycler_cfg_radio_item);
        }
        updataRadioData(titleRadioItem);
        this.titleItem = titleItem;
        mTitleRadioItem = titleRadioItem;
        mTitleInputItem = titleInputItem;
    }


    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            // Queues removal of this instance, then shows it. Failures are printed and swallowed,
            // so a failed show leaves no dialog and no error.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is 80% of the screen (1080 px gives 864); height keeps the current window
        // attribute.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), getDialog().getWindow().getAttributes().height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cfg_radio, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        radioRv = (RecyclerView) view.findViewById(R.id.cfg_radio_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        radioRv.setLayoutManager(layoutManager);
        radioRv.addItemDecoration(new RecycleViewDivider(requireContext(), LinearLayoutManager.HORIZONTAL));
        // Covers showing without setData first; the adapter then has no options.
        if (mAdapter == null) {
            mAdapter = new CfgRadioAdapter(null, R.layout.recycler_cfg_radio_item);
        }
        mAdapter.setOnItemClick(new BaseAdapter.OnItemClickListener<RadioModel>() {
            @Override
            public void onItemClick(int position, View view, RadioModel radioModel) {
                // With no listener set, a click changes nothing: neither the radio item nor the
                // input item is updated.
                if (mListener != null) {
                    if (mTitleInputItem != null){
                        // The value is turned into text, so a value of 3 is stored as "3" in the
                        // input item's first entry; an empty value list throws here.
                        mTitleInputItem.itemValue.get(0).value= "" + radioModel.value;
                        mTitleRadioItem.radioModel = radioModel;
                        mListener.onRadioItemClick(mTitleRadioItem, radioModel,titleItem);
                    }else {
                        mTitleRadioItem.radioModel = radioModel;
                        mListener.onRadioItemClick(mTitleRadioItem, radioModel,titleItem);
                    }
                }
            }
        });
        radioRv.setAdapter(mAdapter);
    }

    public void setOnRadioItemClickListener(OnRadioItemClickListener listener) {
        mListener = listener;
    }

    public interface OnRadioItemClickListener {
        void onRadioItemClick(TitleRadioItem titleRadioItem, RadioModel radioModel, TitleItem titleItem);
    }

    private void updataRadioData(TitleRadioItem titleRadioItem) {
        // A radioType that matches no case leaves the adapter with whatever data it already had.
        // Each case first marks the current choice in the option list, then gives that list to the
        // adapter.
        switch (titleRadioItem.radioType) {
            case "001":
                updataRadioListState(SettingConst.getCurrencySymbols(),titleRadioItem.radioModel);
                mAdapter.setData(SettingConst.getCurrencySymbols());
                break;
            case "002":
                updataRadioListState(SettingConst.getNetTypes(),titleRadioItem.radioModel);
                mAdapter.setData(SettingConst.getNetTypes());
                break;
            case "003":
                updataRadioListState(SettingConst.getProductInvailNotifys(),titleRadioItem.radioModel);
                mAdapter.setData(SettingConst.getProductInvailNotifys());
                break;
            case "004":
                updataRadioListState(SettingConst.getDecimalAfterCounts(),titleRadioItem.radioModel);
                mAdapter.setData(SettingConst.getDecimalAfterCounts());
                break;
            case "005":
                updataRadioListState(SettingConst.getNotifySpaceSeconds(),titleRadioItem.radioModel);
                mAdapter.setData(SettingConst.getNotifySpaceSeconds());
                break;
            case "006":
                updataRadioListState(SettingConst.getColunmNums(),titleRadioItem.radioModel);
                mAdapter.setData(SettingConst.getColunmNums());
                break;
            case "007":
                updataRadioListState(SettingConst.getShowPicTypes(),titleRadioItem.radioModel);
                mAdapter.setData(SettingConst.getShowPicTypes());
                break;
            case "008":
                updataRadioListState(SettingConst.getPrintWidths(),titleRadioItem.radioModel);
                mAdapter.setData(SettingConst.getPrintWidths());
                break;
            case "009":
                updataRadioListState(SettingConst.getDepths(),titleRadioItem.radioModel);
                mAdapter.setData(SettingConst.getDepths());
                break;
            case "010":
                updataRadioListState(SettingConst.getPlayPicPeriods(),titleRadioItem.radioModel);
                mAdapter.setData(SettingConst.getPlayPicPeriods());
                break;
            case "011":
                updataRadioListState(SettingConst.getClearPointTypes(),titleRadioItem.radioModel);
                mAdapter.setData(SettingConst.getClearPointTypes());
                break;
            case "012":
                updataRadioListState(SettingConst.getCallNumTypes(),titleRadioItem.radioModel);
                mAdapter.setData(SettingConst.getCallNumTypes());
                break;
            case "013":
                updataRadioListState(SettingConst.getPrintCounts(),titleRadioItem.radioModel);
                mAdapter.setData(SettingConst.getPrintCounts());
                break;
            case "014":
                updataRadioListState(SettingConst.getLianDiScanSet(),titleRadioItem.radioModel);
                mAdapter.setData(SettingConst.getLianDiScanSet());
                break;
        }
    }

    /**
     * Sets checked on every entry: true only when its key equals the current choice's key. A null
     * choice clears them all, and entries with duplicate keys would all be checked.
     */
    private void updataRadioListState(List<RadioModel> list, RadioModel radioModel) {
        for (RadioModel model : list) {
            if (radioModel != null && radioModel.key.equals(model.key)) {
                model.checked = true;
            } else {
                model.checked = false;
            }
        }
    }

}
