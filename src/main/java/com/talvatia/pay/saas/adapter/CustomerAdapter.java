/*
 * Shows member records as list rows, each with an avatar, profile fields and a check mark on the
 * selected row. getView reuses each inflated row through a holder stored in the view tag, binds
 * the position and model, then calls update. update loads the avatar with Glide and shows the
 * check only where the row position equals selectIndex. Both setList and setSelectIndex redraw the
 * list immediately.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.List;

/**
 * Description : 会员列表
 */

public class CustomerAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first row is checked until another index is set.
     */
    private int selectIndex = 0;

    public CustomerAdapter(Context context) {
        mContext = context;
        this.inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Held by reference. A null list gives a count of 0.
     */
    private List<CustomerModel> mList;

    public void setList(List<CustomerModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public CustomerModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolderView holderView;
        CustomerModel item = mList.get(position);

        // Only fresh rows are inflated. Reused rows already carry their holder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_customer_layout, null);
            holderView = new MyHolderView(convertView);
        } else {
            holderView = (MyHolderView) convertView.getTag();
        }

        // update reads model and index, so both are assigned before it runs.
        holderView.model = item;
        holderView.index = position;
        holderView.update();

        return convertView;
    }

    private class MyHolderView extends RecyclerView.ViewHolder {

        ImageView logoIv;
        public TextView nameTv;
        public TextView levelTv;
        public TextView birdayTv;
        public TextView cardNoTv;
        public TextView balanceTv;
        public TextView integerTv;
        public TextView conpouCountTv;
        public TextView phoneTv;
        public TextView dateTv;
        public TextView addressTv;
        CustomerModel model;
        ImageView itemCheckIv;
        int index = 0;

        public MyHolderView(View itemView) {
            super(itemView);

            itemView.setTag(this);

            logoIv = (ImageView) itemView.findViewById(R.id.logoIv);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            levelTv = (TextView) itemView.findViewById(R.id.levelTv);
            birdayTv = (TextView) itemView.findViewById(R.id.birdayTv);
            cardNoTv = (TextView) itemView.findViewById(R.id.cardNoTv);

            balanceTv = (TextView) itemView.findViewById(R.id.balanceTv);
            integerTv = (TextView) itemView.findViewById(R.id.integerTv);
            conpouCountTv = (TextView) itemView.findViewById(R.id.couponCountTv);
            phoneTv = (TextView) itemView.findViewById(R.id.phoneTv);
            dateTv = (TextView) itemView.findViewById(R.id.registDateTv);
            addressTv = (TextView) itemView.findViewById(R.id.addressTv);
            itemCheckIv = itemView.findViewById(R.id.itemCheckIv);

        }

        public void update() {

            // The placeholder shows while loading, and dontAnimate skips the fade. Because the
            // ImageView is reused, each bind starts a new load into the same target, replacing the
            // previous one.
            Glide.with(itemView.getContext()).load(model.getImgUrl()).placeholder(R.mipmap.product_simple_small).dontAnimate().into(logoIv);

            nameTv.setText(model.getUserName());
            // Fills the birthday string resource with the birth date and sex.
            birdayTv.setText(mContext.getString(R.string.card_birday, model.getUserBirth(), model.getSex()));
            levelTv.setText(model.getLevelName());
            cardNoTv.setText(model.getPreCardNo());
            // 会员的可用余额
            balanceTv.setText(StringHelp.formatSymbolMoneyFen(model.getBalance()));
            // Concatenating with "" turns the points into a String, so setText shows them as text.
            integerTv.setText(model.getTotalPoint() + "");
            dateTv.setText(model.getRegistTime());
            conpouCountTv.setText(mContext.getString(R.string.card_coupon_count, model.getCouponSum() + ""));
            phoneTv.setText(model.getPhone());
            addressTv.setText(model.getAddress());

            // Shows the check only for the selected row. Every other row is set INVISIBLE, which
            // keeps the icon's space.
            itemCheckIv.setVisibility(selectIndex != index ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
