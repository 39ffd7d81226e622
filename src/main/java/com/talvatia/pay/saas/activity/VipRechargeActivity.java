/*
 * Runs the member recharge screen: it shows the member, offers the recharge kinds found in the
 * rule map ("01" fixed amounts, "02" proportional, "03" manual input) as tabs, collects an amount,
 * an optional promoter and a payment method, and submits the recharge. confirm builds fresh
 * VipChargeParams and fills the shared receipt model from the current rule, then routes by payment
 * type to a direct recharge, a barcode scan, or a card payment handed to an external POS app
 * through startActivityForResult with request codes 5 and 21. When the server answers code
 * "000001" the result is polled on a background HandlerThread until success, code "100036", the
 * countdown dialog finishing, or destruction. chargeSuccess prints the receipt, resets the form,
 * posts a VipUpdateMessage, and on a member's first recharge reloads the rules and relaunches this
 * screen through toThere.
 */
package com.talvatia.pay.saas.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.talvatia.pay.a8device.DeviceCallback;
import com.talvatia.pay.a8device.DeviceManager;
import com.talvatia.pay.a8device.scanner.ScannerHelper;
import com.talvatia.pay.ability.FyAbility;
import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.dialog.utils.ViewHelps;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.QuickAdapter;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.cardpay.TransType;
import com.talvatia.pay.saas.config.utils.ConfigResHelper;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.CountDownDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.manager.PrintManager;
import com.talvatia.pay.saas.message.VipUpdateMessage;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.model.PayTypeModel;
import com.talvatia.pay.saas.model.PromoterModel;
import com.talvatia.pay.saas.model.RechargePrintModel;
import com.talvatia.pay.saas.model.RechargeRes;
import com.talvatia.pay.saas.model.RechargeRuleModel;
import com.talvatia.pay.saas.params.vip.BaseVipChargeParams.VipChargeParams;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.Convert;
import com.talvatia.pay.saas.utils.CountDownUtil;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.CustomPopWindow;
import com.talvatia.pay.saas.views.MemberInfoUView;
import com.talvatia.pay.saas.views.PayTypeListView;
import com.talvatia.pay.saas.views.VipBiliChargeView;
import com.talvatia.pay.saas.views.VipDefineChargeView;
import com.talvatia.pay.saas.views.VipFixedAmtRechargeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 会员充值
 */
public class VipRechargeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Bundle keys for the fixed-amount rule list and the type-to-rule map; toThere writes them and
     * both onCreate and onNewIntent read them back with the same constants.
     */
    private static final String HANDLE_FIX_AMT_LIST = "handle_fix_amt";
    private static final String HANDLE_TYPE_MAP = "handle_map";
    /**
     * 支付扫码
     */
    private String[] permissions = new String[]{"android.permission.CAMERA"};
    /**
     * 会员信息
     */
    private MemberInfoUView memberInfoView;
    /**
     * 固定金额
     */
    private VipFixedAmtRechargeView vipFixedAmtRechargeView;
    /**
     * 比例充值
     */
    private VipBiliChargeView biliRechargeView;
    /**
     * 自定义
     */
    private VipDefineChargeView defineChargeView;
    /**
     * tab
     */
    private SegmentTabLayout tabLayout;
    /**
     * 推广员
     */
    private View promoterLy;
    /**
     * Holds the chosen promoter's name; confirm reads this text for the receipt and falls back to
     * the member's own promoter number when it is empty.
     */
    private TextView promoterTv;
    /**
     * 充值
     */
    private TextView chagreBtn;
    /**
     * Member being recharged, read from the "_model" extra in onCreate; handlePrintTicket and
     * chargeSuccess update its balance, points and phone after a successful recharge.
     */
    private CustomerModel vipModel;
    /**
     * 支付类型
     */
    private PayTypeListView payTypeView;
    /**
     * 扫码时与tab需要记录下类型
     */
    private RechargeRuleModel currentRuleModel;
    /**
     * 充值规则列表
     */
    private List<RechargeRuleModel> mRechargeRuleModels = new ArrayList<>();
    /**
     * 比例充值实体
     */
    private RechargeRuleModel proportionRechargeRuleModel = null;
    /**
     * 自定义充值实体
     */
    private RechargeRuleModel manualInputRuleModel = null;
    /**
     * 充值类型与规则
     */
    private Map<String, RechargeRuleModel> mRechargeTypeMap;
    /**
     * One receipt model reused across recharges; confirm overwrites its amount and member fields
     * each time, and handlePrintTicket adds the time and server values before printing.
     */
    private RechargePrintModel rechargePrintModel = new RechargePrintModel();
    /**
     * 推广员列表
     */
    private List<PromoterModel> promoterModelList = new ArrayList<>();
    /**
     * Kept as a field so a promoter row's click handler can dismiss the popup it belongs to.
     */
    private CustomPopWindow promoterPopWindow;
    /**
     * Request for the current recharge; confirm and chargeSuccess replace it wholesale, while scan
     * callbacks and the observer set barCode on whichever instance is current at that moment.
     */
    private VipChargeParams params = new VipChargeParams();
    /**
     * Bound to the background looper created in onCreate; it runs the polling and requery messages
     * and the delayed card-payment runnables.
     */
    private Handler handler;
    /**
     * Message code for polling the recharge result; REQUERY below re-checks a card pay order and
     * carries that order number in msg.obj.
     */
    private final int RECHAGRE_QUERY = 9999;
    private final int REQUERY = 9998;
    /**
     * Delay in milliseconds between result polls after the first one, which rechargeQuery
     * schedules on each non-final failure.
     */
    private final long QUERY_TIME = 5000;
    /**
     * Gate for polling: recharge sets it true on "000001"; success, countdown expiry, an
     * unsuccessful scan result and onDestroy set it false, and a poll message handled while it is
     * false does nothing.
     */
    private boolean isCanQuery = true;
    /**
     * True only for cash recharges; rechargeQuery then dismisses the loading dialog while it keeps
     * polling in the background.
     */
    private boolean isCashRecharge = true;
    /**
     * 是否首次充值
     */
    private boolean isFristRecharge = false;
    /**
     * Countdown shown while a pending recharge is polled; held so success, timeout code or destroy
     * can dismiss it.
     */
    private CountDownDialog countDownDialog;

    /**
     * Number of failed card-order requeries; reset to 0 before a new requery chain in
     * onActivityResult.
     */
    private int count = 0;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        // Only the rule list and map are taken from the new intent; the member stays the one in
        // vipModel, whose balance handlePrintTicket may already have raised, so a member who has
        // just recharged no longer counts as first-time.
        isFristRecharge = vipModel.getBalance() == 0;
        mRechargeRuleModels = (List<RechargeRuleModel>) extras.getSerializable(HANDLE_FIX_AMT_LIST);
        mRechargeTypeMap = (Map<String, RechargeRuleModel>) extras.getSerializable(HANDLE_TYPE_MAP);
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useScannerKey = true;
        isSupportA8Scan = true;
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry the "_model" extra; toThere is the one shown path that
        // puts it there.
        vipModel = (CustomerModel) extras.getSerializable("_model");
        // A member counts as first-time exactly when the balance is 0; chargeSuccess then reloads
        // rules through loadMerRule.
        isFristRecharge = vipModel.getBalance() == 0;
        mRechargeRuleModels = (List<RechargeRuleModel>) extras.getSerializable(HANDLE_FIX_AMT_LIST);
        mRechargeTypeMap = (Map<String, RechargeRuleModel>) extras.getSerializable(HANDLE_TYPE_MAP);
        setContentView(R.layout.activity_vip_recharge);

        super.onCreate(savedInstanceState);

        // Polling and requery messages are handled on this thread's looper rather than the main
        // one; onDestroy quits it.
        HandlerThread rechagreStaus = new HandlerThread("rechagreStaus");
        rechagreStaus.start();

        handler = new Handler(rechagreStaus.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case RECHAGRE_QUERY:
                        // Drops a queued poll that arrives after success, countdown expiry or
                        // destroy have cleared the flag.
                        if (!isCanQuery) {
                            return;
                        }
                        rechargeQuery(params);
                        break;
                    case REQUERY:
                        // The pay order number travels in msg.obj, set either by requeryCallOrder
                        // or by the timeout branch of onActivityResult.
                        String payOrderNo = (String) msg.obj;
                        requeryCallOrder(payOrderNo);
                        break;
                }
            }
        };

        // initData dereferences tabLayout and the three recharge views that initViews assigns, so
        // those must already be set when it runs here.
        initData();

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Tab position i maps to the i-th key of mRechargeTypeMap, the same order initData
                // used to build the tab titles.
                selectTabData(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });

        if (titleBarLayout != null) {
            titleBarLayout.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title bar's left button closes the screen without any other cleanup than
                    // onDestroy.
                    finish();
                }
            });
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Base request fields are taken from the member so that a recharge started before any
        // reset still carries the openId, balance and terminal.
        params.openId = vipModel.getOpenId();
        params.balance = vipModel.getBalance();
        params.terminal = LMAppConfig.appSn;
        // Tabs follow the map's iteration order; with a LinkedHashMap built by loadMerRule, types
        // appear in the order their first rule arrived.
        int length = mRechargeTypeMap.size();
        String[] tabData = new String[length];
        for (int i = 0; i < length; i++) {
            // The key set is turned into an array on each pass, so index i picks the i-th key,
            // e.g. keys ["01","02"] give tab 0 fixed and tab 1 proportional.
            String keyString = (String) mRechargeTypeMap.keySet().toArray()[i];
            if (i == 0) {
                // The first type's rule becomes the current one; for the fixed type loadMerRule
                // stores null, so the screen opens on the fixed view with no amount chosen.
                currentRuleModel = mRechargeTypeMap.get(keyString);
            }
            String name = "";
            // Each known type fills its view with the member and its rule; the fixed view gets the
            // whole fixed rule list instead of one rule.
            if ("02".equals(keyString)) {
                name = LanguageUtils.getInstance().getString(R.string.vip_bili_recharge);
                proportionRechargeRuleModel = mRechargeTypeMap.get("02");
                biliRechargeView.setVipModel(vipModel, proportionRechargeRuleModel);
            } else if ("01".equals(keyString)) {
                name = LanguageUtils.getInstance().getString(R.string.vip_gue_recharge);
                vipFixedAmtRechargeView.setVipModel(vipModel, mRechargeRuleModels);
            } else if ("03".equals(keyString)) {
                name = LanguageUtils.getInstance().getString(R.string.vip_define_recharge);
                manualInputRuleModel = mRechargeTypeMap.get("03");
                defineChargeView.setVipModel(vipModel, manualInputRuleModel);
            }
            // A key other than "01", "02" or "03" leaves an empty tab title.
            tabData[i] = name;
        }
        // With a single recharge type the tab strip is hidden and only that type's view is shown.
        if (mRechargeTypeMap.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        tabLayout.setTabData(tabData);
        memberInfoView.setModel(vipModel);
        updateRechargeUI();
    }

    /**
     * 选择tab对应充值类型的数据
     *
     * @param index
     */
    private void selectTabData(int index) {
        // Uses the same key order as initData, so the tab index and the type stay aligned.
        String keyString = (String) mRechargeTypeMap.keySet().toArray()[index];
        if ("02".equals(keyString)) {
            currentRuleModel = proportionRechargeRuleModel;
            // Leaving the fixed tab clears its highlighted amount, so returning there requires a
            // fresh pick.
            vipFixedAmtRechargeView.setSelectIndex(-1);
        } else if ("03".equals(keyString)) {
            currentRuleModel = manualInputRuleModel;
            vipFixedAmtRechargeView.setSelectIndex(-1);
        } else {
            // On the fixed tab there is no current rule until the fixed view's selectRule callback
            // supplies one; confirm rejects a recharge until then.
            currentRuleModel = null;
        }
        updateRechargeUI();
    }

    /**
     * 根据当前充值类型更新UI
     */
    public void updateRechargeUI() {
        // Null counts as the fixed type, so the fixed view shows whenever no rule is chosen yet;
        // any rule that is neither fixed nor proportional shows the manual-input view.
        if (currentRuleModel == null || currentRuleModel.isFixedAmountType()) {
            vipFixedAmtRechargeView.setVisibility(View.VISIBLE);
            biliRechargeView.setVisibility(View.GONE);
            defineChargeView.setVisibility(View.GONE);
        } else if (currentRuleModel.isBiLiType()) {
            vipFixedAmtRechargeView.setVisibility(View.GONE);
            biliRechargeView.setVisibility(View.VISIBLE);
            defineChargeView.setVisibility(View.GONE);
        } else {
            vipFixedAmtRechargeView.setVisibility(View.GONE);
            biliRechargeView.setVisibility(View.GONE);
            defineChargeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume so hardware scanner input reaches onScannerResult on this
        // screen.
        InputScannerManager.getInstance().setOnScannerListener(this);
    }

    @Override
    protected void initViews() {
        vipFixedAmtRechargeView = findViewById(R.id.fixedAmtRechargeView);
        tabLayout = findViewById(R.id.tabLayout);
        biliRechargeView = findViewById(R.id.biliRechargeView);
        defineChargeView = findViewById(R.id.defineChargeView);
        promoterLy = findViewById(R.id.promoterLy);
        promoterTv = findViewById(R.id.promoterTv);
        chagreBtn = findViewById(R.id.chagreBtn);
        payTypeView = findViewById(R.id.payTypeView);
        memberInfoView = findViewById(R.id.memberInfoView);
        promoterLy.setOnClickListener(this);
        chagreBtn.setOnClickListener(this);

        // Promoter list loads while the views are being set up; the promoter row stays as laid out
        // until the result arrives.
        getPromoterList();

        vipFixedAmtRechargeView.setSelectFixAmtRuleListener(new VipFixedAmtRechargeView.SelectFixAmtRuleListener() {
            @Override
            public void selectRule(RechargeRuleModel model) {
                // Picking a fixed amount makes that rule the current one, which confirm then
                // charges as is.
                currentRuleModel = model;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.promoterLy:
                // ClickUtils.isFastDoubleClick drops a second tap that comes too soon, which keeps
                // one recharge from being submitted twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                selectPromoter(promoterLy, promoterModelList);
                break;
            case R.id.chagreBtn:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                confirm();
                break;
        }
    }

    /**
     * 加载推广员
     */
    private void getPromoterList() {
        DataManager.getInstance().loadShopPromoterList(new OnDataListener() {
            @Override
            public void callBack(HttpStatus h) {
                // Only a successful load replaces the list; on failure the previous list and row
                // visibility stay.
                if (h.success) {
                    promoterModelList.clear();
                    promoterModelList.addAll((List<PromoterModel>) h.obj);
                    // The promoter row is hidden when the shop has no promoters.
                    promoterLy.setVisibility(promoterModelList.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * 选择推广员
     *
     * @param currentView
     * @param promoterModelList
     */
    private void selectPromoter(View currentView, List<PromoterModel> promoterModelList) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_more_list, null);
        handleScreenListView(inflate, promoterModelList);

        // Popup width matches the promoter row; height is ViewHelps.pxToDip(40) per promoter
        // capped at four rows, e.g. 2 promoters give two rows and 7 promoters give four with
        // scrolling.
        promoterPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(inflate)
                .setFocusable(false)
                .size(currentView.getMeasuredWidth(), promoterModelList.size() <= 4 ? ViewHelps.pxToDip(40) * promoterModelList.size() : ViewHelps.pxToDip(40) * 4)
                .create()
                .showAsDropDown(currentView, 0, 2);
        promoterPopWindow.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private void handleScreenListView(View view, List<PromoterModel> mallTypeModelList) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(new QuickAdapter<PromoterModel>(mallTypeModelList) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_select_prome;
            }

            @Override
            public void convert(VH holder, PromoterModel data, int position) {
                holder.setText(R.id.txtTv, data.promoterName);
                ImageView selectIv = holder.getView(R.id.selectIv);
                // The promoter already in params is highlighted with the welcome_bg color and a
                // check mark; all others get main_bg and a hidden mark.
                if (data.promoterNo.equals(params.promoterNo)) {
                    selectIv.setVisibility(View.VISIBLE);
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.welcome_bg));
                } else {
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.main_bg));
                    selectIv.setVisibility(View.INVISIBLE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected promoter again clears the choice; tapping another
                        // replaces it. Either way the popup closes.
                        if (TextUtils.equals(data.promoterNo, params.promoterNo)) {
                            params.promoterNo = "";
                            promoterTv.setText("");
                        } else {
                            params.promoterNo = data.promoterNo;
                            promoterTv.setText(data.promoterName);
                        }
                        promoterPopWindow.dissmiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first so a poll message still being handled returns early before the queue is
        // emptied and the looper quit.
        isCanQuery = false;
        try {
            if (handler != null) {
                if (handler.hasMessages(RECHAGRE_QUERY)) {
                    handler.removeMessages(RECHAGRE_QUERY);
                }

                // Quitting the looper stops the background thread; later messages and delayed
                // runnables on this handler are not run.
                handler.getLooper().quit();
            }

            if (countDownDialog != null) {
                countDownDialog.dismiss();
            }
            countDownDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        handler = null;

        ActivityManager.getInstance().dismissDialog();
    }

    /** Fresh recharge params holding only the member's openId and balance and this terminal. */
    private VipChargeParams memberParams() {
        VipChargeParams fresh = new VipChargeParams();
        fresh.openId = vipModel.getOpenId();
        fresh.balance = vipModel.getBalance();
        fresh.terminal = LMAppConfig.appSn;
        return fresh;
    }

    /**
     * 确认充值
     */
    private void confirm() {
        // Each recharge starts from fresh params. Only the member, terminal and promoter carry over.
        String promoterNo = params.promoterNo;
        params = memberParams();
        params.promoterNo = promoterNo;
        long payMoney = 0;
        // Fixed type: amount, bonus and points come straight from the chosen rule.
        if (currentRuleModel == null || currentRuleModel.isFixedAmountType()) {
            // Null here means the fixed tab is shown but no amount was picked.
            if (currentRuleModel == null) {
                AppInfoUtils.toast(ConfigResHelper.getString(R.string.vip_toast_please_select_recharge_amt));
                return;
            }
            // 固定金额
            params.ruleId = currentRuleModel.getId();
            payMoney = currentRuleModel.getCharge();
            rechargePrintModel.charge = currentRuleModel.getCharge();
            rechargePrintModel.free = currentRuleModel.getFree();
            rechargePrintModel.freePoint = currentRuleModel.getFreePoint();
            // Expected new balance is old balance plus charge plus bonus, e.g. 100 + 200 + 50 =
            // 350; handlePrintTicket may replace it with the server's balance.
            rechargePrintModel.curMoney = vipModel.getBalance() + currentRuleModel.getCharge() + currentRuleModel.getFree();
        } else {
            if (currentRuleModel.isBiLiType()) {
                // 比例充值
                String money = biliRechargeView.getBiliInputEt().getText().toString();
                if (TextUtils.isEmpty(money)) {
                    AppInfoUtils.toast(ConfigResHelper.getString(R.string.vip_toast_please_intput_recharge_amt));
                    return;
                }
                // An entry that parses to zero or less is rejected below, so only positive amounts
                // reach the server.
                payMoney = AmtHelps.strToAmt(money).longValue();
                if (payMoney <= 0) {
                    AppInfoUtils.toast(ConfigResHelper.getString(R.string.vip_toast_recharge_amt_over_zero));
                    return;
                }
                params.chargeAmt = payMoney;
                payMoney = params.chargeAmt;

                rechargePrintModel.charge = payMoney;
                // The proportional rule computes the bonus and points from the entered amount
                // through getCulFree and getCulFreePoint.
                rechargePrintModel.free = currentRuleModel.getCulFree(payMoney);
                rechargePrintModel.freePoint = currentRuleModel.getCulFreePoint(payMoney);
                // Expected balance for proportional recharge, e.g. balance 100, input 300,
                // computed bonus 30 gives 430.
                rechargePrintModel.curMoney = vipModel.getBalance() + currentRuleModel.getCulFree(payMoney) + payMoney;
            } else {
                // 自定义充值
                String inputAmt = defineChargeView.getInputAmt();
                String free = defineChargeView.getFreeAmt();
                String freePoint = defineChargeView.getFreePoint();
                if (TextUtils.isEmpty(inputAmt)) {
                    AppInfoUtils.toast(ConfigResHelper.getString(R.string.vip_toast_please_intput_recharge_amt));
                    return;
                }
                payMoney = AmtHelps.strToAmt(inputAmt).longValue();
                if (payMoney <= 0) {
                    AppInfoUtils.toast(ConfigResHelper.getString(R.string.vip_toast_recharge_amt_over_zero));
                    return;
                }
                // Bonus amount and bonus points are optional and default to 0; the amount goes
                // through strToAmt while points go through strToBigDecimal.
                long subFree = 0;
                if (!TextUtils.isEmpty(free)) {
                    subFree = AmtHelps.strToAmt(free).longValue();
                }
                long subFreePoint = 0;
                if (!TextUtils.isEmpty(freePoint)) {
                    subFreePoint = AmtHelps.strToBigDecimal(freePoint).longValue();
                }
                params.chargeAmt = payMoney;
                params.freeAmt = subFree;
                params.freePoint = subFreePoint;
                payMoney = params.chargeAmt;

                rechargePrintModel.charge = payMoney;
                rechargePrintModel.free = subFree;
                rechargePrintModel.freePoint = subFreePoint;
                // Expected balance for manual input, e.g. balance 100, input 200, bonus 20 gives
                // 320.
                rechargePrintModel.curMoney = vipModel.getBalance() + subFree + payMoney;
            }
        }
        // The rule id is sent for every recharge type, including proportional and manual input.
        params.ruleId = currentRuleModel.getId();

        rechargePrintModel.phone = vipModel.getPhone() + "";
        rechargePrintModel.cardNo = vipModel.showCardNo();
        // The promoter on the receipt is the one picked on this screen, or the member's own
        // promoter number when none was picked.
        String trim = promoterTv.getText().toString();
        if (TextUtils.isEmpty(trim)) {
            trim = vipModel.getPromoterNo();
        }
        rechargePrintModel.promoter = trim;
        rechargePrintModel.name = vipModel.getShowName() + "";
        rechargePrintModel.shop = LoginCtrl.getInstance().getUserModel().getShopName() + "";
        rechargePrintModel.cashierName = LoginCtrl.getInstance().getUserModel().getUserName();
        rechargePrintModel.preBalance = vipModel.getBalance();
        // Receipt points are the member's current points plus those granted by this recharge.
        rechargePrintModel.totalPoint = vipModel.getTotalPoint() + rechargePrintModel.freePoint;
        // Merchant order number is "Fy", the current time in milliseconds and the terminal id, cut
        // to 30 characters; e.g. a 20-character terminal id gives 35 characters, trimmed to 30 by
        // dropping the end of the id.
        String mchntOrderNo = "Fy" + System.currentTimeMillis() + LoginCtrl.getInstance().getUserModel().getTermId();
        if (mchntOrderNo.length() > 30) {
            mchntOrderNo = mchntOrderNo.substring(0, 30);
        }
        // Stored for the card path, where goBankPay and startCallPay need the order number and
        // amount after the POS app returns.
        curOrderNo = mchntOrderNo;
        curOrderAmt = payMoney;
        params.mchntOrderNo = mchntOrderNo;
        rechargePrintModel.orderNo = mchntOrderNo;

        // A hardware scan sets tmpBarCode just before triggering the button, so the code is
        // charged directly and the pay type selection is skipped.
        if (!TextUtils.isEmpty(tmpBarCode)) {
            params.barCode = tmpBarCode;
            recharge();
            tmpBarCode = "";
            return;
        }

        PayTypeModel payTypeModel = payTypeView.getCurrentPayType();
        // A payment method with a pay id must be chosen before any non-scanner recharge.
        if (payTypeModel == null || TextUtils.isEmpty(payTypeModel.getPayId())) {
            AppInfoUtils.toast(ConfigResHelper.getString(R.string.vip_toast_please_recharge_type));
            return;
        }

        if (payTypeModel.isScanPay()) {
            // 扫码
            rechargePrintModel.payType = ConfigResHelper.getString(R.string.vip_scan_code_pay);
            // Scan pay sends an empty pay type; the bar code is added by the scanner callback or
            // observer before recharge runs.
            params.payType = "";
            isCashRecharge = false;
            toScanPay();
        } else if (payTypeModel.isCashPay()) {
            // 现金
            rechargePrintModel.payType = ConfigResHelper.getString(R.string.vip_cash_pay);
            // "CASH" is also what chargeSuccess checks to open the cash box.
            params.payType = "CASH";
            params.barCode = "";
            isCashRecharge = true;
            recharge();
        } else if (payTypeModel.isCardPay()) {
            //刷卡
            rechargePrintModel.payType = ConfigResHelper.getString(R.string.vip_card_pay);
            // Card pay does not call recharge here; it first asks the POS app for its merchant id
            // under request code 5.
            params.payType = "BRUSHCARD";
            params.barCode = "";
            isCashRecharge = false;
            getFzgMerchantId();
        } else {
            // 其它
            rechargePrintModel.payType = payTypeModel.getPayName();
            // Other methods send their own pay id as the pay type and go straight to recharge.
            params.payType = payTypeModel.getPayId();
            params.barCode = "";
            isCashRecharge = false;
            recharge();
        }
    }

    /**
     * Card-payment state kept across the round trips with the POS app and the server.
     */
    private String curOrderNo;//当前订单号：唯一
    private String callMerchantId;//当前订单商户号
    private long curOrderAmt;//当前订单金额
    private String curPayOrderNo;//当前支付单号

    private void getFzgMerchantId() {
        // The loading dialog stays up until onActivityResult or a later step of the card flow
        // dismisses it.
        ActivityManager.getInstance().showDialog();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.talvatia.pay.fzgpos",
                "com.talvatia.pay.fzgpos.support.PosSupportActivity"));
        String transName = TransType.Utils.GetName(TransType.MERCHANT_INFO);
        intent.putExtra("transType", TransType.MERCHANT_INFO);
        intent.putExtra("transName", transName);
        intent.putExtra("version", "1.2.0");
        // Request code 5 marks the merchant-info answer in onActivityResult.
        startActivityForResult(intent, 5);
    }

    private void startCallPay(String payOrderNo) {
        // Stored before the empty check so a timeout requery uses the number of the last attempt.
        curPayOrderNo = payOrderNo;
        if (TextUtils.isEmpty(payOrderNo)) {
            ActivityManager.getInstance().dismissDialog();
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.talvatia.pay.fzgpos",
                "com.talvatia.pay.fzgpos.support.PosSupportActivity"));
        String transName = TransType.Utils.GetName(TransType.PAY);
        intent.putExtra("transType", TransType.PAY);
        intent.putExtra("transName", transName);
        Log.d("trace", "amt:" + curOrderAmt + ",orderNo:" + curOrderNo);
        // The POS app receives the amount as a decimal string of curOrderAmt and the pay order
        // number in upper case.
        intent.putExtra("amount", curOrderAmt + "");
        intent.putExtra("orderNumber", payOrderNo.toUpperCase());
        intent.putExtra("version", "1.2.0");
        // Request code 21 marks the payment answer in onActivityResult.
        startActivityForResult(intent, 21);
    }


    private void goBankPay() {
        Log.d("orderNo", "" + curOrderNo);
        // The device serial seeds the order hash; when it is empty the app's configured serial is
        // used instead.
        String sn = android.os.Build.SERIAL;
        Log.d("trace", "sn:" + sn);
        if (TextUtils.isEmpty(sn)) {
            sn = LMAppConfig.appSn;
        }
        // Pay order number is "SAAS" followed by the first 26 characters of the hash of time plus
        // serial, 30 characters in all.
        final String payOrderNo = "SAAS" + Convert.MD5EncodeToHex(System.currentTimeMillis() + sn).substring(0, 26);
        ActivityManager.getInstance().syncCallPayOrder(curOrderNo + "", payOrderNo, curOrderAmt + "", this, new Callback<HttpStatus>() {
            @Override
            public void onCallback(boolean ret, String msg, HttpStatus obj) {
                Log.d("trace", "ret:" + obj.success);
                if (ret) {

                    try {
                        JSONObject jsonObject = (JSONObject) obj.obj;
                        if (jsonObject != null) {
                            String cupassMchntCd = jsonObject.optString("cupassMchntCd");
                            Log.d("trace", "cupassMchntCd:" + cupassMchntCd + ",callMerId:" + callMerchantId);
                            // Payment is only started when the merchant returned by the server
                            // equals the POS app's merchant id; startCallPay then runs one second
                            // later on the background handler, and the early return keeps the
                            // dialog open.
                            if (cupassMchntCd.equals(callMerchantId)) {
                                //开始调起收银
                                ActivityManager.getInstance().showDialog();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startCallPay(payOrderNo);
                                    }
                                }, 1000);
                                return;
                            } else {
                                AppInfoUtils.toast("收银商户号与富掌柜商户号不一致");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ActivityManager.getInstance().handleHttpError(obj);
                }
                // Reached on server failure, merchant mismatch, a null JSON body or a parsing
                // exception; each ends the card flow with the dialog dismissed.
                ActivityManager.getInstance().dismissDialog();
            }
        });
    }

    private void requeryCallOrder(String payOrderNo) {
        // Nothing to requery without a pay order number, so the dialog is closed and the chain
        // ends.
        if (TextUtils.isEmpty(payOrderNo)) {
            ActivityManager.getInstance().dismissDialog();
            return;
        }
        ActivityManager.getInstance().queryCallPayOrder(payOrderNo, new Callback<HttpStatus>() {
            @Override
            public void onCallback(boolean ret, String msg, HttpStatus obj) {
                if (ret) {
                    ActivityManager.getInstance().dismissDialog();
                } else {
                    // count rises on each failed query and another is queued while it is below 3;
                    // starting from 0, failures make it 1 and 2 with requeries and 3 ends the
                    // chain, so three queries run at most.
                    count++;
                    Log.d("trace", "第" + (count + 1) + "次重查");
                    if (count < 3) {
                        //重查
                        Message requery = new Message();
                        requery.obj = payOrderNo;
                        requery.what = REQUERY;
                        // Sent without delay, so the next query starts as soon as the background
                        // looper handles it.
                        handler.sendMessage(requery);
                    } else {
                        ActivityManager.getInstance().dismissDialog();
                        AppInfoUtils.toast("支付失败，请重新支付");
                    }
                }
            }
        });
    }

    /**
     * 会员充值
     */
    private void recharge() {
        ActivityManager.getInstance().showDialog(ConfigResHelper.getString(R.string.vip_dialog_recharge_ing), false);
        DataManager.getInstance().rechagrePay(params, new OnDataListener() {
            @Override
            public void callBack(HttpStatus h) {
                if (h.success) {
                    chargeSuccess(h);
                } else {
                    // Clears the bar code so a later recharge on the same params cannot reuse a
                    // consumed scan.
                    params.barCode = "";

                    // "000001" starts background polling of the result instead of treating the
                    // answer as a failure.
                    if ("000001".equals(h.code)) {
                        isCanQuery = true;
                        try {
                            // Only one poll is ever queued, so repeated answers do not multiply
                            // the polling.
                            if (!handler.hasMessages(RECHAGRE_QUERY)) {
                                // 启动轮询充值结果
                                handler.sendEmptyMessageDelayed(RECHAGRE_QUERY, 100);
                            }
                            // The countdown bounds how long polling continues; its onFinish stops
                            // it.
                            showCountDownDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other failure ends the attempt and shows the server's message.
                        ActivityManager.getInstance().dismissDialog();
                        AppInfoUtils.toast(h.msg);
                    }

                }
            }
        });
    }

    /**
     * 充值倒计时
     */
    private void showCountDownDialog() {
        // Only one countdown is shown at a time, even when recharge answers "000001" more than
        // once.
        if (countDownDialog != null && countDownDialog.isShowing()) {
            return;
        }
        countDownDialog = DialogUtils.showCountDownDialog(this, new CountDownUtil.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // When the countdown runs out, polling stops and the cancel message is shown; a
                // poll already in flight may still succeed.
                isCanQuery = false;
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toast(ConfigResHelper.getString(R.string.vip_toast_cancel_recharge));
            }
        });
    }

    private void chargeSuccess(HttpStatus h) {
        ActivityManager.getInstance().dismissDialog();
        AppInfoUtils.toast(ConfigResHelper.getString(R.string.vip_recharge_success));
        // Clears the gate and the queued polls, since success can arrive either from recharge or
        // from a poll.
        isCanQuery = false;
        try {
            if (handler != null) {
                if (handler.hasMessages(RECHAGRE_QUERY)) {
                    handler.removeMessages(RECHAGRE_QUERY);
                }
            }
            if (countDownDialog != null) {
                countDownDialog.dismiss();
            }
            countDownDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Server payload as text; an empty string makes handlePrintTicket print only the locally
        // computed values.
        String info = h.obj == null ? "" : h.obj.toString();
        // 打印小票
        handlePrintTicket(info);
        // 更新手机号
        if (!TextUtils.isEmpty(params.phone)) {
            vipModel.setPhone(params.phone);
        }

        memberInfoView.setModel(vipModel);

        // Clears all inputs and returns to the first tab so the next recharge starts from a blank
        // form.
        biliRechargeView.clearView();
        defineChargeView.clearView();
        vipFixedAmtRechargeView.setSelectIndex(-1);
        // 更新UI 默认选中第一个
        if (tabLayout.getVisibility() == View.VISIBLE) {
            tabLayout.setCurrentTab(0);
        }
        selectTabData(0);
        // The pay type is read before params is replaced, because the reset below drops it.
        String payType = params.payType;
        // Fresh params drop the promoter, bar code and amounts; the promoter text is cleared to
        // match.
        params = memberParams();
        promoterTv.setText("");
        // Other screens are told which member changed by phone, else by offline card number, else
        // by an empty string.
        String phoneOrCard = "";
        if (!TextUtils.isEmpty(vipModel.getPhone())) {
            phoneOrCard = vipModel.getPhone();
        } else if (!TextUtils.isEmpty(vipModel.getOfflineCardNo())) {
            phoneOrCard = vipModel.getOfflineCardNo();
        }
        EventBus.getDefault().post(new VipUpdateMessage(phoneOrCard));
        if ("CASH".equals(payType)) {
            ActivityManager.getInstance().openBox();
        }
        // A first recharge reloads the shop's rules for this member, and loadMerRule relaunches
        // the screen with them.
        if (isFristRecharge) {
            loadMerRule();
        }

    }

    private void rechargeQuery(VipChargeParams params) {
        // Polls with the params passed in, which is the params field as it stood when the message
        // was handled.
        DataManager.getInstance().rechargeQuery(params.mchntOrderNo, params.openId, new OnDataListener() {
            @Override
            public void callBack(HttpStatus h) {
                if (h.success) {
                    chargeSuccess(h);
                } else {
                    params.barCode = "";
                    // "100036" ends polling: the vip_recharge_out_time message is shown and both
                    // dialogs close, and no further poll is queued.
                    if ("100036".equals(h.code)) {
                        AppInfoUtils.toast(ConfigResHelper.getString(R.string.vip_recharge_out_time));
                        if (countDownDialog != null) {
                            countDownDialog.dismiss();
                        }
                        ActivityManager.getInstance().dismissDialog();
                    } else {
                        // For cash the loading dialog closes while polling continues in the
                        // background.
                        if (isCashRecharge) {
                            ActivityManager.getInstance().dismissDialog();
                        }
                        try {
                            if (!handler.hasMessages(RECHAGRE_QUERY)) {
                                // Any other failure schedules the next poll QUERY_TIME (5000 ms)
                                // later unless one is already queued.
                                handler.sendEmptyMessageDelayed(RECHAGRE_QUERY, QUERY_TIME);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 更新打印信息并调用打印服务打印
     *
     * @param info
     */
    private void handlePrintTicket(String info) {
        // Local time is used unless the server reply carries a payment time.
        rechargePrintModel.time = StringHelp.currentDateAndTime();
        if (!TextUtils.isEmpty(info)) {
            RechargeRes rechargeRes = null;
            try {
                rechargeRes = ObjectJsonMapper.parseJsonObject(info, RechargeRes.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (rechargeRes != null) {
                // The server's balance replaces the computed one only when it is positive; a zero
                // or missing balance keeps the value confirm calculated.
                if (rechargeRes.balance > 0) {
                    // 打印上传解析后的金额
                    rechargePrintModel.curMoney = rechargeRes.balance;
                    vipModel.setBalance(rechargeRes.balance);
                }
                if (!TextUtils.isEmpty(rechargeRes.payName)) {
                    rechargePrintModel.payType = rechargeRes.payName;
                }
                if (!TextUtils.isEmpty(rechargeRes.payTime)) {
                    rechargePrintModel.time = rechargeRes.payTime;
                }
            }
        }
        // The member's points as the receipt gives them, for a next recharge on this screen.
        vipModel.setTotalPoint(rechargePrintModel.totalPoint);
        PrintManager.getInstance().printRechargeInfo(rechargePrintModel);
    }

    public static void toThere(Activity mContext, CustomerModel vipModel,
                               List<RechargeRuleModel> mRechargeRuleModels,
                               Map<String, RechargeRuleModel> rechargeRuleModelHashMap) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("_model", vipModel);
        // The map and list are cast to Serializable, so callers must pass serializable types such
        // as LinkedHashMap and ArrayList.
        bundle.putSerializable(HANDLE_TYPE_MAP, (Serializable) rechargeRuleModelHashMap);
        bundle.putSerializable(HANDLE_FIX_AMT_LIST, (Serializable) mRechargeRuleModels);
        Intent intent = new Intent(mContext, VipRechargeActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Request code 2 is the one toScanPay uses for the camera permission.
        if (2 == requestCode) {
            FyAbility.INSTANCE.openHmsScanActivity(this, "将条码放入取景框中即可自动扫描", observer);
        }
    }

    /**
     * Receives the camera scan result; an empty code starts nothing and leaves the dialog state
     * unchanged.
     */
    Observer<String> observer = new Observer<String>() {
        @Override
        public void onChanged(String barCode) {
            if (!TextUtils.isEmpty(barCode)) {
                params.barCode = barCode;
                recharge();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Codes 5 and 21 are answers from the POS app; all other codes fall through to the
        // barcode-scan handling below.
        if (requestCode == 21 || requestCode == 5) {

            // For 21 the dialog is dismissed before the null check, so it closes even when no data
            // comes back. For 5 it stays open while the POS app's answer is handled, and closes
            // when none comes back.
            if (requestCode == 21) {
                ActivityManager.getInstance().dismissDialog();
            }
            if (data == null) {
                if (requestCode == 5) {
                    ActivityManager.getInstance().dismissDialog();
                }
                return;
            }

            String reason = data.getStringExtra("reason");
            Log.d(TAG, "onActivityResult: reason=" + reason);

            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 5) {
                    // Merchant id comes from the "merchantld" extra, spelled as the code reads it.
                    callMerchantId = (String) data.getExtras().get("merchantld");
                    if (!TextUtils.isEmpty(callMerchantId)) {
                        // A key must be fetched before goBankPay; on failure the card flow stops
                        // with a toast.
                        DataManager.getInstance().getKeyNoCheck(new OnDataListener() {
                            @Override
                            public void callBack(HttpStatus h) {
                                XLog.d("getkey:" + h.msg);
                                if (!h.success) {
                                    AppInfoUtils.toast("获取秘钥失败");
                                    ActivityManager.getInstance().dismissDialog();
                                } else {
                                    goBankPay();
                                }
                            }
                        });
                    } else {
                        ActivityManager.getInstance().dismissDialog();
                        AppInfoUtils.toast("获取商户号为空，请重试");
                    }
                } else {

                    // After a successful card payment, PayQueryManager starts its query 500 ms
                    // later on the background handler.
                    ActivityManager.getInstance().showDialog();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PayQueryManager.getInstance().startQuery();
                        }
                    }, 500);
                }
            } else {
                // A reason containing the literal checked here triggers, for a payment, a fresh
                // requery chain with count reset; for merchant info it only shows the reason.
                if (reason != null && reason.contains("超时")) {
                    if (requestCode == 5) {
                        ActivityManager.getInstance().dismissDialog();
                        AppInfoUtils.toast(reason);
                    } else {
                        count = 0;
                        ActivityManager.getInstance().showDialog();
                        handler.sendMessage(handler.obtainMessage(REQUERY, curPayOrderNo));
                    }
                } else {
                    if (requestCode == 5) {
                        ActivityManager.getInstance().dismissDialog();
                    }
                    AppInfoUtils.toast(reason);
                }
            }
            return;
        }


        // Request code 1 with a result carries the scanned code under "SCAN_RESULT" and starts the
        // recharge.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            String barCode = data.getStringExtra("SCAN_RESULT");
            params.barCode = barCode;
            recharge();
        } else {
            // Any other answer, including a cancelled scan, closes the dialog and stops polling.
            ActivityManager.getInstance().dismissDialog();
            isCanQuery = false;
        }
    }

    /**
     * 扫码支付
     */
    protected void toScanPay() {
        if (LMAppConfig.IS_CONNECT_POS_SERVICE) {
            // 调用pos的扫码服务
            int isPosHmsScan = Build.MODEL.equalsIgnoreCase("APOS A9") ? 1 : 2;
            ScannerHelper scannerHelper = DeviceManager.getInstance().getScannerHelper(isPosHmsScan);
            if (scannerHelper != null) {
                scannerHelper.startScan(200,
                        "扫一扫",
                        "",
                        new DeviceCallback<String>() {
                            @Override
                            public void onResult(String barCode) {
                                if (!TextUtils.isEmpty(barCode)) {
                                    params.barCode = barCode;
                                    recharge();
                                } else {
                                    ActivityManager.getInstance().dismissDialog();
                                }
                            }

                            @Override
                            public void onError(int code, String message) {
                                ActivityManager.getInstance().dismissDialog();
                            }
                        });
            } else {
                XLog.i("获取pos 扫码实例失败");
                // Without a POS scanner helper, and when POS service is not configured, the camera
                // path is used after the permission request with code 2.
                appRequestPermissions(permissions, "App扫码需要用到拍摄权限", 2);
            }
        } else {
            appRequestPermissions(permissions, "App扫码需要用到拍摄权限", 2);
        }
    }

    @Override
    public void onScannerResult(String barCode) {
        if (TextUtils.isEmpty(barCode)) return;
        // 扫码枪启动耗时时间问题
        if ((System.currentTimeMillis() - scanTime) < SCAN_SPACE_SCOIND) {
            return;
        }
        scanTime = System.currentTimeMillis();
        // callOnClick runs onClick and confirm on this call, so tmpBarCode is read there before it
        // is cleared on the next line.
        tmpBarCode = barCode;
        chagreBtn.callOnClick();
        tmpBarCode = "";
    }

    private String tmpBarCode = "";

    private static final long SCAN_SPACE_SCOIND = 2 * 1000;
    private long scanTime;

    /**
     * 首次充值加载
     */
    public void loadMerRule() {
        // Nothing is reloaded without a member, since the request is keyed by the member's openId.
        if (vipModel == null) return;
        DataManager.getInstance().getMerRule(vipModel.getOpenId(), new OnDataListener<RechargeRuleModel>() {
            @Override
            public void callBack(HttpStatus<RechargeRuleModel> h) {
                if (h.success) {
                    List<RechargeRuleModel> tmpRulesList = (List<RechargeRuleModel>) h.obj;
                    // An empty rule list closes this screen instead of relaunching it.
                    if (tmpRulesList.isEmpty()) {
                        finish();
                        return;
                    }
                    if (tmpRulesList == null || tmpRulesList.isEmpty()) {
                        return;
                    }
                    Map<String, RechargeRuleModel> rechargeRuleModelHashMap = new LinkedHashMap<>();
                    List<RechargeRuleModel> mRechargeRuleModels = new ArrayList<>();
                    try {
                        for (RechargeRuleModel model : tmpRulesList) {
                            // Fixed rules are prepended to the list, which reverses their order
                            // (rules A then C become C, A), and their type maps to null; other
                            // types map to their rule, and the LinkedHashMap keeps each type at
                            // the position of its first rule.
                            if (model.isFixedAmountType()) {
                                mRechargeRuleModels.add(0, model);
                                rechargeRuleModelHashMap.put(model.getRuleType(), null);
                            } else {
                                rechargeRuleModelHashMap.put(model.getRuleType(), model);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Relaunches this screen with the new rules; onNewIntent or onCreate then
                    // rebuilds the tabs from them.
                    VipRechargeActivity.toThere(VipRechargeActivity.this, vipModel, mRechargeRuleModels, rechargeRuleModelHashMap);
                } else {
                    AppInfoUtils.toast(h.msg);
                }
            }
        });
    }

}
