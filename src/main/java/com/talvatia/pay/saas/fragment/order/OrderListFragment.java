/*
 * Shows the signed-in shop's orders as a paged, pull-to-refresh list filtered by a state tab, a
 * date range and a filter dialog, and lets an order be completed by scanning or typing its number.
 * Every list load goes through refreshData, which copies the filter choices in orderScreenParams
 * and the tab choice into the shared params object, asks DataManager for one page, then replaces
 * or appends dataList for the adapter. The isRequest flag lets only one such load run at a time;
 * handlers that must force a reload clear it first, and the response callbacks clear it again. A
 * scanned or typed number goes to queryOrderInfo, and an order in state "03" passes to finshOrder,
 * which plays a voice prompt and reloads page one. A "400001" response leads through handleError
 * and checkTermBinding to fetch the key and rebind the terminal, and then the failed step is
 * repeated.
 */
package com.talvatia.pay.saas.fragment.order;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.elvishew.xlog.XLog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.talvatia.pay.a8device.DeviceCallback;
import com.talvatia.pay.a8device.DeviceManager;
import com.talvatia.pay.a8device.scanner.ScannerHelper;
import com.talvatia.pay.ability.FyAbility;
import com.talvatia.pay.baselibrary.Messaage.BaseMessage;
import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.OrderListAdapter;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.BaseDialog;
import com.talvatia.pay.saas.dialog.BindTermHitDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.fragment.OrderScreenFragment;
import com.talvatia.pay.saas.listener.OnTextChangeListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.UserLoginManager;
import com.talvatia.pay.saas.model.BindTermIndoModel;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.model.OrderProductModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.TabEntity;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.views.NoDataView;
import com.talvatia.pay.saas.voice.VoiceSpeaker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.devio.hi.ui.cityselector.DateSelectorDialogFragment;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so the camera permission request made in toScanOrderCode reports
 * back into onPermissionsGranted.
 */
public class OrderListFragment extends OrderBaseFragment implements EasyPermissions.PermissionCallbacks {

    ListView listView;
    NoDataView noDataView;
    private NoDataView noPerimissionView;
    private Group havePerimissonGroup;
    /**
     * Parallel arrays filled in initView: a tab index picks both its title and the order-state
     * code sent to the server, and the after-sale entry has an empty code because setMenuPosition
     * filters that tab by refund application instead.
     */
    private String[] menuTitles, menuValues;
    /**
     * Index of the selected state tab, kept so initView reapplies it to params each time the view
     * is built.
     */
    private int menuPosition = 0;
    CommonTabLayout typeTabLayout;
    ImageView scanCodeIv;
    //是否从主页进入
    private Boolean isMainAct = true;
    SmartRefreshLayout smartRefreshLayout;
    private EditText editText;
    private TextView startTmTv, endTmTv;
    private ImageView backIv;
    private View topView;

    /**
     * True while an order-list or order-lookup request is outstanding; refreshData returns at once
     * while it is set, so pull-to-refresh, load-more and autoRefresh calls are dropped until a
     * callback clears it.
     */
    private boolean isRequest = false;
    /** The lookup of the typed order number, run once the typing has stopped. */
    private final Runnable queryTyped = new Runnable() {
        @Override
        public void run() {
            // Reads the text when the delay expires, not when the runnable was posted, so the
            // lookup uses the whole number typed so far.
            queryOrderInfo(editText.getText().toString());
        }
    };
    DateSelectorDialogFragment dateSelectorDialogFragment;

    /**
     * Stores the entry flag under "_index"; initView reads it back with true as the default, so a
     * bundle without this key behaves as if opened from the main page.
     */
    public static OrderListFragment getInstance(boolean isMainAct) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("_index", isMainAct);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object contentViewId() {
        return R.layout.od_fragment_order_type;
    }
    private String[] permissions = {Manifest.permission.CAMERA};

    @Override
    protected void initView() {
        super.initView();

        setTitle("");
        isMainAct = getArguments().getBoolean("_index", true);
        isRequest = false;

        params.save = false;
        editText = findViewById(R.id.editText);
        startTmTv = findViewById(R.id.startTimeTv);
        endTmTv = findViewById(R.id.endTimeTv);
        backIv = findViewById(R.id.backIv);
        screenTv = findViewById(R.id.screenTv);

        selectTimeView = findViewById(R.id.selectTimeView);
        selectTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastDoubleClick()) return;
                dateSelectorDialogFragment = null;
                dateSelectorDialogFragment = DateSelectorDialogFragment.Companion.newInstance(30L, 365L);
                dateSelectorDialogFragment.showNow(getChildFragmentManager(), SystemClock.currentThreadTimeMillis() + "");
                dateSelectorDialogFragment.setListener(new DateSelectorDialogFragment.SelectTimeListener() {
                    @Override
                    public void selectedTime(String startDate, String endDate) {
                        // The chosen days become a full-day range, from midnight on the start day
                        // to the last second of the end day; the labels swap dashes for dots, and
                        // autoRefresh reloads from page one through the refresh listener.
                        params.queryDateStart = startDate + " 00:00:00";
                        params.queryDateEnd = endDate + " 23:59:59";
                        startTmTv.setText(startDate.replace("-", "."));
                        endTmTv.setText(endDate.replace("-", "."));
                        smartRefreshLayout.autoRefresh();
                    }
                });
            }
        });
        // TYPE_NULL keeps the soft keyboard from opening for this field, while hardware key events
        // still reach it.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // On key-down of key code 80 the field is emptied; returning false leaves the
                // event to the field's normal handling.
                if (i == 80 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    editText.setText("");
                }
                return false;
            }
        });
        editText.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void onTextChange(String s) {
                // 输入停止后延迟查询，避免扫码枪每输入一个字符都请求
                editText.removeCallbacks(queryTyped);
                // Each change cancels the pending lookup and, unless the text is empty, posts it
                // again, so characters arriving 50 ms apart trigger one lookup 800 ms after the
                // last one; emptying the field cancels any pending lookup.
                if (!TextUtils.isEmpty(s)) {
                    editText.postDelayed(queryTyped, 800);
                }
            }
        });
        screenTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastDoubleClick()) return;
                OrderScreenFragment orderScreenFragment = OrderScreenFragment.Companion.newInstance();
                orderScreenFragment.mParams = orderScreenParams;
                orderScreenFragment.showNow(getChildFragmentManager(),"order_screen");
                orderScreenFragment.setMListener(new OrderScreenFragment.ScreenListener() {
                    @Override
                    public void callBack(OrderScreenFragment.OrderScreenParams params) {
                        // The label turns orange when the filters differ from their initial values
                        // (isInitData false); isRequest is cleared so this reload is not dropped
                        // while an earlier request is still open.
                        OrderListFragment.this.params.pageIndex = 1;
                        if(params.isInitData()){
                            screenTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        }else {
                            screenTv.setTextColor(ContextCompat.getColor(getContext(), R.color.orange));
                        }
                        ActivityManager.getInstance().showDialog();
                        isRequest = false;
                        refreshData();
                    }
                });
            }
        });
        typeTabLayout = (CommonTabLayout) findViewById(R.id.typeTabLayout);
        typeTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // A tab switch restarts at page one with the new state filter, clears isRequest so
                // the switch is not ignored during a pending load, and scrolls the list back to
                // the top.
                params.pageIndex = 1;
                setMenuPosition(i);
                isRequest = false;
                refreshData();
                listView.smoothScrollToPosition(0);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        // Tab order matters: setMenuPosition treats index 4 as the after-sale tab, and
        // sellAfterTab takes title view 4 for its badge.
        menuTitles = new String[]{"全部", "进行中", "已完成", "已取消", "售后"};
        menuValues = new String[]{"0", "1", "2", "3", ""};
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < menuTitles.length; i++) {
            tabEntities.add(new TabEntity(menuTitles[i]));
        }

        typeTabLayout.setTabData(tabEntities);

        sellAfterTab = typeTabLayout.getTitleView(4);

        listView = findViewById(R.id.listView);
        noPerimissionView = (NoDataView) findViewById(R.id.noPermissionView);
        havePerimissonGroup = (Group) findViewById(R.id.havePerimissonGroup);
        // The adapter is given dataList once here; refreshData later clears and fills that same
        // field in place and then calls notifyDataSetChanged.
        adapter.setContext(getMainActivity());
        listView.setAdapter(adapter);
        adapter.setList(dataList);
        adapter.setRefreshDataListener(onRefreshDataListener);

        scanCodeIv = findViewById(R.id.scanCodeIv);
        // Both scanCodeIv and backIv route to this fragment's onClick.
        scanCodeIv.setOnClickListener(this);

        topView = findViewById(R.id.topView);

        noDataView = findViewById(R.id.noDataView);
        listView.setEmptyView(noDataView);
        noDataView.setNoDataInfo("订单列表为空", R.mipmap.od_no_orders);

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page one, which makes refreshData clear dataList
                // before adding the result.
                params.pageIndex = 1;
                refreshData();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more advances pageIndex before the request, so the response is appended to
                // the rows already shown.
                params.pageIndex++;
                refreshData();
            }
        });

        // Resets the date range to the default days and reapplies the current tab to params before
        // any load starts.
        topView.setVisibility(View.VISIBLE);
        setCurDay();
        setMenuPosition(menuPosition);

        // From the main page only the back arrow is hidden; otherwise onResumeCommon runs here at
        // once to load the list.
        if (isMainAct) {
            backIv.setVisibility(View.GONE);
        } else {
            backIv.setVisibility(View.VISIBLE);
            //隐藏顶部布局
            topView.setVisibility(View.GONE);
            onResumeCommon();
        }
        backIv.setOnClickListener(this);

        // When the user has no terminal id or no sign key is set, a key request starts with no
        // callback, so nothing here waits for it.
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        if ((userModel != null && TextUtils.isEmpty(userModel.getTermId())) || TextUtils.isEmpty(LMAppConfig.signKey)) {
            UserLoginManager.INSTANCE.getKeyNoCheck(false, null);
        }
    }

    private TextView screenTv;
    private View selectTimeView;

    /**
     * Each button ignores clicks that ClickUtils treats as a fast double click; back finishes the
     * host activity only while one is attached.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.scanCodeIv) {
            if (ClickUtils.isFastDoubleClick()) return;
            toScanOrderCode();
        } else if (v.getId() == R.id.backIv) {
            if (ClickUtils.isFastDoubleClick()) return;
            if (getActivity() != null)
                getActivity().finish();
        }
    }

    @Override
    public void onResumeCommon() {
        super.onResumeCommon();

        if (AppPermissionHelps.actionCheckPermission(700403010000L)) {
            //查询是否有退单机器
            UserModel userModel = LoginCtrl.getInstance().getUserModel();
            // Retail and gas users never get the print-back option; other users get it only when
            // the back-printer list loads successfully and is non-empty, and a failed load leaves
            // the adapter as it was.
            if (userModel != null && (userModel.isRetailBusi() || userModel.isBusiGas())) {
                if (adapter != null) {
                    adapter.setPrintBack(false);
                }
            } else {
                DataManager.getInstance().loadBackPrinterList(new OnDataListener<List<PrintDeviceModel>>() {
                    @Override
                    public void callBack(HttpStatus<List<PrintDeviceModel>> httpStatus) {
                        if (httpStatus.success) {
                            if (adapter != null) {
                                adapter.setPrintBack(!httpStatus.obj.isEmpty());
                            }
                        }
                    }
                });
            }
            // refreshCurDayData resets the range and starts a load; the autoRefresh after it calls
            // refreshData again through the refresh listener, which returns early if that first
            // request is still open.
            refreshCurDayData();
            if (smartRefreshLayout != null) {
                params.pageIndex = 1;
                smartRefreshLayout.autoRefresh();
            }
        } else {
            if (havePerimissonGroup != null) {
                havePerimissonGroup.setVisibility(View.GONE);
            }
            if (noPerimissionView != null) {
                noPerimissionView.setVisibility(View.VISIBLE);
            }
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
        }
    }

    /**
     * Maps a tab index to the two state filters and sets only one of them: index 2 sends
     * orderStateCoalition "2" with no refund filter, while index 4 sends queryRefundApply "1" with
     * no state filter. The index must be 0 to 4, since menuValues has five entries.
     */
    public void setMenuPosition(int position) {
        menuPosition = position;
        if (position != 4) {
            params.orderStateCoalition = menuValues[position];
            params.queryRefundApply = "";
        } else {
            params.queryRefundApply = "1";
            params.orderStateCoalition = "";
        }
    }


    @Override
    public void onEventMainThread(BaseMessage msg) {
        super.onEventMainThread(msg);
        switch (msg.what) {
            // Rechecks the shop-data permission code; without it the shop-order switch and cashier
            // filter are cleared before init is called, and the filter label goes back to white as
            // for unchanged filters.
            case 28: {
                if (AppPermissionHelps.actionCheckPermission(700403011300L)) {
                    this.orderScreenParams.setHasQueryShopDataPermission(true);
                } else {
                    this.orderScreenParams.setQueryShopOrder(false);
                    this.orderScreenParams.setCasiherId("");
                    this.orderScreenParams.setHasQueryShopDataPermission(false);
                }
                this.orderScreenParams.init();
                screenTv.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;
            }
            case 999:
            case 9: {
                // The reload is skipped while the fragment is detached or the device is offline.
                if (!isAdded()) {
                    return;
                }
                if (CustomApplicaiton.applicaiton.isNetworkConnect()) {
                    smartRefreshLayout.autoRefresh();
                }
                break;
            }
        }
    }


    /**
     * Sets the default range of three calendar days, today and the two days before it, from
     * midnight on the first day to the last second of today, and clears queryDateCurr. It changes
     * nothing until initView has found both date labels.
     */
    void setCurDay() {

        if (endTmTv == null || startTmTv == null) {
            return;
        }
        Calendar _calendar = Calendar.getInstance();
        params.queryDateCurr = "";
        // Date.getYear counts from 1900, so 1900 is added back below when the year prefix is cut
        // out of the start label.
        int currennt_year = _calendar.getTime().getYear();
        String endDay = DateFormatCacher.getSDF10().format(_calendar.getTime());

        params.queryDateEnd = endDay + " 23:59:59";
        if (endTmTv != null) {
            endTmTv.setText(endDay.replace("-", "."));
            // The end label also carries the full end timestamp as its tag.
            endTmTv.setTag(params.queryDateEnd);
        }
        _calendar.add(Calendar.DAY_OF_MONTH, -2);
        String startDay = DateFormatCacher.getSDF10().format(_calendar.getTime());
        int startyYear = _calendar.getTime().getYear();
        params.queryDateStart = startDay + " 00:00:00";
        if (startTmTv != null) {
            // The start label drops its year and dash only when both days fall in the same year;
            // when the two days back reach into the previous year it keeps the full date, while
            // the end label always shows its year.
            if (currennt_year == startyYear) {
                startTmTv.setText(startDay.replace((startyYear + 1900) + "-", "").replace("-", "."));
            } else {
                startTmTv.setText(startDay.replace("-", "."));
            }
        }
    }

    void refreshCurDayData() {
        setCurDay();
        refreshData();
    }

    OrderListAdapter adapter = new OrderListAdapter();
    List<OrderModel> dataList = new ArrayList<>();
    /**
     * The adapter calls this to ask for a reload; nothing happens while offline.
     */
    OrderListAdapter.OnRefreshDataListener onRefreshDataListener = new OrderListAdapter.OnRefreshDataListener() {
        @Override
        public void updateData() {
            if (CustomApplicaiton.applicaiton.isNetworkConnect()) {
                smartRefreshLayout.autoRefresh();
            }
        }
    };

    /**
     * Title view of the after-sale tab, set in initView; every list response rewrites it to show
     * or hide a red dot.
     */
    TextView sellAfterTab = null;

    /**
     * Rebuilds the request filters from orderScreenParams on every call instead of keeping earlier
     * values: channel, order type and pay type fields are reset first and then filled from the
     * current filter choice, and the cashier and list type are set from it.
     */
    private void refreshData() {
        if (isRequest) {
            return;
        }
        isRequest = true;
        String channelType = orderScreenParams.getSelectChannelType();
        params.orderType = null;
        params.selectOrderType = "";
        params.selectChannelType = "";
        params.orderType = "";
        if (this.params.selectChannelTypeList != null) {
            this.params.selectChannelTypeList.clear();
        }
        if (!TextUtils.isEmpty(channelType)) {
            // The combined choices "05__01" and "05__02" are not sent as a channel type: each
            // sends the FyThirdChannels list, the first with selectOrderType "1" and the second
            // with orderType "02"; any other value, empty included, goes through unchanged as
            // selectChannelType.
            if (channelType.equals("05__01")) {

                if (this.params.selectChannelTypeList == null) {
                    this.params.selectChannelTypeList = new ArrayList<>();
                }
                this.params.selectChannelTypeList.clear();
                this.params.selectChannelTypeList.addAll(DataConstants.ChannelType.FyThirdChannels);
                this.params.selectOrderType = "1";
            } else if (channelType.equals("05__02")) {
                if (this.params.selectChannelTypeList == null) {
                    this.params.selectChannelTypeList = new ArrayList<>();
                }
                this.params.selectChannelTypeList.clear();
                this.params.selectChannelTypeList.addAll(DataConstants.ChannelType.FyThirdChannels);
                this.params.orderType = "02";
            } else {
                params.selectChannelType = orderScreenParams.getSelectChannelType();
            }
        } else {
            params.selectChannelType = orderScreenParams.getSelectChannelType();
        }
        // Pay types "1", "2" and "3" go into payTypeCoalition and any other value into payType, so
        // at most one of the two is non-empty.
        if ("1".equals(orderScreenParams.getSelectPayType()) || "2".equalsIgnoreCase(orderScreenParams.getSelectPayType()) || "3".equalsIgnoreCase(orderScreenParams.getSelectPayType())) {
            params.payTypeCoalition = orderScreenParams.getSelectPayType();
            params.payType = "";
        } else {
            params.payTypeCoalition = "";
            params.payType = orderScreenParams.getSelectPayType();
        }
        params.orderCasiherId = orderScreenParams.getCasiherId();
        // A chosen cashier takes precedence over the shop-wide switch: queryOrderListType is "01"
        // only when no cashier is set and shop orders are requested.
        if (!TextUtils.isEmpty(params.orderCasiherId)) {
            params.queryOrderListType = "";
        } else {
            params.queryOrderListType = (orderScreenParams.isQueryShopOrder()) ? "01" : "";
        }
        DataManager.getInstance().getOrderList(params, new OnDataListener<List<OrderModel>>() {
            @Override
            public void callBack(HttpStatus<List<OrderModel>> httpStatus) {
                // The flag is cleared before the alive check, so a response arriving after the
                // fragment is gone does not leave later loads blocked.
                isRequest = false;
                if (!isAlive()) {
                    XLog.i("   isAlive  :  " + isAlive());
                    return;
                }

                if (sellAfterTab != null) {
                    // The dot sits at index 2 of the label and the span colours only that
                    // character; it is shown whenever the local database holds refund confirmation
                    // ids, whatever the outcome of the request.
                    long[] ids = SqliteProductManager.getInstance().getRefundOrderConfirmIds();
                    if (ids != null && ids.length > 0) {
                        SpannableString spannableString = new SpannableString("售后●");
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sellAfterTab.setText(spannableString);
                    } else {
                        sellAfterTab.setText("售后");
                    }
                }
                if (httpStatus.success) {
                    // Page one replaces the rows and later pages append; a null body still
                    // refreshes the view.
                    if (params.pageIndex == 1) {
                        dataList.clear();
                    }
                    if (httpStatus.obj != null) {
                        dataList.addAll(httpStatus.obj);
                    }
                    adapter.notifyDataSetChanged();
                } else if ("400001".equals(httpStatus.code)) {
                    //重新登陆并绑定设备
                    handleError(new OnDataListener() {
                        @Override
                        public void callBack(HttpStatus httpStatus) {
                            // Once the key and binding are restored, the same page is requested
                            // again, since pageIndex is left unchanged on this path.
                            refreshData();
                        }
                    });
                } else {
                    ActivityManager.getInstance().handleHttpError(httpStatus);
                    // a failed load-more is asked for again, not skipped
                    if (params.pageIndex > 1) {
                        params.pageIndex--;
                    }
                }
                // Spinners are stopped on every path except the early return for a dead fragment,
                // including the 400001 path, whose retry runs later.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh(true);
                    smartRefreshLayout.finishLoadMore(true);
                }
            }
        });
    }

    /**
     * Requests the list with params exactly as they stand, without rebuilding the filter fields,
     * checking isRequest or updating the after-sale badge. On failure pageIndex is not stepped
     * back, and a 400001 retry goes through refreshData rather than this method.
     */
    public void loadXcxRefundOrderList() {
        DataManager.getInstance().getOrderList(params, new OnDataListener<List<OrderModel>>() {
            @Override
            public void callBack(HttpStatus<List<OrderModel>> httpStatus) {
                isRequest = false;
                if (!isAlive()) {
                    XLog.i("   isAlive  :  " + isAlive());
                    return;
                }

                if (httpStatus.success) {
                    if (params.pageIndex == 1) {
                        dataList.clear();
                    }
                    if (httpStatus.obj != null) {
                        dataList.addAll(httpStatus.obj);
                    }
                    adapter.notifyDataSetChanged();
                } else if ("400001".equals(httpStatus.code)) {
                    //重新登陆并绑定设备
                    handleError(new OnDataListener() {
                        @Override
                        public void callBack(HttpStatus httpStatus) {
                            refreshData();
                        }
                    });
                } else {
                    ActivityManager.getInstance().handleHttpError(httpStatus);
                }
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh(true);
                    smartRefreshLayout.finishLoadMore(true);
                }
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (isAlive()) {
            FyAbility.INSTANCE.openHmsScanActivity(getMainActivity(), observer, "将二维码/条码放入取景框中即可自动扫描");
        }
    }

    Observer<String> observer = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            // Empty scan results are ignored, so no lookup starts for them.
            if (!TextUtils.isEmpty(s)) {
                queryOrderInfo(s);
            }
        }
    };

    /**
     * Looks up one order by number and holds off list loads until the answer arrives. Only an
     * order in state "03" goes on to finshOrder; any other state reloads page one and shows an
     * invalid-order toast, and a failed lookup shows the server message and stops the spinners.
     */
    public void queryOrderInfo(String orderNo) {
        isRequest = true;
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().getOrderInfoSaveNoCheck(orderNo, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                // Cleared before the branches so the reload in the invalid-order case is not
                // dropped by the guard in refreshData.
                isRequest = false;
                if (httpStatus.success) {
                    OrderModel orderModel = httpStatus.obj;
                    if ("03".equals(orderModel.getOrderState())) {
                        finshOrder(orderModel);
                    }else{
                        params.pageIndex = 1;
                        refreshData();
                        AppInfoUtils.toast("无效订单！");
                    }
                } else {
                    AppInfoUtils.toast(httpStatus.msg);
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishRefresh(true);
                        smartRefreshLayout.finishLoadMore(true);
                    }
                }
            }
        });
    }

    /**
     * Sends the "03" handling request for the order and, whatever the result, reloads page one one
     * second later with isRequest cleared, provided the fragment is still added.
     */
    private void finshOrder(OrderModel orderModel) {
        DataManager.getInstance().orderHandle(orderModel, "03", new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (!isAdded()) { return; }
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isRequest = false;
                            params.pageIndex = 1;
                            refreshData();
                        }
                    }, 1000);
                }
                if (httpStatus.success) {
                    //处理完成 播放完成音
                    OrderModel resultModel = (OrderModel) httpStatus.obj;
                    if (resultModel == null) return;
                    boolean hasTicket = false;
                    // The search stops at the first detail line whose goods name contains any
                    // ticket type name; lines with no goods name are skipped. Both voices are
                    // given the order passed in, not the returned model.
                    for (OrderProductModel orderProductModel : resultModel.getDetailList()) {
                        if(orderProductModel==null || TextUtils.isEmpty(orderProductModel.getGoodsName())){
                            continue;
                        }
                        String goodsName = orderProductModel.getGoodsName();
                        for (DataConstants.AdmissionTicketType ticketType : DataConstants.AdmissionTicketType.values()) {
                            if (goodsName.contains(ticketType.ticketName)) {
                                hasTicket = true;
                                break;
                            }
                        }
                        if (hasTicket) {
                            break;
                        }
                    }
                    if (hasTicket) {
                        VoiceSpeaker.getInstance().playTicketVoice(orderModel);
                    } else {
                        VoiceSpeaker.getInstance().orderDoneSpeaker(orderModel);
                    }
                } else {
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.finishRefresh(true);
                        smartRefreshLayout.finishLoadMore(true);
                    }
                    // A 400001 failure repeats the whole handling after rebinding; the delayed
                    // reload scheduled above still runs on this path.
                    if ("400001".equals(httpStatus.code)) {
                        //重新登陆并绑定设备
                        handleError(new OnDataListener() {
                            @Override
                            public void callBack(HttpStatus httpStatus) {
                                finshOrder(orderModel);
                            }
                        });
                    } else {
                        ActivityManager.getInstance().handleHttpError(httpStatus);
                        AppInfoUtils.toast(httpStatus.msg);
                    }
                }
            }
        });
    }

    /**
     * Restores the session before the caller's retry: a key is fetched first only when the
     * terminal id or sign key is missing, then the binding check runs with checking and binding
     * both on. The listener receives null, and it is not called if the key request fails or the
     * binding check ends in a plain toast.
     */
    private void handleError(OnDataListener onDataListener) {
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        if ((userModel != null && TextUtils.isEmpty(userModel.getTermId())) || TextUtils.isEmpty(LMAppConfig.signKey)) {
            UserLoginManager.INSTANCE.getKeyNoCheck(false, new OnDataListener<Object>() {
                @Override
                public void callBack(HttpStatus<Object> httpStatus) {
                    if (httpStatus.success) {
                        checkTermBinding(true, true, new OnDataListener() {
                            @Override
                            public void callBack(HttpStatus httpStatus) {
                                if (onDataListener != null) {
                                    onDataListener.callBack(null);
                                }
                            }
                        });
                    }
                }
            });
        } else {
            checkTermBinding(true, true, new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    if (onDataListener != null) {
                        onDataListener.callBack(null);
                    }
                }
            });
        }
    }

    /**
     * Runs the server's terminal binding check and retries it through dialogs until it succeeds or
     * ends in a toast. A BindTermIndoModel result opens the bind dialog, whose choice gives the
     * flags for the next try; after the warning is confirmed, SAAS100002 retries with checking off
     * and binding on, and SAAS100001 with checking on and binding off. Only success reaches the
     * listener.
     */
    private void checkTermBinding(Boolean isCheck, Boolean isBind, OnDataListener onDataListener) {
        DataManager.getInstance().checkTermBinding(isCheck, isBind, true, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    if (onDataListener != null) {
                        onDataListener.callBack(httpStatus);
                    }
                } else {
                    if (httpStatus.obj instanceof BindTermIndoModel) {
                        DialogUtils.showBindTermDialog(requireActivity(), (BindTermIndoModel) httpStatus.obj, new BindTermHitDialog.BindTermCallBack() {
                            @Override
                            public void continueBind(BaseDialog sourceDialog, boolean isBind, boolean isCheck) {
                                checkTermBinding(isCheck, isBind, onDataListener);
                            }
                        });
                    } else if ("SAAS100002".equals(httpStatus.code)) {
                        DialogUtils.showWarnDialog(getActivity(), "提示", httpStatus.msg, null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                checkTermBinding(false, true, onDataListener);
                            }
                        });
                    } else if ("SAAS100001".equals(httpStatus.code)) {
                        DialogUtils.showWarnDialog(getActivity(), "提示", httpStatus.msg, null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                checkTermBinding(true, false, onDataListener);
                            }
                        });
                    } else {
                        AppInfoUtils.toast(httpStatus.msg);
                    }
                }
            }
        });
    }

    /**
     * 扫描订单
     */
    protected void toScanOrderCode() {
        if (!isAlive()) {
            return;
        }
        // With the POS service connected and scanner helper 2 present, the device scanner is used
        // and the return skips the camera; otherwise the camera permission is requested with
        // request code 2.
        if (LMAppConfig.IS_CONNECT_POS_SERVICE) {
            ScannerHelper scannerHelper = DeviceManager.getInstance().getScannerHelper(2);
            if (scannerHelper != null) {
                scannerHelper.startScan(200, "扫订单条码", "", new DeviceCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            queryOrderInfo(result);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        // Scanner errors only dismiss the loading dialog; no lookup starts.
                        ActivityManager.getInstance().dismissDialog();
                    }
                });
                return;
            }
        }
        appRequestPermissions(permissions, "App扫码需要用到拍摄权限", 2);
    }

    @Override
    public void appRequestPermissions(String[] permission, String tips, int requestCode) {
        if (EasyPermissions.hasPermissions(getContext(), permission)) {
            onPermissionsGranted(requestCode, Arrays.asList(permission));
        } else {
            EasyPermissions.requestPermissions(this, tips, requestCode, permission);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hides the soft keyboard for the order field each time the fragment is attached.
        KeyboardUtils.hideInput(editText, context);
    }

    /**
     * Static, so it lives as long as the process rather than the fragment; onDestroy clears it.
     */
    public static OrderModel orderListOrderModel;

    @Override
    public void onDestroy() {
        super.onDestroy();
        orderListOrderModel = null;
    }

}
