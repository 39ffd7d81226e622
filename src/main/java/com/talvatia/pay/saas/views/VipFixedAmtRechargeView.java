/*
 * Shows fixed-amount recharge rules as a horizontal list where at most one row is selected at a
 * time, and reports each selection change to a listener. The three-argument constructor, which the
 * other two chain to, reads the row colours and then inflates the layout and binds an adapter to
 * the shared ruleModels list. setVipModel refills that list in place and refreshes it. selectIndex
 * is shared by row binding, the click handler and setSelectIndex, so every row's highlight is
 * redrawn from it on each refresh.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.QuickAdapter;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.model.RechargeRuleModel;
import com.talvatia.pay.saas.utils.RecyclerViewUitl;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

public class VipFixedAmtRechargeView extends LinearLayout {
    View rootView;
    private RecyclerView rechargeReluRv;
    private QuickAdapter<RechargeRuleModel> adapter;
    /**
     * Adapter position of the chosen rule in ruleModels, or -1 when none is chosen.
     */
    private int selectIndex = -1;
    private int selectColor;
    private int noSelectColor;
    private Context context;

    public void setSelectFixAmtRuleListener(SelectFixAmtRuleListener selectFixAmtRuleListener) {
        this.selectFixAmtRuleListener = selectFixAmtRuleListener;
    }

    SelectFixAmtRuleListener selectFixAmtRuleListener;
    /**
     * This same list object is handed to the adapter in init, so it must be changed in place
     * rather than reassigned, or the adapter would keep showing the old contents.
     */
    private List<RechargeRuleModel> ruleModels = new ArrayList<>();

    public VipFixedAmtRechargeView(Context context) {
        this(context, null);

    }

    public VipFixedAmtRechargeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private CustomerModel vipModel;

    private void init() {
        // Passing this as the root attaches the inflated layout directly to this LinearLayout.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_recharge_fixed_amt, this);
        rechargeReluRv = rootView.findViewById(R.id.rechargeReluRv);
        RecyclerViewUitl.setHorizontal(rechargeReluRv);
        rechargeReluRv.setAdapter(adapter = new QuickAdapter<RechargeRuleModel>(ruleModels) {

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_recharge;
            }

            @Override
            public void convert(QuickAdapter.VH viewHolder, RechargeRuleModel model, final int position) {
                TextView rechagreTv = (TextView) viewHolder.getView(R.id.rechagreTv);
                TextView giveTxtTv = (TextView) viewHolder.getView(R.id.giveTxtTv);
                View rechagreRuleLy = (View) viewHolder.getView(R.id.rechagreRuleLy);
                // Highlighting depends only on selectIndex, so a full rebind restyles both the
                // previously and newly selected rows.
                if (selectIndex == position) {
                    rechagreRuleLy.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_charge_select));
                    rechagreTv.setTextColor(selectColor);
                    giveTxtTv.setTextColor(selectColor);
                } else {
                    rechagreRuleLy.setSelected(false);
                    rechagreRuleLy.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_charge_un_select));
                    rechagreTv.setTextColor(noSelectColor);
                    giveTxtTv.setTextColor(noSelectColor);
                }

                if (TextUtils.isEmpty(model.getGvieTxt())) {
                    giveTxtTv.setText("");
                } else {
                    giveTxtTv.setText(model.getGvieTxt());
                }
                LanguageUtils.getInstance();
                // The rule's charge is formatted by StringHelp.formatMoneyFen and placed into the
                // vip_rmb_yuan string.
                rechagreTv.setText(LanguageUtils.getString(R.string.vip_rmb_yuan, StringHelp.formatMoneyFen(model.getCharge())));
                viewHolder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the selected rule again clears the selection
                        if (position == selectIndex)
                            selectIndex = -1;
                        else
                            selectIndex = position;
                        // Example: with selectIndex 2, clicking row 2 sets it to -1 and the
                        // listener gets null, while clicking row 0 sets it to 0 and the listener
                        // gets that row's model.
                        if (selectFixAmtRuleListener != null) {
                            selectFixAmtRuleListener.selectRule(selectIndex == -1 ? null : model);
                        }
                        // Rebinds every row so the old highlight is cleared along with the new one
                        // being drawn.
                        notifyDataSetChanged();
                    }
                });

            }
        });
    }

    /**
     * Changes the highlight without calling the listener, and an index that matches no row leaves
     * every row unselected.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        adapter.notifyDataSetChanged();
    }

    /**
     * The colours and context are stored before init so that row binding can use them.
     */
    public VipFixedAmtRechargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        selectColor = context.getResources().getColor(R.color.white);
        noSelectColor = context.getResources().getColor(R.color.nav_color);
        init();
    }

    /**
     * list must be non-null for addAll. selectIndex is not reset, so it now points at the same
     * position in the new list.
     */
    public void setVipModel(CustomerModel vipModel, List<RechargeRuleModel> list) {
        this.vipModel = vipModel;
        ruleModels.clear();
        ruleModels.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * selectRule receives the chosen rule, or null when the selection has been cleared.
     */
    public interface SelectFixAmtRuleListener {
        void selectRule(RechargeRuleModel model);
    }
}
