/*
 * Feeds an ExpandableListView with WxUserInfo groups and their ShopInfoModel children, read
 * straight from each group's shop list. A tap on a group row sends selectParent, and a tap on the
 * arrow sends expandOrCollapseGroup, both to one OnActionListener. That listener decides what
 * opens and what is chosen.
 */
package com.talvatia.pay.saas.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.ShopInfoModel;
import com.talvatia.pay.saas.model.WxUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts bound to a WeChat user (groups) with the shops each may log in to (children). A
 * tap on an account selects it; its arrow opens or closes its shops. The list is the caller's
 * own, so changes to it show after notifyDataSetChanged.
 */
public class SelectVxShopAdapter extends BaseExpandableListAdapter {
    /**
     * Starts empty. setList swaps in the caller's list without notifying, so the caller must
     * notify afterwards or set the list before attaching.
     */
    private List<WxUserInfo> mList = new ArrayList<>();
    private OnActionListener onActionListener;

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public void setList(List<WxUserInfo> list) {
        this.mList = list;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group needs a non-null shop list. An empty list gives no children and hides the
        // arrow.
        return mList.get(groupPosition).getShopInfoList().size();
    }

    @Override
    public WxUserInfo getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public ShopInfoModel getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getShopInfoList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions and hasStableIds is false, so the list does not track groups
        // across data changes. Child ids are shop ids.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getShopId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the recycled row or inflates a new one. Every text, visibility and listener below
        // is set each time, so nothing from an earlier group stays.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wx_account_group, parent, false);
        WxUserInfo info = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.mchntNameTv)).setText(info.getMchntName() + "（" + info.getMchntCd() + "）");
        ((TextView) view.findViewById(R.id.accountTv)).setText(info.getUserName() + " " + info.getAccount()
                + (info.isShopRole() ? " · " + info.getShopName() : ""));
        TextView arrowTv = view.findViewById(R.id.arrowTv);
        // The arrow is hidden for a single-shop account and for one with no shops, so only
        // accounts with shops to choose from can be expanded.
        arrowTv.setVisibility(info.isSingleShop() || getChildrenCount(groupPosition) == 0 ? View.GONE : View.VISIBLE);
        // The arrow follows isExpanded as the list passes it for this draw.
        arrowTv.setText(isExpanded ? "▲" : "▼");
        arrowTv.setOnClickListener(v -> {
            if (onActionListener != null) {
                onActionListener.expandOrCollapseGroup(groupPosition);
            }
        });
        // A click listener on the whole group row takes the tap itself. The list's own group click
        // therefore does not fire for it, and expanding is left to the arrow.
        view.setOnClickListener(v -> {
            if (onActionListener != null) {
                onActionListener.selectParent(groupPosition);
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wx_account_child, parent, false);
        ShopInfoModel shop = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.shopNameTv)).setText(shop.getShopName() + "（" + shop.getShopId() + "）");
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, so the list's child click callback receives taps on
        // shops.
        return true;
    }

    /**
     * Both pindex and index are group positions.
     */
    public interface OnActionListener {
        void expandOrCollapseGroup(int pindex);

        void selectParent(int index);
    }
}
