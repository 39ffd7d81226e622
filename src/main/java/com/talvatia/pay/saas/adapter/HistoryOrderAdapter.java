/*
 * Binds order rows in a recycler list and keeps track of one checked row. The constructor installs
 * an inner click listener that stores the clicked index as checkedIndex, redraws the list and then
 * forwards the click to the outer listener set through setOutOnItemClickListener. bindItemView
 * fills each row with the order number, time, formatted amount and status text. The checked row is
 * shown as selected with white status text, and the other rows get a colour based on the order
 * state. A channel label is shown for known channel codes and hidden for any other code.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.recyclerview.BaseAdapter;
import com.talvatia.pay.saas.views.recyclerview.BaseHolder;

import java.util.List;

public class HistoryOrderAdapter extends BaseAdapter<OrderModel> {
    private Context context;

    public HistoryOrderAdapter(Context context, List<OrderModel> orderModels, int layoutId) {
        super(orderModels, layoutId);
        this.context = context;
        // The first row starts out checked.
        checkedIndex = 0;
        // Only this inner listener is registered with the base adapter. The outer listener only
        // receives forwarded clicks, so it always sees checkedIndex already updated.
        innerOnItemClickListener = new OnItemClickListener<OrderModel>() {
            @Override
            public void onItemClick(int index, View view, OrderModel orderModel) {
                checkedIndex = index;
                // Redrawing every row is what clears the selected state from the previously
                // checked row, because each bind works out selection again from checkedIndex.
                notifyDataSetChanged();
                if(outOnItemClickListener!=null) {
                    outOnItemClickListener.onItemClick(index, view, orderModel);
                }
            }
        };
        setOnItemClick(innerOnItemClickListener);
    }

    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
        notifyDataSetChanged();
    }

    /**
     * Compared against each bound position, so a value outside the list leaves no row selected.
     */
    public int checkedIndex;
    public BaseAdapter.OnItemClickListener<OrderModel> innerOnItemClickListener;

    public BaseAdapter.OnItemClickListener<OrderModel> outOnItemClickListener;

    /**
     * Replaces any earlier outer listener. Passing null just stops clicks from being forwarded,
     * since the inner listener checks for null first.
     */
    public void setOutOnItemClickListener(BaseAdapter.OnItemClickListener outOnItemClickListener) {
        this.outOnItemClickListener = outOnItemClickListener;
    }

    @Override
    protected void bindItemView(int position, BaseHolder<OrderModel> holder, OrderModel orderModel) {
        TextView historyOrderItemTvId = (TextView) holder.getView(R.id.history_order_item_tv_id);
        TextView orderStatusTv = (TextView) holder.getView(R.id.orderStatus);
        TextView historyOrderItemTvData = (TextView) holder.getView(R.id.history_order_item_tv_data);
        TextView historyOrderItemTvMoney = (TextView) holder.getView(R.id.history_order_item_tv_money);
        TextView channelTv = (TextView) holder.getView(R.id.channelTv);

        historyOrderItemTvId.setText("订单号:"+orderModel.getOrderNo());
        historyOrderItemTvData.setText(orderModel.getCrtTmStr());
        //订单金额
        long payAmt = orderModel.displayPayAmt();
        // The long amount is passed straight to the formatter, which produces the display text
        // with its symbol.
        String textStr = StringHelp.formatSymbolMoneyFen(payAmt);
        historyOrderItemTvMoney.setText(textStr);
        //订单状态描述
        String orderStatusTx = ConstHelps.getOrderStatusTx(orderModel);
        orderStatusTv.setText(orderStatusTx);

        // With checkedIndex 0, only position 0 gets the selected state and white status text, and
        // it skips the state-based colour.
        if(checkedIndex == position){
            holder.itemView.setSelected(true);
            orderStatusTv.setTextColor(ContextCompat.getColor(orderStatusTv.getContext(), R.color.white));
        }else{
            // Selection is set explicitly on both branches, because a recycled row view may still
            // be marked selected from its previous position.
            holder.itemView.setSelected(false);
            //根据订单状态设置
            String status = orderModel.getOrderState();
            setStatusTvColor(status,orderStatusTv);
        }

        //设置订单渠道类型描述
        String channelType = orderModel.getChannelType();
        setChannelTypeTxt(channelType, channelTv);
    }

    private void setChannelTypeTxt(String channelType ,TextView textView){
        // Codes 03 and 04 share one label. Any other code hides the view, so a recycled row that
        // showed a label loses it.
        switch (channelType){
            case "03":
            case "04"://美团
                textView.setVisibility(View.VISIBLE);
                textView.setText("美团");
                textView.setBackgroundColor(context.getResources().getColor(R.color.order_mt_color));
                break;
            case "00"://小程序
                textView.setVisibility(View.VISIBLE);
                textView.setText("小程序");
                textView.setBackgroundColor(context.getResources().getColor(R.color.order_wx_color));
                break;
            case "02"://饿了么
                textView.setVisibility(View.VISIBLE);
                textView.setText("饿了么");
                textView.setBackgroundColor(context.getResources().getColor(R.color.order_ele_color));
                break;
            default:
                textView.setVisibility(View.GONE);
                break;
        }
    }

    private void setStatusTvColor(String status, TextView orderStatusTv){
        // A null state returns before the switch, because switching on a null string throws. Codes
        // outside both groups also leave the text colour unchanged.
        if(status == null){
            return;
        }
        switch (status){
            case "01":
            case "02":
            case "03":
            case "04":
            case "88":
                orderStatusTv.setTextColor(ContextCompat.getColor(orderStatusTv.getContext(), R.color.orange));
                break;
            case "00":
            case "05":
            case "06":
            case "99":

                orderStatusTv.setTextColor(ContextCompat.getColor(orderStatusTv.getContext(), R.color.colorPrimary));
                break;
        }
    }
}
