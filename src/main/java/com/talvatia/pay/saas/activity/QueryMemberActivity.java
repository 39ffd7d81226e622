/*
 * Two kinds of start set the mode. toThere(activity, isRecharge) starts the screen plainly, while
 * the checkout overloads start it for a result with an order number and a first query. A query
 * refills `members`, which the adapter shares, and selects the first member. The selection lives
 * in the adapter's select index, and both the confirm button and the recharge action read it
 * through selectedMember. lastQuery lets a member update message rerun the same search, and a
 * registration's returned member number is searched at once.
 */
package com.talvatia.pay.saas.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.pay.baselibrary.Messaage.BaseMessage;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.CustomerAdapter;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.message.VipUpdateMessage;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.model.RechargeRuleModel;
import com.talvatia.pay.saas.params.VipPayParams;
import com.talvatia.pay.saas.views.CustomerInfoFrom;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询会员: finds the merchant's members by phone, card number or member number and shows the
 * chosen one. From the home menu it opens the member's recharge (at once, for member recharge,
 * when one member is found) or a new member's registration; from checkout it hands the chosen
 * member back as pay params (request MEMBER_DISCOUNT, extra INTENT_MEMBER).
 */
public class QueryMemberActivity extends BaseActivity {
    /**
     * Reuses checkout's request code so that checkout can recognise the member handed back in its
     * result.
     */
    public static final int MEMBER_DISCOUNT = BaseConfirmOrderActivity.MEMBER_DISCOUNT;
    public static final String INTENT_MEMBER = "intent_member";
    private static final String IS_RECHARGE = "is_recharge";
    private static final String ORDER_NO = "order_no";
    private static final String QUERY_CONTENT = "query_content";

    private EditText queryEt;
    private CustomerInfoFrom customerInfoFrom;
    private CustomerAdapter adapter;
    private final List<CustomerModel> members = new ArrayList<>();
    /**
     * Empty until a query runs. The update message reruns the search only while members is
     * non-empty, so a query has set it by then.
     */
    private String lastQuery = "";
    /**
     * Set only by the plain toThere; the checkout overloads leave it false.
     */
    private boolean isRecharge;
    /** The order being paid at checkout; null when opened from the menus. */
    private String orderNo;

    public static void toThere(Activity activity, boolean isRecharge) {
        Intent intent = new Intent(activity, QueryMemberActivity.class);
        intent.putExtra(IS_RECHARGE, isRecharge);
        activity.startActivity(intent);
    }

    /** Checkout's member choice for its order, starting with the member it has (queryContent). */
    public static void toThere(Activity activity, String orderNo, String queryContent) {
        Intent intent = new Intent(activity, QueryMemberActivity.class);
        intent.putExtra(ORDER_NO, orderNo);
        intent.putExtra(QUERY_CONTENT, queryContent);
        activity.startActivityForResult(intent, MEMBER_DISCOUNT);
    }

    /** The same for checkout's order, which is null until the order is created. */
    public static void toThere(Activity activity, OrderModel order, String queryContent) {
        // A null order passes a null order number, so the confirm button stays hidden and no
        // member can be handed back.
        toThere(activity, order == null ? null : order.getOrderNoStr(), queryContent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRecharge = getIntent().getBooleanExtra(IS_RECHARGE, false);
        orderNo = getIntent().getStringExtra(ORDER_NO);
        setContentView(R.layout.activity_query_member);
    }

    @Override
    protected void initViews() {
        titleBarLayout.setTitle(I18nUtils.getString(isRecharge ? R.string.hui_yuan_chong_zhi : R.string.vip_query_title));
        queryEt = findViewById(R.id.queryEt);
        customerInfoFrom = findViewById(R.id.customerInfoFrom);
        ListView memberLv = findViewById(R.id.memberLv);
        adapter = new CustomerAdapter(this);
        memberLv.setAdapter(adapter);
        memberLv.setOnItemClickListener((parent, view, position, id) -> selectMember(position));
        findViewById(R.id.queryBtn).setOnClickListener(this);
        findViewById(R.id.registerBtn).setOnClickListener(this);
        View confirmBtn = findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(this);
        // Only a checkout start, which carries an order number, shows the button that hands a
        // member back.
        confirmBtn.setVisibility(orderNo == null ? View.GONE : View.VISIBLE);
        // The recharge acts on the selection at tap time. With nothing selected, openRecharge
        // returns at once.
        customerInfoFrom.rechargeVip(v -> openRecharge(selectedMember()));
        String content = getIntent().getStringExtra(QUERY_CONTENT);
        if (!TextUtils.isEmpty(content)) {
            queryEt.setText(content);
            // The first query never opens the recharge, even in recharge mode, because it passes
            // false.
            query(content, false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.queryBtn) {
            // Only a manual query in recharge mode may open the recharge directly.
            query(queryEt.getText().toString().trim(), isRecharge);
        } else if (id == R.id.registerBtn) {
            VipRegisterActivity.toThere(this, 0);
        } else if (id == R.id.confirmBtn) {
            handMemberToCheckout(selectedMember());
        }
    }

    /** Finds the members; openRecharge opens the recharge when exactly one is found. */
    private void query(String content, boolean openRecharge) {
        if (TextUtils.isEmpty(content)) {
            toast(I18nUtils.getString(R.string.vip_query_hint));
            return;
        }
        // Stored before the request, so a later refresh repeats this search even if it failed.
        lastQuery = content;
        showProgress();
        DataManager.getInstance().queryCustomer(content, h -> {
            dismissProgress();
            if (!h.success) {
                ActivityManager.getInstance().handleHttpError(h);
                return;
            }
            members.clear();
            // The same list object is refilled rather than replaced, so the adapter and
            // selectedMember read the same members.
            members.addAll(h.obj);
            adapter.setList(members);
            if (members.isEmpty()) {
                customerInfoFrom.setVisibility(View.GONE);
                toast(I18nUtils.getString(R.string.vip_query_none));
                return;
            }
            // The first result is selected, so a confirm right after a query hands over
            // members.get(0). In recharge mode a query matching one member opens its recharge; two
            // matches only select the first.
            selectMember(0);
            if (openRecharge && members.size() == 1) {
                openRecharge(members.get(0));
            }
        });
    }

    private void selectMember(int position) {
        adapter.setSelectIndex(position);
        customerInfoFrom.setVisibility(View.VISIBLE);
        customerInfoFrom.updateCustomerInfo(members.get(position));
    }

    private CustomerModel selectedMember() {
        int index = adapter.getSelectIndex();
        // Returns null for a negative index (nothing selected) or an index left over from a longer
        // earlier list.
        return index >= 0 && index < members.size() ? members.get(index) : null;
    }

    /**
     * Loads the member's recharge rules and opens the recharge with them: the fixed-amount rules
     * as a list (a null "01" entry in the type map), the others by type.
     */
    @SuppressWarnings("unchecked")
    private void openRecharge(CustomerModel member) {
        if (member == null) {
            return;
        }
        showProgress();
        DataManager.getInstance().getMerRule(member.getOpenId(), new OnDataListener<RechargeRuleModel>() {
            @Override
            public void callBack(HttpStatus<RechargeRuleModel> h) {
                dismissProgress();
                if (!h.success) {
                    ActivityManager.getInstance().handleHttpError(h);
                    return;
                }
                List<RechargeRuleModel> rules = (List<RechargeRuleModel>) h.obj;
                // With no rules, a message is shown and the recharge is not opened.
                if (rules.isEmpty()) {
                    toast(I18nUtils.getString(R.string.vip_no_recharge_rule));
                    return;
                }
                // Built as VipRechargeActivity.loadMerRule builds it when the rules are reloaded.
                Map<String, RechargeRuleModel> typeMap = new LinkedHashMap<>();
                List<RechargeRuleModel> fixedRules = new ArrayList<>();
                for (RechargeRuleModel rule : rules) {
                    if (rule.isFixedAmountType()) {
                        // Fixed rules are inserted at the front, so they end up in reverse server
                        // order: rules F1, X, F2 give [F2, F1]. In the LinkedHashMap each type
                        // keeps the place of its first rule, and a later rule of the same type
                        // overwrites its value.
                        fixedRules.add(0, rule);
                        typeMap.put(rule.getRuleType(), null);
                    } else {
                        typeMap.put(rule.getRuleType(), rule);
                    }
                }
                VipRechargeActivity.toThere(QueryMemberActivity.this, member, fixedRules, typeMap);
            }
        });
    }

    private void handMemberToCheckout(CustomerModel member) {
        if (member == null) {
            toast(I18nUtils.getString(R.string.vip_query_none));
            return;
        }
        VipPayParams params = new VipPayParams(orderNo, member.getOpenId());
        params.memberName = member.getShowName();
        // A null image URL is handed on as an empty string.
        params.memberHeadUrl = member.getImgUrl() == null ? "" : member.getImgUrl();
        params.tmQueryMemberContent = member.getQueryTxt();
        // the member pays with their stored value unless checkout chooses another pay type
        params.payWithTalvatia();
        // The params travel back to checkout under INTENT_MEMBER, and the screen closes.
        setResult(RESULT_OK, new Intent().putExtra(INTENT_MEMBER, params));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful registration that returns data reruns the query with the new member
        // number. A null number ends in the empty-query message.
        if (requestCode == VipRegisterActivity.MEMBER_REFISTER && resultCode == RESULT_OK && data != null) {
            String memberNo = data.getStringExtra(VipRegisterActivity.INTENT_QUERY_MEMBER);
            queryEt.setText(memberNo);
            query(memberNo, false);
        }
    }

    /** A recharge changed a member: show the members again with their new balance. */
    @Override
    public void onEventMainThread(BaseMessage message) {
        super.onEventMainThread(message);
        // Refreshes only while a search has results showing, so a member whose balance changed in
        // the recharge is shown with the new value.
        if (message.what == VipUpdateMessage.WHAT && !members.isEmpty()) {
            query(lastQuery, false);
        }
    }
}
