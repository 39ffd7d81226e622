/*
 * Shows the store's order history: a paged order list on the left and the selected order's details
 * and action buttons on the right. Every list load goes through DataManager.getOrderList with the
 * single shared params object. The store checkbox, the status spinner and the order-number search
 * (debounced through Handler message 0) change that object and reload the list. Picking an order
 * shows its header at once, then fetches the full detail through getOrderInfo. Once the fetch
 * succeeds, the result becomes nowOrderModel, the order that refund, print and reverse-checkout
 * act on, and it decides which buttons are shown.
 */
package com.talvatia.pay.saas.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialogType;
import com.talvatia.pay.dialog.customkeyboard.SceneType;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.HistoryOrderAdapter;
import com.talvatia.pay.saas.adapter.HistoryOrderGoodsAdapter;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.OrderRefundDialog;
import com.talvatia.pay.saas.manager.PrintManager;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.model.OrderProductModel;
import com.talvatia.pay.saas.params.OrderQueryParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.NullCheck;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.recyclerview.BaseAdapter;
import com.talvatia.pay.saas.views.recyclerview.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 历史订单界面
 */
public class HistoryOrderActivity extends BaseActivity implements Handler.Callback {

    /**
     * Used both as the spinner label that onItemSelected compares with equals and as the sentinel
     * value of searchStatus. Any other label is looked up in ORDER_STATUS, so a label missing from
     * that map gives a null status.
     */
    private String ALL_STATUS = "全部";  //所有状态

    /**
     * 左侧订单列表
     */
    private RecyclerView orderListRv;
    private HistoryOrderAdapter historyOrderAdapter;

    /**
     * 右侧商品Item
     */
    private CheckBox shopCb;   // 本店订单筛选
    private TextView goodsNumTv, goodsTotalMoneyTv, goodsReceivableTv, goodsPayTypeTv, goodsChangeTv ;  // 共x件；商品总额；折后金额；支付方式；找零
    private TextView discountInfoTv;   //折扣信息
    private TextView goodsReturnNumTv, goodsReturnTypeTv, goodsReturnMoneyTv;  // 退货数量；退货方式；退款金额
    private View line1;
    private Button refundBtn, printBackBtn, printTicketBtn, printLabelBtn, antiCheckoutBtn ;       // 退款；  补打出品单； 补打小票； 打印标签； 反结账
    private TextView historyOrderIdTv;                  // 订单号
    private EditText searchEv;          // 输入单号搜索订单
    private ImageView searchDeleteIv;  // 搜索框后面的删除图标
    private TextView goodsMemoTv;           // 订单备注信息
    private KeyBoardDialog keyBoardDialog;

    /**
     * 右侧订单商品List
     */
    private RecyclerView goodsListRv;
    private HistoryOrderGoodsAdapter goodsAdapter;

    /**
     * 数据
     */
    private SmartRefreshLayout refreshLayout;
    private Spinner orderStatusSpinner;
    /**
     * Replaced, not merged, by initData, refresh and searchOrder. loadMore appends pages to the
     * adapter only, so this field holds just the first page.
     */
    private ArrayList<OrderModel> orderModels = null;
    /**
     * Built with this activity as its Callback, so the delayed message 0 posted by the search
     * watcher comes back to handleMessage on the main thread.
     */
    private Handler handler = new Handler(this);
    /**
     * Assigned only when a detail request succeeds in getOrderDetail. After a reload it is found
     * again with indexOf, which depends on OrderModel.equals.
     */
    private OrderModel nowOrderModel = null;
    /**
     * Order number of the latest detail request; callbacks that carry any other number are
     * ignored.
     */
    private String requestOrderNo = null;
    private String searchStatus = ALL_STATUS;
    /**
     * One query object shared by every load. Filters stay in it across refresh and loadMore, and
     * only initData clears orderNo and orderStatus.
     */
    OrderQueryParams params = new OrderQueryParams();
    /**
     * Maps the spinner's status labels to the state codes sent as params.orderStatus; filled by
     * the instance initializer below when the activity is constructed.
     */
    public HashMap<String, String> ORDER_STATUS = new HashMap<>();

    {
        ORDER_STATUS.put("已取消", "00");
        ORDER_STATUS.put("待支付", "01");
        ORDER_STATUS.put("开台待结单", "88");
        ORDER_STATUS.put("待接单", "02");
        ORDER_STATUS.put("已接单", "03");
        ORDER_STATUS.put("配送中", "04");
        ORDER_STATUS.put("待评价", "05");
        ORDER_STATUS.put("已完成", "06");
        ORDER_STATUS.put("已退款", "99");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order);
    }

    @Override
    protected void initViews() {
        keyBoardDialog = new KeyBoardDialog(this);
        shopCb = findViewById(R.id.shopCb);
        AppPermissionHelps.viewCheckPermission(shopCb, "501120");
        shopCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sets the list type to "01" and unchecked clears it to empty. refresh
                // keeps every other filter and restarts at page 1.
                params.queryOrderListType = isChecked ? "01" : "";
                refresh();
            }
        });
        /**
         * 右侧订单商品信息
         */
        goodsNumTv = (TextView) findViewById(R.id.goodsNumTv);
        goodsTotalMoneyTv = findViewById(R.id.goodsTotalMoneyTv);
        goodsReceivableTv = findViewById(R.id.goodsReceivableTv);
        goodsPayTypeTv = findViewById(R.id.goodsPayTypeTv);
        goodsChangeTv = findViewById(R.id.goodsChangeTv);

        /**
         * 右侧 退货 信息
         */
        goodsReturnNumTv=findViewById(R.id.goodsReturnNumTv);
        goodsReturnTypeTv=findViewById(R.id.goodsReturnTypeTv);
        goodsReturnMoneyTv=findViewById(R.id.goodsReturnMoneyTv);
        discountInfoTv = findViewById(R.id.discountInfoTv);
        line1 = findViewById(R.id.line1);

        refundBtn = (Button) findViewById(R.id.refundBtn);
        printBackBtn = (Button) findViewById(R.id.printBackBtn);
        printTicketBtn = (Button) findViewById(R.id.printTicketBtn);
        printLabelBtn = (Button) findViewById(R.id.printLabelBtn);
        antiCheckoutBtn = (Button)findViewById(R.id.antiCheckoutBtn);
        // Like the buttons wired in initEvent, this routes to onClick and the switch on the view
        // id.
        antiCheckoutBtn.setOnClickListener(this);
        historyOrderIdTv = (TextView) findViewById(R.id.historyOrderIdTv);
        searchEv = findViewById(R.id.search_et);
        searchDeleteIv = findViewById(R.id.search_iv_delete);
        goodsMemoTv = findViewById(R.id.goodsMemoTv);
        refreshLayout = findViewById(R.id.refreshLayout);
        orderStatusSpinner = findViewById(R.id.orderStatusSpinner);

        titleBarLayout.setLeftTitle("历史订单");
        /**
         * 左侧历史订单信息
         */
        orderListRv = findViewById(R.id.orderListRv);
        orderListRv.setLayoutManager(new LinearLayoutManager(this));
        orderListRv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(this, R.color.black)));
        // orderModels is still null here; rows arrive later through setData when the first load
        // returns.
        historyOrderAdapter = new HistoryOrderAdapter(this, orderModels, R.layout.item_layout_history_order);
        orderListRv.setAdapter(historyOrderAdapter);
        historyOrderAdapter.setOutOnItemClickListener(new BaseAdapter.OnItemClickListener<OrderModel>() {
            @Override
            public void onItemClick(int position, View v, OrderModel data) {
                // The order number updates at once. nowOrderModel changes only when the detail
                // request succeeds, so the buttons still act on the previous order until then.
                setHistoryOrderIdUI(data);
                updataOrderDetail(data);
            }
        });

        /**
         * 右侧商品购买列表
         */
        goodsListRv = (RecyclerView) findViewById(R.id.goodsListRv);
        goodsListRv.setLayoutManager(new LinearLayoutManager(this));
        goodsAdapter = new HistoryOrderGoodsAdapter();
        goodsListRv.setAdapter(goodsAdapter);

        initEvent();
    }

    public void initEvent() {
        refundBtn.setOnClickListener(this);
        printBackBtn.setOnClickListener(this);    //补打出品单
        printTicketBtn.setOnClickListener(this);   //补打小票
        printLabelBtn.setOnClickListener(this);  //打印商品标签
        searchEv.setOnClickListener(this);
        searchDeleteIv.setOnClickListener(this);
        goodsMemoTv.setOnClickListener(this);

        searchEv.setHint("输入单号搜索订单");

        searchEv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入停止后延迟搜索，避免每次输入都请求
                handler.removeMessages(0);
                // Each keystroke cancels the pending message and reposts it. Typing "12" then
                // "123" within 800 ms therefore sends one search, for "123", 800 ms after the last
                // change. Setting the text in code, as the delete icon does, also fires this
                // watcher.
                handler.sendEmptyMessageDelayed(0, 800);
            }
        });

        orderStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the label shown in the spinner, then turns it into a status code below.
                String statusName = orderStatusSpinner.getAdapter().getItem(orderStatusSpinner.getSelectedItemPosition()).toString();
                if(statusName.equals(ALL_STATUS)) {
                    searchStatus = ALL_STATUS;
                    params.orderStatus = "";
                } else {
                    searchStatus= ORDER_STATUS.get(statusName);
                    params.orderStatus = searchStatus;
                }
                // An empty search box leaves params.orderNo as it was; it does not clear it.
                if (!TextUtils.isEmpty(searchEv.getText().toString())) {
                    params.orderNo = searchEv.getText().toString();
                }

                // A new status filter always starts again at the first page.
                params.pageIndex = 1;
                searchOrder(params);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reloads page 1 with the status and
        // number filters cleared.
        initData();
    }

    /**
     * Clears the number and status filters but keeps the checkbox's queryOrderListType, so the
     * store filter survives a reload.
     */
    private void initData() {
        params.pageIndex = 1;
        params.orderNo = "";
        params.orderStatus = "";
        DataManager.getInstance().getOrderList(params, new OnDataListener<List<OrderModel>>() {
            @Override
            public void callBack(HttpStatus<List<OrderModel>> hs) {
                orderModels = (ArrayList<OrderModel>) hs.obj;
                historyOrderAdapter.setData(orderModels);

                OrderModel data = null;
                int pos = 0;
                if (orderModels != null && orderModels.size() > 0) {
                    // Keeps showing the previously detailed order if it is still in the new page;
                    // otherwise falls back to the first row.
                    if (nowOrderModel != null && orderModels.indexOf(nowOrderModel) >= 0) {
                        pos = orderModels.indexOf(nowOrderModel);
                        historyOrderAdapter.setCheckedIndex(pos);
                        data = orderModels.get(pos);
                    } else {
                        pos = 0;
                        data = orderModels.get(pos);
                    }

                    setHistoryOrderIdUI(data);
                    updataOrderDetail(data);

                    // Moves the spinner back to its first entry so it matches the cleared status;
                    // Spinner reports a selection only when it changes.
                    orderStatusSpinner.setSelection(0);
                } else {
                    setHistoryOrderIdUI(null);
                    updataOrderDetail(null);
                }

                // Ends the pull-to-refresh indicator on both branches, including when the result
                // holds no list.
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Reloads page 1 with the current filters. It is used by pull-down, the store checkbox and a
     * successful reverse checkout.
     */
    private void refresh() {
        params.pageIndex = 1;
        DataManager.getInstance().getOrderList(params, new OnDataListener<List<OrderModel>>() {
            @Override
            public void callBack(HttpStatus<List<OrderModel>> hs) {
                orderModels = (ArrayList<OrderModel>) hs.obj;
                historyOrderAdapter.setData(orderModels);
                OrderModel data = null;
                int pos = 0;
                if (orderModels != null && orderModels.size() > 0) {
                    if (nowOrderModel != null && orderModels.indexOf(nowOrderModel) >= 0) {
                        pos = orderModels.indexOf(nowOrderModel);
                        historyOrderAdapter.setCheckedIndex(pos);
                        data = orderModels.get(pos);
                    } else {
                        pos = 0;
                        historyOrderAdapter.setCheckedIndex(pos);
                        data = orderModels.get(pos);
                    }

                    setHistoryOrderIdUI(data);
                    updataOrderDetail(data);
                } else {
                    setHistoryOrderIdUI(null);
                    updataOrderDetail(null);
                }


                refreshLayout.finishRefresh();
            }
        });
    }

    private void loadMore() {
        // The page number goes up before the request. On failure it is set back, so the next
        // attempt asks for the same page: from page 1, a failed load of page 2 returns pageIndex
        // to 1.
        params.pageIndex ++;
        DataManager.getInstance().getOrderList(params, new OnDataListener<List<OrderModel>>() {
            @Override
            public void callBack(HttpStatus<List<OrderModel>> hs) {
                if(hs.success) {
                    // Appends rows in the adapter only; orderModels keeps just the first page.
                    historyOrderAdapter.addMore(hs.obj);
                } else {
                    params.pageIndex --;
                }
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * A null model clears the detail panel. Otherwise the header is filled from the list row at
     * once, and the full detail loads afterwards.
     */
    private void updataOrderDetail(OrderModel model) {
        if(model == null) {
            setNullOrderDetailUI();
            return;
        }

        setHeaderView(model.getCrtTmStr(), model.getCashierId());
        getOrderDetail(model.getOrderNoStr());
    }

    private View headerView;
    /**
     * Inflated once against goodsListRv for its layout params, without attaching, then reused.
     * Later calls only rewrite the date and cashier text.
     */
    private void setHeaderView(String date, String cashier) {
        if(headerView == null) {
            headerView = LayoutInflater.from(this).
                    inflate(R.layout.item_layout_history_order_goods_header, goodsListRv, false);
        }
        TextView dateTv = headerView.findViewById(R.id.history_order_goods_date);
        TextView cashierTv = headerView.findViewById(R.id.history_order_goods_cashier);
        dateTv.setText("收银  " + NullCheck.getString(date));
        cashierTv.setText("收银员:" + NullCheck.getString((cashier)));
        if(goodsAdapter != null) {
            goodsAdapter.setHeaderView(headerView);
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped before any handling, including the title-bar back action.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.refundBtn:
                // The refund dialog works on nowOrderModel. Whether the refund succeeds or fails,
                // the detail is fetched again so the buttons and refund lines match the server
                // state.
                DialogUtils.showRefundReasonDialog(this, nowOrderModel, new OrderRefundDialog.OnRefundDialogListener() {
                    @Override
                    public void onRefundConfirm(boolean isFullRefund, long refundAmt, String refundReason, List<Long> productIds, boolean isPrintOrder) {
                        DataManager.getInstance().orderRefundAmt(nowOrderModel, isFullRefund, productIds, refundAmt, refundReason, isPrintOrder,new OnDataListener() {
                            @Override
                            public void callBack(HttpStatus hs) {
                                if(!hs.success){
                                    ActivityManager.getInstance().handleHttpError(hs);
                                }
                                getOrderDetail(nowOrderModel.getOrderNoStr());
                            }
                        });
                    }
                });
                break;
            case R.id.printTicketBtn:
                // Print failures are only logged, so a printer error does not end the screen.
                try {
                    if (nowOrderModel != null)
                        PrintManager.getInstance().printTicket(nowOrderModel, 1, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.printBackBtn:
                try {
                    PrintManager.getInstance().printHeavyOrder("ca_4", nowOrderModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.printLabelBtn:
                try {
                    PrintManager.getInstance().printLabel(nowOrderModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.search_et:
                // Opens the custom keyboard for the search field: whole numbers only, at most 10
                // characters. The text it enters triggers the debounced search.
                keyBoardDialog.changeSceneType(SceneType.EDIT_INPUT)
                        .setEtCurrentShow(searchEv).setEtFirstSelected(true)
                        .creat(KeyBoardDialogType.POP_BUBBLE).setGravity(Gravity.BOTTOM)
                        .setIsDecimalInput(false).setMaxLength(10).setBubbleOffset(20)
                        .show();
                break;
            case R.id.search_iv_delete:
                // Acts only when there is text. It clears the number filter and searches at once,
                // and the watcher then posts a second, delayed search.
                if (!NullCheck.getString(searchEv.getText().toString()).equals("")) {
                    searchEv.setText("");
                    params.orderNo = "";
                    searchOrder(params);
                }
                break;
            case R.id.titleLy:
                finish();
                break;
            case R.id.antiCheckoutBtn:
                DialogUtils.showWarnDialog(getActivity(), "确认反结账当前订单？",  new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // After the server call, the list is reloaded only when the call succeeded
                        // and nowOrderModel.isHeavyOrder() is true.
                        DataManager.getInstance().antiCheckout(nowOrderModel, new OnDataListener() {
                            @Override
                            public void callBack(HttpStatus hs) {
                                ActivityManager.getInstance().handleHttpError(hs);
                                if(hs.success && nowOrderModel.isHeavyOrder()) {
                                    refresh();
                                }
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * 设置当前订单号UI
     */
    private void setHistoryOrderIdUI(OrderModel model) {
        // The number is shown only when it is positive; 0 or less shows the bare label.
        if(model != null && model.getOrderNo() > 0) {
            historyOrderIdTv.setText("订单号：" + model.getOrderNo());
        } else {
            historyOrderIdTv.setText("订单号：");
        }
    }

    /**
     * 设置退货信息UI控件的visibility属性
     */
    private void setReturnVisibilityUI(OrderModel model, int visibility) {
        // The text is filled even when the lines are hidden, so model must not be null on either
        // path.
        goodsReturnMoneyTv.setVisibility(visibility);
        goodsReturnNumTv.setVisibility(visibility);
        goodsReturnTypeTv.setVisibility(visibility);
        line1.setVisibility(visibility);
        goodsReturnTypeTv.setText("");
        goodsReturnNumTv.setText("共退货"+model.getRefundProductCount()+"件");
        goodsReturnMoneyTv.setText("退款金额："+ StringHelp.formatSymbolMoneyFen(model.getRefundAmt()));
    }

    /**
     * 按查询条件搜索订单列表，并选中第一条
     */
    private void searchOrder(OrderQueryParams params) {
        // Uses params exactly as the caller left it, including pageIndex. It always selects row 0
        // and does not touch the refresh indicator.
        DataManager.getInstance().getOrderList(params, new OnDataListener<List<OrderModel>>() {
            @Override
            public void callBack(HttpStatus<List<OrderModel>> hs) {
                orderModels = (ArrayList<OrderModel>) hs.obj;
                historyOrderAdapter.setData(orderModels);
                historyOrderAdapter.setCheckedIndex(0);
                OrderModel data = null;
                int pos = 0;
                if (orderModels != null && orderModels.size() > 0) {
                    data = orderModels.get(pos);
                    setHistoryOrderIdUI(data);
                } else {
                    setHistoryOrderIdUI(null);
                }

                // An empty result passes null here, which clears the detail panel.
                updataOrderDetail(data);
            }
        });
    }

    //显示商品总额
    private String getOrderTotalText(OrderModel model) {
        // The total line shows getOrderDisAmt.
        return "商品总额:" + StringHelp.formatSymbolMoneyFen(model.getOrderDisAmt());
    }

    /**
     * 获取订单详情并刷新界面
     */
    private void getOrderDetail(final String orderNo) {
        // Recorded before the request goes out. If order A is clicked and then B, a late reply for
        // A no longer matches requestOrderNo (now B) and is dropped.
        requestOrderNo = orderNo;
        DataManager.getInstance().getOrderInfo(orderNo,false,new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> hs) {
                if (!TextUtils.equals(orderNo, requestOrderNo)) {
                    return;
                }
                if(!hs.success){
                    ActivityManager.getInstance().handleHttpError(hs);
                    setNullOrderDetailUI();
                    return;
                }
                OrderModel options = hs.obj;
                setOrderDetailUI(options);
                nowOrderModel = options;
                // Puts the detailed model into the list row that equals it, so that row redraws
                // with the fresh data.
                int pos = historyOrderAdapter.getData().indexOf(nowOrderModel);
                if (pos != -1) {
                    historyOrderAdapter.getData().set(pos, nowOrderModel);
                    historyOrderAdapter.notifyItemChanged(pos);
                }
            }
        });
    }

    private void setOrderDetailUI(OrderModel model) {
        if (model == null) {
            setNullOrderDetailUI();
            return;
        }

        goodsAdapter.updataDatas(model.getDetailList());
        StringBuilder builder = new StringBuilder();
        String payType = "";
        // Pay type "YFK" shows one entry with displayPayAmt. Other types build up to two entries,
        // and an entry is skipped when ConstHelps returns an empty name.
        if ("YFK".equals(model.getPayType())) {
            payType = ConstHelps.getPayTypeStr(model.getPayType());
            if (payType.length() > 0) {
                builder.append("   ");
                builder.append(payType);
                builder.append(" : ");
                builder.append(StringHelp.formatSymbolMoneyFen(model.displayPayAmt()));
            }
        } else {
            boolean bNeedSplit = false;
            // The extra pay type comes first, with getPayAmtExtra. If it is present, the main type
            // that follows shows getScanPay instead of displayPayAmt, so both parts of a split
            // payment appear, e.g. "A : x   B : y".
            payType = ConstHelps.getPayTypeStr(model.getPayTypeExtra());
            if (payType.length() > 0) {
                builder.append(payType);
                builder.append(" : ");
                builder.append(StringHelp.formatSymbolMoneyFen(model.getPayAmtExtra()));
                bNeedSplit = true;
            }
            payType = ConstHelps.getPayTypeStr(model.getPayType());
            if (payType.length() > 0) {
                builder.append("   ");
                builder.append(payType);
                builder.append(" : ");
                if (bNeedSplit) {
                    builder.append(StringHelp.formatSymbolMoneyFen(model.getScanPay()));
                } else {
                    builder.append(StringHelp.formatSymbolMoneyFen(model.displayPayAmt()));
                }
            }
        }
        goodsPayTypeTv.setText(builder.toString());
        goodsNumTv.setText("共" + StringHelp.formatDoubleCount(model.getProductCount()) + "件");
        goodsTotalMoneyTv.setText(getOrderTotalText(model));

        // Only one discount line is shown, chosen by discount type. The amount is negated so it
        // reads as a deduction, and any other type hides the line.
        discountInfoTv.setVisibility(View.VISIBLE);
        builder = new StringBuilder();
        /**
         * 折扣信息
         */
        switch (model.getDiscountType()) {
            case "01":  //积分
                builder.append("积分抵扣：");
                builder.append(StringHelp.formatSymbolMoneyFen(-model.getIntegralDeductionAmt()));
                break;
            case "02": //优惠
                builder.append("优惠劵抵扣：");
                builder.append(StringHelp.formatSymbolMoneyFen(-model.getCouponAmt()));
                break;
            case "03":  //会员优惠
                builder.append("会员等级优惠：");
                builder.append(StringHelp.formatSymbolMoneyFen(-model.getMemberLevelDisAmt()));
                break;
            case "04": //会员价
                builder.append("会员折扣优惠：");
                builder.append(StringHelp.formatSymbolMoneyFen(-model.getMemberPriceDisAmt()));
                break;
            default:
                discountInfoTv.setVisibility(View.GONE);
                break;
        }
        discountInfoTv.setText(builder.toString());
        goodsReceivableTv.setText("折后金额：" + StringHelp.formatSymbolMoneyFen(model.getCashierDisAmt()));

        // Change is shown only when positive; zero hides the line.
        if (model.getChangeAmt() > 0) {
            goodsChangeTv.setVisibility(View.VISIBLE);
            goodsChangeTv.setText("找零:" + StringHelp.formatSymbolMoneyFen(model.getChangeAmt()));
        } else {
            goodsChangeTv.setVisibility(View.GONE);
        }

        goodsMemoTv.setText(NullCheck.getString(model.getUserMemo()));

        setBtnVisible(model);

        // State "99" is the refunded code in ORDER_STATUS; only then are the returned-goods count
        // and refund amount shown.
        if (model.getOrderState().equals("99")) {
            setReturnVisibilityUI(model, View.VISIBLE);
        } else {
            setReturnVisibilityUI(model, View.GONE);
        }
    }

    private void setBtnVisible(final OrderModel model) {
        // All refund, print and reverse-checkout buttons are hidden first, so a null model leaves
        // them hidden and each case below only turns buttons back on.
        refundBtn.setVisibility(View.GONE);
        printLabelBtn.setVisibility(View.GONE);
        printTicketBtn.setVisibility(View.GONE);
        printBackBtn.setVisibility(View.GONE);
        antiCheckoutBtn.setVisibility(View.GONE);
        if(model == null) return;
        if(model.isCanRefund()) {
            refundBtn.setVisibility(View.VISIBLE);
        } else {
            refundBtn.setVisibility(View.GONE);
        }
        if(model.isCanAntiCheckout()) {
            antiCheckoutBtn.setVisibility(View.VISIBLE);
            AppPermissionHelps.viewCheckPermission(antiCheckoutBtn, "501122");
        } else {
            antiCheckoutBtn.setVisibility(View.GONE);
        }
        if("00".equals(model.getOrderState())) {   //已取消的订单，没有补打按钮
            printBackBtn.setVisibility(View.GONE);
        } else {
            printBackBtn.setVisibility(View.VISIBLE);
        }
        printTicketBtn.setVisibility(View.VISIBLE);
        // Runs after every button was hidden above, so the label button appears only if some
        // product is printable.
        printLabelVisible(model);
    }

    private void setNullOrderDetailUI() {
        // Resets the totals and memo text and empties the goods list. setBtnVisible(null) then
        // hides every action button.
        goodsNumTv.setText("共0" + "件");
        goodsTotalMoneyTv.setText("商品总额:0");
        goodsReceivableTv.setText("折后金额：0");
        goodsPayTypeTv.setText("");
        goodsChangeTv.setText("找零:0");
        goodsMemoTv.setText("当前无数据");

        goodsAdapter.updataDatas(new ArrayList<OrderProductModel>());

        setBtnVisible(null);
    }

    private void printLabelVisible(OrderModel model) {
        // Stops at the first printable product. An empty detail list leaves the button hidden.
        for (OrderProductModel productModel : model.getDetailList()) {
            if (productModel.isPrintProduct()) {
                printLabelBtn.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == 0) {
            // Message 0 comes only from the search watcher. It searches with whatever text the box
            // holds now, starting at page 1.
            params.orderNo = searchEv.getText().toString();
            params.pageIndex = 1;
            searchOrder(params);
        }
        return false;
    }
}
