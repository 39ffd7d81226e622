/*
 * Fills a list view with coupon rows. setList stores the coupons, and getCount and getView read
 * from that list. getView inflates a row once, keeps its holder in the view's tag, and rebinds the
 * holder to each position when the row is reused. Each row shows the coupon name, the limit text
 * and a type label whose colour and text depend on the coupon type. When coupon use is enabled, a
 * verify button reports the row index and coupon code to the registered listener. The flags and
 * the listener are adapter state that every holder reads at bind time.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.FMACouponModel;
import com.talvatia.pay.saas.utils.NullCheck;

import java.util.List;

public class FMACouponAdapter extends BaseAdapter {

    private List<FMACouponModel> mList;
    private Context mContext;
    private boolean isCanSelect;
    private LayoutInflater inflater;

    /**
     * Starts at -1, which is below any valid position; setSelectIndex redraws the list so rows
     * rebind after a change.
     */
    private int selectIndex = -1;
    /**
     * Every holder reads this in update. setCanUseConpon does not redraw the list, so rows pick up
     * a change only the next time they are bound.
     */
    private boolean isCanUseConpon = false;
    private CheckListener checkListener;

    public FMACouponAdapter(Context context, boolean isCanSelect) {
        mContext = context;
        this.isCanSelect = isCanSelect;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<FMACouponModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the view can be attached before setList is
        // called.
        return mList != null ? mList.size() : 0;
    }

    public void setCanUseConpon(boolean canUseConpon) {
        this.isCanUseConpon = canUseConpon;
    }

    @Override
    public FMACouponModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View _v;
        // The index comes from the range that getCount reported, so it relies on the list set
        // through setList.
        FMACouponModel model = mList.get(index);
        MyHolderView holder;
        // A null convertView means there is no recycled row, so a new one is inflated. The holder
        // constructor stores itself in the row's tag, and the else branch reads it back from
        // there.
        if (convertView == null) {
            _v = inflater.inflate(R.layout.item_fma_coupon, null);
            holder = new MyHolderView(_v);
        } else {
            _v = convertView;
            holder = (MyHolderView) _v.getTag();
        }
        // The recycled holder is pointed at the current coupon before update, because its click
        // listener reads these two fields at click time.
        holder.model = model;
        holder.index = index;
        holder.update();
        return _v;
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    private class MyHolderView extends RecyclerView.ViewHolder {
        private TextView couponNameTv, couponDateTv;
        public View rlItem;
        private TextView verifyBtn;
        private TextView couponTypeTv;
        int index = 0;
        FMACouponModel model;

        public MyHolderView(View _v) {
            super(_v);
            _v.setTag(this);
            couponNameTv = _v.findViewById(R.id.couponNameTv);
            couponDateTv = _v.findViewById(R.id.couponDateTv);
            rlItem = _v.findViewById(R.id.rlCuspon);
            verifyBtn = _v.findViewById(R.id.verifyBtn);
            couponTypeTv = _v.findViewById(R.id.couponTypeTv);
        }

        public void update() {
            couponNameTv.setText(NullCheck.getString(model.couponName));
            couponDateTv.setText(model.couponLimit);
            verifyBtn.setVisibility(isCanUseConpon ? View.VISIBLE : View.GONE);
            if (isCanUseConpon) {
                // The listener reads the holder's index and model when clicked, not when created,
                // so on a recycled row it reports the coupon that the row currently shows.
                verifyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkListener != null) {
                            checkListener.handCoupon(index, model.couponCode);
                        }
                    }
                });
            }
            // Type 2 and any value other than 0, 1 or 3 fall through to the default black label.
            switch (model.cuoponType){
                case 0://商品券
                    couponTypeTv.setBackgroundColor(mContext.getResources().getColor(R.color.orange));
                    couponTypeTv.setText("商品券");
                    break;
                case 1://代金券
                    couponTypeTv.setBackgroundColor(mContext.getResources().getColor(R.color.red));
                    couponTypeTv.setText("代金券");
                    break;
                case 3://折扣券
                    couponTypeTv.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
                    couponTypeTv.setText("折扣券");
                    break;
                default:
                    couponTypeTv.setBackgroundColor(mContext.getResources().getColor(R.color.black));
                    couponTypeTv.setText("不知券");
                    break;
            }
        }
    }

    public interface CheckListener {
        public void handCoupon(int index, String couponCode);
    }


}
