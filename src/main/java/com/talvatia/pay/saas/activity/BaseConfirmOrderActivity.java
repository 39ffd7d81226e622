/*
 * Runs the checkout screen: it shows the order total, discounts and member details, lets the
 * cashier pick a discount, a member, a shopping guide and a pay method, then creates the order on
 * the server and starts payment. All amounts live in an OrderAmtCalcDelegate seeded from the
 * ShopCartManager cart, and each discount or member change re-seeds or updates it and then redraws
 * through updateUi. Confirm or a scanner code leads to createOrder or getOrderInfo, then
 * goPayOrder, which branches to member pay, scan pay, an external card-payment app or the generic
 * pay route. PayQueryManager polls the order alongside, and every success path ends in
 * orderPaySuc, which prints, clears the cart and leaves through the subclass's backMainActivity.
 */
package com.talvatia.pay.saas.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.a8device.DeviceCallback;
import com.talvatia.pay.a8device.DeviceManager;
import com.talvatia.pay.a8device.scanner.ScannerHelper;
import com.talvatia.pay.ability.FyAbility;
import com.talvatia.pay.ability.scan.HMSScanActivity;
import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.baselibrary.Messaage.BaseMessage;
import com.talvatia.pay.baselibrary.util.HiStatusBar;
import com.talvatia.pay.dialog.SuccessCountDownDialog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialogType;
import com.talvatia.pay.dialog.customkeyboard.SceneType;
import com.talvatia.pay.dialog.models.DiscountItemModel;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.webviewAc.WebViewFuncActivity;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.cardpay.TransType;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.databinding.ActivityConfirmBinding;
import com.talvatia.pay.saas.delegate.OrderAmtCalcDelegate;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.ManualDiscontDialog;
import com.talvatia.pay.saas.dialog.OrderCreditDialog;
import com.talvatia.pay.saas.dialog.ScanMemberDialog;
import com.talvatia.pay.saas.dialog.SelectDiscontDialog;
import com.talvatia.pay.saas.dialog.SelectMechanicModelDialog;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DBConstHelps;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.manager.PrintManager;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.UserLoginManager;
import com.talvatia.pay.saas.message.VipUpdateMessage;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ManualDisModel;
import com.talvatia.pay.saas.model.MechanicModel;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.params.DiscountParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.params.VipPayParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.template.PrintTemplateManager;
import com.talvatia.pay.saas.template.TemplateTicketOrder;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.AppUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.Convert;
import com.talvatia.pay.saas.utils.GlideHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.OrderPayTypeListView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 结账页面基类
 */
public abstract class BaseConfirmOrderActivity extends BaseActivity implements OnScannerListener {

    /**
     * Minimum gap in milliseconds between two accepted scanner codes in onScannerResult; a code
     * arriving 1500 ms after the last accepted one is dropped, one arriving 2500 ms after is
     * taken.
     */
    private static final long SCAN_SPACE_SCOIND = 2000;
    /**
     * Extra key under which the member screen returns its VipPayParams to onActivityResult.
     */
    public static final String INTENT_MEMBER = "intent_member";
    /**
     * Request code for the member screen; onActivityResult handles this code first and returns
     * early.
     */
    public final static int MEMBER_DISCOUNT = 88;
    public static String INTENT_PAY_CODE = "intent_pay_code";
    public static String INTENT_KEY_REMARK = "intent_key";


    /**
     * Length of the waiting-for-payment countdown started by setCountDown; with 500 ms ticks the
     * first tick sees about 60100 ms, which rounds to 60 seconds on screen.
     */
    private final long RECHARGE_EFFECTIVE_TIME = 60100;

    /**
     * View binding inflated in onCreate; every view access in this class goes through it, so it
     * must exist before initViews runs.
     */
    ActivityConfirmBinding binding;
    //确定支付
    CountDownTimer countDownTimer;

    /**
     * Shared cart singleton; its payable, non-discountable and discountable amounts seed the
     * delegate, and it is emptied after a successful payment.
     */
    private ShopCartManager shopCartManager;
    /**
     * Success dialog created by orderPaySuc; finish and onDestroy dismiss it so it does not
     * outlive the window.
     */
    private SuccessCountDownDialog countDownDialog;
    /*临时支付码 扫码枪扫到的*/
    protected String gotoPayCode = "";
    /**
     * Toggle used by the countdown's onTick so the loading text is redrawn only on every other 500
     * ms tick, about once a second; onFinish puts it back to 2.
     */
    int countTemp = 2;
    /**
     * When true, updateUi shows the whole-order manual discount row and the discount picker for
     * orders that are not confirmed heavy orders; when false they stay hidden for stored orders.
     */
    protected boolean isDeskBusi;

    /**
     * Remembers that the discount menu check passed once, so later taps on the manual discount row
     * open the dialog directly without verifying again.
     */
    protected boolean isFristDiscount = false;
    /**
     * Holds every amount (original, payable, discounts, member and external pay) plus the current
     * order model; onDestroy nulls it, and several server callbacks check for null before touching
     * it.
     */
    protected OrderAmtCalcDelegate delegate;
    /**
     * Logged-in user; its flags decide the meal code prompt, invoice controls, the shopping-guide
     * button and the cashier id sent for desk business.
     */
    protected UserModel mUserModel;

    /**
     * Local order index from the "_index" extra, -1 when the screen opens on a fresh cart;
     * replaced with the server order number after createOrder succeeds.
     */
    private long orderNo;
    /**
     * Merchant id returned by the external card-payment app; cleared when card pay is chosen so it
     * is fetched again, and compared with the server's merchant code before card payment starts.
     */
    private String callMerchantId;
    /**
     * Open id of the member picked on the member screen; reapplied to each new or reloaded order
     * model before paying, and cleared after success.
     */
    private String memberOpenId = "";
    /**
     * Blocks a second confirm while a payment is in flight; member pay sets it and the failure
     * paths reset it.
     */
    private boolean isPaying = false;

    /**
     * Time of the last accepted scanner code, compared against SCAN_SPACE_SCOIND.
     */
    private long scanTime;

    /**
     * Lets orderPaySuc run its cleanup and dialog once; after the first success it turns false, so
     * later success reports from polling or the pay call only post the event.
     */
    private boolean isShowSucDialog = true;
    /**
     * Main-thread handler created in initViews; it runs each REQUERY retry, the delayed polling
     * start after card pay and the delayed card-pay start.
     */
    private Handler handler;
    protected OrderPayTypeListView payView;
    /**
     * Request body for order creation, filled in turn by initViews, initOrderParam, inputMealCode,
     * the credit dialog and confirmAddHeavyMealOrder.
     */
    protected OrderParams orderParams = new OrderParams();

    /**
     * Message code for retrying the card-pay order query; the counter below caps the retries so at
     * most three queries run.
     */
    private final int REQUERY = 9999;
    /**
     * 查询订单 次数 3次
     */
    private int count = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both flags are set before super.onCreate so they are already in place when the base
        // class's onCreate runs.
        useScannerKey = true;
        isSupportA8Scan = true;

        super.onCreate(savedInstanceState);
        HiStatusBar.INSTANCE.setStatusBar(this, false, 0, true);
        binding = ActivityConfirmBinding.inflate(getLayoutInflater());

        delegate = new OrderAmtCalcDelegate();
        // The pay type list shares this delegate; a selection there only calls refreshPayUi, which
        // recalculates from the delegate through updateUi.
        binding.payTypeView.setDelegate(delegate);
        binding.payTypeView.setOnSelectPayListener(isSelected -> {
            refreshPayUi();
        });


        shopCartManager = ShopCartManager.getInstance();
        // Seeds the delegate from the cart: total payable, the part excluded from discounts, and
        // the discountable part, in that order.
        delegate.setAmt(shopCartManager.getPayAmt(), shopCartManager.getNoCanDiscountAmt(), shopCartManager.getCanDiscountAmt());

        mUserModel = LoginCtrl.getInstance().getUserModel();

        setContentView(binding.getRoot());
    }



    @Override
    protected void initViews() {
        // A value other than -1 means the screen was opened for an order already stored locally.
        orderNo = getIntent().getLongExtra("_index", -1);
        if (orderNo != -1) {
            // findOrder can yield null, in which case the screen carries on as for a fresh cart
            // and the polling binding below is skipped.
            delegate.orderModel = SqliteProductManager.getInstance().findOrder(orderNo);
            orderParams.setOrderNo(orderNo);

            /*非重单订单标记为重新支付*/
            if (delegate.orderModel != null && !delegate.orderModel.isHeavyOrder()) {
                delegate.formRePay = true;
            }
        }

        // Checkout always creates a final order, never a pre-order.
        orderParams.setPreOrder(false);

        setTitle("结账");
        payView = binding.payTypeView;
        binding.disountNameTv.setOnClickListener(this);
        binding.backIv.setOnClickListener(this);
        binding.selectMemberLl.setOnClickListener(this);
        payView = binding.payTypeView;

        binding.memberImgIv.setVisibility(View.GONE);
        binding.selectMemberLl.setSelected(false);
        binding.selectDisBtnTv.setOnClickListener(this);
        binding.cancePayTv.setOnClickListener(this);
        binding.confirmPayTv.setOnClickListener(this);
        binding.selectMemberLl.setVisibility(View.VISIBLE);
        // Each REQUERY message carries the order number as a String in obj and triggers one more
        // requeryCallOrder call.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == REQUERY) {
                    String ddh = (String) msg.obj;
                    requeryCallOrder(ddh);
                }
            }
        };
        // For a stored order, polling is bound and started at once, so a payment completed
        // elsewhere still reaches onPaySuccess and finishes the sale here.
        if (delegate.orderModel != null) {
            PayQueryManager.getInstance().setModel(delegate.orderModel, this, null);
            PayQueryManager.getInstance().setOnPayQueryListener(new PayQueryManager.OnPayQueryListener() {
                @Override
                public void onPaySuccess(OrderModel orderModel) {
                    ActivityManager.getInstance().dismissDialog();
                    orderPaySuc();
                }

                @Override
                public void onSendQueryRsp(boolean isSend, String orderNo) {
                    AppInfoUtils.toast("刷新成功");
                }
            });
            PayQueryManager.getInstance().startQuery();

        }
        binding.manualDisRl.setOnClickListener(this);
        // initOrderParam is the subclass hook that fills orderParams before any order is created.
        initOrderParam();
        //导购员功能
        if (mUserModel.isLightBusi() || mUserModel.isRetailBusi()) {
            // The shopping-guide button is shown only for light and retail business users.
            binding.selectMechanicModelBtnTv.setVisibility(View.VISIBLE);
        } else {
            binding.selectMechanicModelBtnTv.setVisibility(View.GONE);
        }
        binding.selectMechanicModelBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastDoubleClick()) return;
                // Opens the guide picker preselected with the cart's current guide; the choice
                // comes back through the listener field, which stores it on the cart.
                SelectMechanicModelDialog fragment = SelectMechanicModelDialog.Companion.newInstance(shopCartManager.getMechanicModel());
                fragment.showNow(getSupportFragmentManager(), "selectMechanicModelDialog");
                fragment.setListener(listener);
            }
        });

        // Sums the counts of all cart lines whose product is not flagged deleted; counts are
        // doubles, so lines of 2 and 0.5 show as 2.5 through formatDoubleCount.
        double count = 0;
        for (CartProductModel product : shopCartManager.getProductList()) {
            if (!product.getProductModel().isDelete) {
                count += product.getCount();
            }
        }
        binding.productNumTv.setText(StringHelp.formatDoubleCount(count));
        // updateUi runs before payView.initData, so the pay list is built after the amounts have
        // just been recalculated.
        updateUi();
        payView.initData();
        handleFapiaoShow();
    }

    /**
     * * 如果开通了发票功能：默认勾选要开发票；未开通发票功能：默认不勾选，并提示开通发票功能
     */
    private void handleFapiaoShow() {
        // With invoices enabled the checkbox is usable and both hints hidden; the checkbox is
        // shown and pre-checked only when the ticket template with id "07" displays billQRCode.
        if (mUserModel.isSupportInvoice()) {
            XLog.i("  收银台 发票 门店开通发票了  ");
            binding.fapiaoCb.setEnabled(true);
            binding.fapiaoHint1Tv.setVisibility(View.GONE);
            binding.fapiaoHintTv.setVisibility(View.GONE);
            //小票模版勾选了开发票才显示
            if (((TemplateTicketOrder) PrintTemplateManager.getTemplast().getTemplate("07")).isShow("billQRCode")) {
                XLog.i("  收银台 发票 门店开通发票了  小票模版勾选了开发票");
                binding.fapiaoCb.setVisibility(View.VISIBLE);
                binding.fapiaoCb.setChecked(true);
            } else {
                XLog.i("  收银台 发票 门店开通发票了  小票模版没有选开发票");
                binding.fapiaoCb.setVisibility(View.GONE);
            }

        } else {
            // Without invoice support the checkbox is disabled and both hints turn into links;
            // each opens the web invoice management page with back=true appended.
            binding.fapiaoCb.setEnabled(false);
            binding.fapiaoHint1Tv.setVisibility(View.VISIBLE);
            binding.fapiaoHintTv.setVisibility(View.VISIBLE);
            binding.fapiaoHint1Tv.setPaintFlags(binding.fapiaoHintTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            binding.fapiaoHint1Tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) return;
                    String h5URL = LMAppConfig.getH5URL();
                    WebViewFuncActivity.Companion.toThere(getActivity(), h5URL + "/invoicesManagement?back=true", "");
                }
            });
            binding.fapiaoHintTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastDoubleClick()) return;
                    String h5URL = LMAppConfig.getH5URL();
                    WebViewFuncActivity.Companion.toThere(getActivity(), h5URL + "/invoicesManagement?back=true", "");
                }
            });

        }
    }


    /**
     * Called by the pay type list on every selection; it only re-runs updateUi.
     */
    private void refreshPayUi() {
        updateUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the income status on the hint view every time the screen comes back to the
        // front.
        payView.getTextHintView().getIncomePartStatus();
    }

    /**
     * Keeps member pay params only when they carry a mixed recharge payment, a member discount or
     * a times-card payment; any other or missing params are dropped so no member row or member pay
     * is used. When kept, the member row replaces the manual discount row and shows the combined
     * balance-and-discount amount as a negative value.
     */
    private void updateMemberDisUI() {
        if (delegate.getMemPayParams() != null) { //存在会员
            if (delegate.getMemPayParams().isMixRechargePay() // 充值混合支付
                    || delegate.getMemPayParams().isUseDicount() //包含会员折扣
                    || delegate.getMemPayParams().isTimesCardPay() // 次卡支付
            ) {
                binding.memberDisRl.setVisibility(View.VISIBLE);
                binding.manualDisRl.setVisibility(View.GONE);
                binding.memberDisNameTv.setText(delegate.getMemPayParams().getDiscontTypeName());
                binding.memberDisAmtTv.setText("-" + StringHelp.formatSymbolMoneyFen(delegate.getVIPBalanceAndDiscountAmt()));
            } else {
                delegate.setMemPayParams(null);
                binding.memberDisRl.setVisibility(View.GONE); // 不显示会员优惠
            }
        } else {
            delegate.setMemPayParams(null);
            binding.memberDisRl.setVisibility(View.GONE); // 不显示会员优惠
        }
    }


    /**
     * Recalculates through delegate.upgradeAmt and redraws every amount and discount control;
     * after onDestroy has nulled the delegate it returns without doing anything. Visibility rules
     * differ for a stored order and a fresh cart.
     */
    private void updateUi() {
        if (delegate == null) return;
        delegate.upgradeAmt();
        payView.showPayType();
        // The discount label is cleared first so a removed discount does not keep its old name.
        binding.disountNameTv.setText("");
        if (delegate.orderModel != null) {
            // orderParams follows the current order number, so a later create call posts against
            // the same order.
            orderParams.setOrderNo(delegate.orderModel.getOrderNo());
            binding.paybigIv.setVisibility(View.VISIBLE);
            // Heavy orders show their desk name, other orders their order number.
            binding.deskNameTv.setText(delegate.orderModel.isHeavyOrder() ? delegate.orderModel.getDeskName() : delegate.orderModel.getOrderNoStr());
            updateMemberDisUI();
            binding.orderCreateTv.setText(delegate.orderModel.getCrtTmStr());
            // In desk business a confirmed heavy order hides the manual discount row, the discount
            // name and the picker; outside desk business all three stay hidden for stored orders.
            if (isDeskBusi) { //重单显示整单手动打折
                //已确认的重单不可修改手动整单、自选折扣规则
                binding.manualDisRl.setVisibility(delegate.isHeavyConfirmedOrder() ? View.GONE : View.VISIBLE);

                binding.disountNameTv.setVisibility(delegate.isHeavyConfirmedOrder() ? View.GONE : View.VISIBLE);
                binding.selectDisBtnTv.setVisibility(delegate.isHeavyConfirmedOrder() ? View.GONE : View.VISIBLE);

                if (delegate.getDiscountItemModel() != null) {
                    binding.disountNameTv.setText(delegate.getDiscountItemModel().getDisName());
                }
            } else {
                binding.manualDisRl.setVisibility(View.GONE);
                binding.disountNameTv.setVisibility(View.GONE);
                binding.selectDisBtnTv.setVisibility(View.GONE);
            }
            // The manual discount row also depends on this menu permission, whatever the branches
            // above decided.
            if (!AppPermissionHelps.actionCheckPermission(700403060200L)) {
                binding.manualDisRl.setVisibility(View.GONE);
            }

        } else {
            if (!AppPermissionHelps.actionCheckPermission(700403060200L)) {
                binding.manualDisRl.setVisibility(View.GONE);
            }
            binding.paybigIv.setVisibility(View.GONE);

            if (delegate.getDiscountItemModel() != null) {
                // With a picked discount on a fresh cart the manual discount amount shows zero,
                // since applying a manual discount clears the picked one and picking is done from
                // a fresh cart seed.
                binding.manualDisAmtTv.setText(StringHelp.formatSymbolMoneyFenWithAdd(0));
                binding.disountNameTv.setText(delegate.getDiscountItemModel().getDisName());
                binding.disountNameTv.setVisibility(View.VISIBLE);
            } else {
                delegate.getManualOrderDiscountAmt();

                binding.orderCreateTv.setText("");
                binding.disountNameTv.setVisibility(View.VISIBLE);
                binding.disountNameTv.setText("");
                binding.selectDisBtnTv.setVisibility(View.VISIBLE);

            }
        }
        long expPayAmt = 0;
        String expPayName = "";
        if (TextUtils.isEmpty("")) {
            // The external pay name and coupon amount are read only when an external pay model is
            // set; the external pay row is shown only when that name is non-empty.
            if (delegate.getExtPayModel() != null) {
                expPayName = delegate.getExtPayModel().getPayName();
                expPayAmt = delegate.getCouponActlAmt();
            }
        }
        if (!TextUtils.isEmpty(expPayName)) {
            binding.extPayRl.setVisibility(View.VISIBLE);
        } else {
            binding.extPayRl.setVisibility(View.GONE);
        }

        XLog.i(" 收银台金额展示 ："
                + " realPayAmt ：" + 0 + "," + "needPayAmt ：" + delegate.needPayAmt + "\n"
                + "disAmt ：" + 0 + "," + "getShowTotalDisAmt ：" + delegate.showTotalDisAmt + "\n"
                + "expPayAmt ：" + expPayAmt + "," + "getExtraPayAmt ：" + delegate.extraPayAmt
        );
        long needPayAmt = delegate.needPayAmt;
        long showTotalDisAmt = delegate.showTotalDisAmt;
        long extraPayAmt = delegate.extraPayAmt;
        long orderAmt = delegate.getOriginAmt();
        long manualOrderDiscountAmt = delegate.getManualOrderDiscountAmt();

        // The non-discountable line appears only when part of the order is excluded from
        // discounts.
        if (delegate.getNoCanDisOrderAmt() > 0) {
            String disCountAmt = StringHelp.formatSymbolMoneyFen(delegate.getNoCanDisOrderAmt());
            binding.noDisAmtTv.setText("不参与优惠金额：" + disCountAmt);
            binding.noDisAmtTv.setVisibility(View.VISIBLE);
        } else {
            binding.noDisAmtTv.setVisibility(View.GONE);
        }
        // Display clamps: payable never below 0, total discount never above the order amount; an
        // order of 1000 with a computed discount of 1200 shows a discount of 1000.
        needPayAmt = needPayAmt < 0 ? 0 : needPayAmt;
        showTotalDisAmt = showTotalDisAmt >= orderAmt ? orderAmt : showTotalDisAmt;
        binding.manualDisAmtTv.setText(StringHelp.formatSymbolMoneyFenWithAdd(manualOrderDiscountAmt));
        binding.payAmtTv.setText(StringHelp.formatSymbolMoneyFen(orderAmt));
        binding.disAmtTv.setText(StringHelp.formatSymbolMoneyFenWithAdd(showTotalDisAmt));
        binding.realPayAmtTv.setText(StringHelp.formatSymbolMoneyFen(needPayAmt));
        binding.extPayAmtTv.setText(StringHelp.formatSymbolMoneyFen(extraPayAmt));
        binding.extPayTitleTv.setText(expPayName);
        // Pending credit orders that are not heavy orders also hide the picker, on top of the
        // manual discount row.
        if (this.delegate.orderModel != null && this.delegate.orderModel.isCreditPayWait() && !this.delegate.orderModel.isHeavyOrder()) {//隐藏整单优惠
            binding.manualDisRl.setVisibility(View.GONE);
            binding.selectDisBtnTv.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the shopping-guide picker's choice; a null model resets the button to its prompt.
     */
    SelectMechanicModelDialog.SelectMechanicModelListener listener = new SelectMechanicModelDialog.SelectMechanicModelListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void callBack(MechanicModel model) {
            setMechanicModel(model);

        }
    };

    /**
     * The guide is stored on the cart singleton, and the button shows the guide's user name or the
     * default prompt.
     */
    public void setMechanicModel(MechanicModel model) {
        ShopCartManager.getInstance().setMechanicModel(model);
        if (model != null) {
            binding.selectMechanicModelBtnTv.setText("导购员：" + model.getUserName());
        } else {
            binding.selectMechanicModelBtnTv.setText("选择导购员");
        }

    }


    /**
     * 会员支付
     *
     * @param memberPayParams
     */
    protected void saasPayMember(VipPayParams memberPayParams) {
        // Marks a payment in flight, then pays through ActivityManager with the member params and
        // current order. Success ends in orderPaySuc; result code 030010 keeps isPaying set and
        // starts the one-minute waiting countdown, while any other failure clears isPaying so
        // confirm works again. The outcome is read from obj.success, not from the callback's
        // boolean.
        isPaying = true;
        ActivityManager.getInstance().saasPayMember(memberPayParams, delegate.orderModel, new com.talvatia.pay.saas.listener.Callback<HttpStatus>() {
            @Override
            public void onCallback(boolean sucess, String errMsg, HttpStatus obj) {
                ActivityManager.getInstance().dismissDialog();
                if (obj.success) {//成功
                    orderPaySuc();
                    isPaying = false;
                } else { //失败
                    AppInfoUtils.toast(obj.msg);
                    if ("030010".equals(obj.code)) { //030010 表示  支付中，这里开始1分钟显示loading
                        setCountDown(true);
                    } else {
                        isPaying = false;
                    }
                    // HTTP error handling runs for every failure, the waiting case included.
                    ActivityManager.getInstance().handleHttpError(obj);
                }
            }
        });

    }

    /**
     * 取消会员
     */
    private void hideMemberImg() {
        // Restores the member selector's empty look: no avatar, the default label and not
        // selected.
        binding.memberImgIv.setVisibility(View.GONE);
        binding.selectMemberTv.setText("选择会员");
        binding.selectMemberLl.setSelected(false);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Dispatches by the tapped view's id; the base class gets the click first.
        int id = view.getId();

        if (R.id.backIv == id) {

            onBackAction();
        } else if (R.id.selectMemberLl == id) {
            if (!ClickUtils.isFastDoubleClick() && delegate != null) {
                // A zero payable amount before member pricing cannot take member benefits, so
                // selection stops with a toast.
                if ((delegate.mPayAmtNoVip <= 0)) {
                    AppInfoUtils.toast("0元不能选择会员优惠！！！");
                    return;
                } else {
                    //为空
                    if (delegate.orderModel == null) {
                        // With no order yet, the order is created first, asking for a meal code
                        // when the user requires one, and gotoSelectMember is true so the create
                        // callback opens the member screen.
                        boolean needMealCode = mUserModel.isCustomMealCode();
                        if (needMealCode) {
                            inputMealCode(needMealCode, false, true);
                        } else {
                            createOrder(true);
                        }
                    } else {
                        // With a stored order, it is reloaded and, because gotoSelectMember is
                        // true, getOrderInfo hands it to the subclass's handlerOrder.
                        getOrderInfo(true);
                    }

                }
            }
        } else if (R.id.manualDisRl == id) {
            if (ClickUtils.isFastDoubleClick()) return;
            // The first manual discount on this screen must pass the DISCOUNT menu check; after
            // that isFristDiscount skips the check for the screen's lifetime.
            if (!isFristDiscount) {
                ActivityManager.getInstance().verifyMenuAction(VerifyAction.DISCOUNT, new OnVerifyActionListener() {
                    @Override
                    public void onVerifyAction(boolean verify, String msg, VerifyMenuModel model) {
                        if (verify) {
                            isFristDiscount = true;
                            showManualDisDialog();
                        } else {
                            AppInfoUtils.toast(msg);
                        }
                    }

                });
            } else {
                showManualDisDialog();
            }
        } else if (R.id.disountNameTv == id || R.id.selectDisBtnTv == id) {//选择优惠

            if (ClickUtils.isFastDoubleClick()) return;
            // Picking a discount drops any coupon pay type and a free-pay selection, since both
            // depend on the amounts the new discount changes.
            delegate.setCouponPayType(null);
            if (delegate.isFreePay()) {
                delegate.setFreePay(false);
                delegate.setSelectPayType("");
            }
            // The dialog gets the original amount and the current choice; on a pick the delegate
            // is re-seeded from the cart so the new discount is applied from scratch.
            DialogUtils.showDiscountDialog(this, delegate.getOriginAmt(), delegate.getDiscountItemModel(), new SelectDiscontDialog.OnSelectDiscount() {
                @Override
                public void selectDisCount(DiscountItemModel discountItemModel) {
                    delegate.setDiscountItemModel(discountItemModel);
                    delegate.setAmt(shopCartManager.getPayAmt(), shopCartManager.getNoCanDiscountAmt(), shopCartManager.getCanDiscountAmt());
                    XLog.i("  折扣键位  ： AMT " + delegate.getDiscountItemModelAmt());
                    updateUi();
                }
            });

        } else if (R.id.cancePayTv == id) {
            // Cancel only closes the screen; finish stops polling and clears the no-discount list.
            finish();
        } else if (R.id.confirmPayTv == id) {//确认支付，根据不同支付方式来进行调用
            if (ClickUtils.isFastDoubleClick()) return;

            XLog.i("isPaying=" + isPaying + "  payType  : " + delegate.getSelectPayType());
            // A payment already in flight ignores the tap.
            if (isPaying) return;
            if (TextUtils.isEmpty(delegate.getSelectPayType())) {
                // With no pay type chosen, an external pay that covers the whole bill (needPayAmt
                // 0) becomes the pay type; otherwise the tap ends with a toast.
                if (delegate.getExtPayModel() != null && delegate.needPayAmt == 0) {
                    delegate.setSelectPayType(delegate.getExtPayModel().getPayId());
                    if (TextUtils.isEmpty(delegate.getSelectPayType())) {
                        AppInfoUtils.toast("请选择支付方式！！！");
                        isPaying = false;
                        return;
                    }
                } else {
                    AppInfoUtils.toast("请选择支付方式！！！");
                    isPaying = false;
                    return;
                }
            }

            switch (delegate.getSelectPayType()) {
                case "BRUSHCARD":
                    // Card payment needs the external card-payment app installed; callMerchantId
                    // is cleared so its merchant id is fetched again before this payment.
                    if (AppUtils.isAppInstalled(this, "com.talvatia.pay.fzgpos")) {
                        callMerchantId = "";
                    } else {
                        AppInfoUtils.toast("请至应用市场下载安装富友富掌柜");
                        isPaying = false;
                        return;
                    }
                    break;
                case "account":
                    // Credit orders first collect account, credit type and memo; the account memo
                    // joins account and type with a dash, so "A1" and "month" give "A1-month", and
                    // submitToPay then runs from the dialog instead of below.
                    ActivityManager.getInstance().dismissDialog();
                    OrderCreditDialog orderCreditDialog = new OrderCreditDialog(this);
                    orderCreditDialog.setOnConfirmListener(new OrderCreditDialog.OnCreditDialogListener() {
                        @Override
                        public void onCreditInfoConfirm(String account, String creditType, String memo) {
                            orderParams.setAccountMemo(account + "-" + creditType);
                            orderParams.setUserMemo(memo);
                            submitToPay();
                        }
                    });
                    orderCreditDialog.show();
                    return;
                default:
                    break;
            }

            // Every other pay type, and card pay once the app check passed, goes straight on to
            // the order step.
            submitToPay();
        }
    }


    /**
     * 已有订单时查询订单后支付，否则先创建订单
     */
    private void submitToPay() {
        // With a stored order: records the invoice choice, shows loading, then either fetches the
        // card merchant id, whose result later reloads the order, or reloads the order directly;
        // the reload checks the order is unchanged before paying. With no order yet: creation,
        // preceded by a meal code prompt when required.
        if (delegate.orderModel != null) {
            setPrintFapiaoEnble(delegate.orderModel.getOrderNo());
            ActivityManager.getInstance().showDialog();
            if ("BRUSHCARD".equals(delegate.getSelectPayType())) {
                getFzgMerchantId();
            } else {
                getOrderInfo();
            }
        } else {
            boolean needMealCode = mUserModel.isCustomMealCode();
            if (needMealCode) {
                inputMealCode(needMealCode, false, false);
            } else {
                createOrder();
            }
        }
    }


    /**
     * 手动打折弹窗
     */
    private void showManualDisDialog() {
        // Builds the dialog input: the amount shown, the non-discountable part, the current rate
        // where 100 means no discount, and the discountable amount. For a fresh cart with original
        // 10000, non-discountable 2000 and no manual discount yet, the dialog gets orderAmt 10000,
        // noDisAmt 2000, disNum 100 and disAmt 8000.
        ManualDisModel manualDisModel = new ManualDisModel();
        /*手动打折后 清空散客付之类的 支付方式*/
        delegate.setCouponPayType(null);
        if (delegate.isFreePay()) {
            delegate.setFreePay(false);
            delegate.setSelectPayType("");
        }
        if (delegate.orderModel != null && delegate.orderModel.isHeavyOrder()) {

            // A confirmed heavy order is edited from its stored discounted amount and stored
            // cashier rate, not from the original amount.
            manualDisModel.orderAmt = delegate.isHeavyConfirmedOrder() ? delegate.orderModel.getOrderDisAmt() : delegate.getOriginAmt();
            manualDisModel.noDisAmt = delegate.getNoCanDisOrderAmt();
            if (delegate.isHeavyConfirmedOrder()) {
                manualDisModel.disAmt = delegate.payAmtNoVipAndCouponPay;
                manualDisModel.disNum = delegate.orderModel.getCashierDiscount();
            } else {
                manualDisModel.disNum = delegate.getManualOrderDiscountAmt() != 0 ? delegate.getManualOrderDiscountNum() : 100;
                manualDisModel.disAmt = (delegate.getManualOrderDiscountAmt() == 0 ? delegate.getOriginAmt() : delegate.payAmtNoVipAndCouponPay) - delegate.getNoCanDisOrderAmt();
            }
        } else {
            manualDisModel.orderAmt = delegate.getOriginAmt();
            manualDisModel.noDisAmt = delegate.getNoCanDisOrderAmt();
            manualDisModel.disNum = delegate.getManualOrderDiscountAmt() != 0 ? delegate.getManualOrderDiscountNum() : 100;
            manualDisModel.disAmt = (delegate.getManualOrderDiscountAmt() == 0 ? delegate.getOriginAmt() :  delegate.payAmtNoVipAndCouponPay) - delegate.getNoCanDisOrderAmt();

        }
        DialogUtils.showManualDisDialog(getActivity(), manualDisModel, new ManualDiscontDialog.ManualDisContentListener() {
            @Override
            public void manualDiscount(long discountAmt, double disCountRatio) {
                XLog.i("  手动打折 结果 ：discountAmt  ： " + discountAmt + "  disCountRatio ：" + disCountRatio);
                // A manual discount replaces a picked discount and empties the no-discount product
                // list; the cart is notified, the delegate re-seeded, and member params dropped,
                // since member pricing was based on the old amount.
                delegate.setDiscountItemModel(null);
                //设置不参与优惠 为空
                shopCartManager.getNoDiscountList().clear();
                shopCartManager.notifyChange();
                delegate.setManualDiscountInfo(discountAmt, disCountRatio);
                delegate.setDiscountItemModel(null);
                delegate.setAmt(shopCartManager.getPayAmt(), shopCartManager.getNoCanDiscountAmt(), shopCartManager.getCanDiscountAmt());
                delegate.setMemPayParams(null);
                updateUi();
            }
        });
    }


    /**
     * 获取富掌柜商户号
     */
    private void getFzgMerchantId() {
        // Shows loading and asks the external card-payment app, through an explicit component, for
        // merchant info under request code 5; onActivityResult reads the merchant id and continues
        // with the key fetch and the order reload.
        ActivityManager.getInstance().showDialog();
        //获取商户号

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.talvatia.pay.fzgpos", "com.talvatia.pay.fzgpos.support.PosSupportActivity"));

        String dealname = TransType.Utils.GetName(TransType.MERCHANT_INFO);
        int dealType = TransType.MERCHANT_INFO;

        intent.putExtra("transType", dealType);  //交易类型
        intent.putExtra("transName", dealname);  //交易名称
        intent.putExtra("version", "1.2.0");
        startActivityForResult(intent, 5);//启动其他应用APP,并传递参数data并获取结果
    }

    private void getOrderInfo() {
        // Reload for the payment path, never opening the member screen.
        getOrderInfo(false);
    }

    /**
     * 查询订单信息，订单发生变化时返回主页
     */
    private void getOrderInfo(boolean gotoSelectMember) {
        // Fetches the server copy of the order. If the local model is gone, or the server copy
        // differs in the number of detail lines or in the goods discount amount, the screen gives
        // up with a toast and backMainActivity. Otherwise a member-selection request, missing
        // member params or a missing pay type go to handlerOrder; only with member params and a
        // pay type does it go straight to goPayOrder.
        DataManager.getInstance().getOrderInfo(delegate.orderModel, "" + orderNo, false, new OnDataListener<OrderModel>() {

            @Override
            public void callBack(HttpStatus<OrderModel> bean) {
                if (bean.success) {
                    OrderModel orderModel = bean.obj;

                    //判断订单 是否已被改变
                    if (delegate == null || delegate.orderModel == null
                            || delegate.orderModel.getDetailList().size() != orderModel.getDetailList().size()
                            || orderModel.getGoodsDisAmt() != delegate.orderModel.getGoodsDisAmt()) {
                        toast("订单信息发生变化，请重新下单");
                        backMainActivity();
                        ActivityManager.getInstance().dismissDialog();
                        return;
                    }
                    if (delegate == null || gotoSelectMember || delegate.getMemPayParams() == null || TextUtils.isEmpty(delegate.getSelectPayType())) {
                        handlerOrder(gotoSelectMember);
                        return;
                    }
                    goPayOrder();
                } else {
                    // A failed reload frees the confirm button again.
                    isPaying = false;
                    ActivityManager.getInstance().handleHttpError(bean);
                }
                // Loading is dismissed after both the success and the failure branch.
                ActivityManager.getInstance().dismissDialog();


            }
        });
    }

    private void startCallPay(String orderNo) {
        // Starts card payment in the external app under request code 21, passing the order's
        // cashier discounted amount as a string and the pay order number upper-cased; an empty
        // number only dismisses loading.
        if (TextUtils.isEmpty(orderNo)) {
            ActivityManager.getInstance().dismissDialog();
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.talvatia.pay.fzgpos", "com.talvatia.pay.fzgpos.support.PosSupportActivity"));

        String dealname = TransType.Utils.GetName(TransType.PAY);
        int dealType = TransType.PAY;

        intent.putExtra("transType", dealType);  //交易类型
        intent.putExtra("transName", dealname);  //交易名称
        intent.putExtra("amount", delegate.orderModel.getCashierDisAmt() + "");
        intent.putExtra("orderNumber", orderNo.toUpperCase());
        intent.putExtra("version", "1.2.0");
        startActivityForResult(intent, 21);//启动其他应用APP,并传递参数data并获取结果

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles four request codes: member selection, the camera scan (1), and the external card
        // app's merchant info (5) and payment (21). The first two are fully handled here and
        // return; 21 only dismisses loading before sharing the generic result handling with 5.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MEMBER_DISCOUNT) { //选择会员回调

            if (resultCode == RESULT_OK) { //选择会员
                VipPayParams tempParams = (VipPayParams) data.getSerializableExtra(INTENT_MEMBER);
                if (tempParams != null) {
                    GlideHelp.requestManager().load(tempParams.memberHeadUrl).placeholder(R.mipmap.default_head).circleCrop().dontAnimate().into(binding.memberImgIv);
                    binding.memberImgIv.setVisibility(View.VISIBLE);
                    binding.selectMemberLl.setSelected(true);
                    // The member query text is kept on the label's tag so reopening the member
                    // screen after order creation starts from the same search.
                    binding.selectMemberTv.setTag(tempParams.tmQueryMemberContent);
                    binding.selectMemberTv.setText(TextUtils.isEmpty(tempParams.memberName) ? "选择会员" : tempParams.memberName);
                    memberOpenId = tempParams.getOpenId();
                    // The member's open id goes on the current order and is also kept for orders
                    // created later.
                    delegate.orderModel.setOpenid(memberOpenId);
                    // Same rule as updateMemberDisUI: params are kept only for a member discount,
                    // a mixed recharge payment or a times-card payment.
                    if (tempParams.isUseDicount() || tempParams.isMixRechargePay() || tempParams.isTimesCardPay()) {
                        delegate.setMemPayParams(tempParams);
                    } else {
                        delegate.setMemPayParams(null);
                    }
                } else {
                    delegate.setMemPayParams(null);
                }

            }
            // The UI is refreshed and loading dismissed whatever the result, a cancel included.
            updateUi();
            ActivityManager.getInstance().dismissDialog();
            return;
        } else if (requestCode == 1) { //扫一扫 返回：
            // A scanned code becomes the member barcode when member params exist; otherwise the
            // open id is reapplied and the code goes to PayQueryManager.onScannerResult. Loading
            // is dismissed on every path that ends without a code.
            updateUi();
            if (resultCode == RESULT_OK) {//扫码
                //处理扫描结果
                if (data != null) {
                    String scanResult = data.getStringExtra("SCAN_RESULT");
                    if (!TextUtils.isEmpty(scanResult)) {
                        if (delegate.getMemPayParams() != null) {
                            delegate.getMemPayParams().setBarCode(scanResult);
                            saasPayMember(delegate.getMemPayParams());
                        } else {
                            if (!TextUtils.isEmpty(memberOpenId)) {
                                delegate.orderModel.setOpenid(memberOpenId);
                            }
                            PayQueryManager.getInstance().onScannerResult(scanResult);
                        }
                    } else {
                        ActivityManager.getInstance().dismissDialog();
                    }

                } else {
                    ActivityManager.getInstance().dismissDialog();
                }
            } else {
                ActivityManager.getInstance().dismissDialog();
            }
            return;
        } else if (requestCode == 21) {
            ActivityManager.getInstance().dismissDialog();
        }

        // Without result data there is nothing to read; only the merchant-info request still has
        // loading to dismiss.
        if (data == null) {
            if (requestCode == 5) {
                ActivityManager.getInstance().dismissDialog();
            }
            return;
        }
        String reason = data.getStringExtra("reason");    //失败原因
        Log.d(TAG, "onActivityResult: reason=" + reason);

        if (resultCode == RESULT_OK) {
            if (requestCode == 5) {
                Bundle bundle = data.getExtras();
                // The merchant id is read under the key "merchantld" as written; a non-empty value
                // triggers a key fetch, then the order reload that leads on to payment.
                if (!TextUtils.isEmpty(callMerchantId = (String) bundle.get("merchantld"))) {
                    UserLoginManager.INSTANCE.getKeyNoCheck(new OnDataListener() {
                        @Override
                        public void callBack(HttpStatus bean) {
                            XLog.d("getkey:" + bean.msg);
                            if (bean.success) {
                                getOrderInfo();
                            } else {
                                AppInfoUtils.toast("获取秘钥失败");
                                ActivityManager.getInstance().dismissDialog();
                            }
                        }
                    });
                } else {
                    ActivityManager.getInstance().dismissDialog();
                    AppInfoUtils.toast("获取商户号为空，请重试");
                }
            } else {
                // A successful card payment starts order polling after 500 ms, and polling's
                // onPaySuccess completes the sale.
                ActivityManager.getInstance().showDialog();
                //交易成功
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PayQueryManager.getInstance().startQuery();
                    }
                }, 500);
            }
        } else {
            String retMsg = data.getStringExtra("reason");
            // A timed-out card payment is not treated as failed: the order is queried again with
            // the retry counter reset to 0, while a timed-out merchant-info request just shows the
            // reason.
            if (retMsg != null && retMsg.contains("超时")) {
                if (requestCode == 5) {
                    ActivityManager.getInstance().dismissDialog();
                    AppInfoUtils.toast(retMsg);
                } else {
                    //富友的没有查询状态   导致一直在loading， 现在查询订单
                    count = 0;
                    ActivityManager.getInstance().showDialog();
                    requeryCallOrder("" + delegate.orderModel.getOrderNo());
                }
            } else {
                // Other failures show the reason; only the merchant-info request dismisses loading
                // here.
                if (requestCode == 5) {
                    ActivityManager.getInstance().dismissDialog();
                }
                AppInfoUtils.toast(retMsg);
            }

        }
    }


    private void requeryCallOrder(String orderNo) {
        // Queries the card-pay order once and completes the sale on success. Each failure raises
        // count and, while count is below 3, posts a REQUERY message that calls this again at
        // once; with count reset to 0 failures bring it to 1, 2 and then 3, so at most three
        // queries run before the failure toast. An empty order number only dismisses loading.
        if (TextUtils.isEmpty(orderNo)) {
            ActivityManager.getInstance().dismissDialog();
            return;
        }
        ActivityManager.getInstance().queryCallPayOrder(orderNo, new com.talvatia.pay.saas.listener.Callback<HttpStatus>() {
            @Override
            public void onCallback(boolean sucess, String errMsg, HttpStatus obj) {
                if (sucess) {
                    ActivityManager.getInstance().dismissDialog();
                    orderPaySuc();
                } else {
                    count++;
                    if (count < 3) {
                        Message msg = new Message();
                        msg.obj = orderNo;
                        msg.what = REQUERY;
                        handler.sendMessage(msg);
                    } else {
                        ActivityManager.getInstance().dismissDialog();
                        AppInfoUtils.toast("支付失败，请重新支付");
                    }
                }
            }
        });

    }

    protected void createOrder() {
        // Plain creation, without opening the member screen afterwards.
        createOrder(false);
    }

    /**
     * 创建 重单
     */
    protected void createOrder(boolean gotoSelectMember) {
        //创建订单
        ActivityManager.getInstance().showDialog();
        if (delegate != null) {
            // The non-discountable amount set here is set again inside confirmAddHeavyMealOrder,
            // which writes 0 when no discount is picked.
            orderParams.setNotInDiscountAmt(delegate.getNoCanDisOrderAmt());
        } else {
            XLog.i("   delegate  == null ");
        }
        // A null model selects the fresh-cart branch, which builds the detail lines from the cart.
        confirmAddHeavyMealOrder(null, gotoSelectMember);

    }

    /**
     * Fills orderParams from the delegate and posts it to saasCreateOrder. With a model, amounts
     * come from the stored order; without one, the detail list is rebuilt from the cart. The
     * cashier discount list gets at most one entry, for a picked discount, a free-pay waiver or a
     * manual rate, and a grouped external payment adds its coupon list. On success the returned
     * order becomes current and the flow goes on to the member screen, a stored scanner code, the
     * card merchant-id fetch or goPayOrder.
     */
    protected void confirmAddHeavyMealOrder(OrderModel model, boolean gotoSelectMember) {
        // Detail lines are cleared first so a repeated attempt does not append the cart twice.
        orderParams.detailList.clear();


        long inAmt;
        if (model != null) {
            // inAmt is the amount before the cashier discount: the original amount for heavy
            // orders, the stored order discount amount otherwise.
            inAmt = model.isHeavyOrder() ? delegate.getOriginAmt() : delegate.orderModel.getOrderDisAmt();
            orderParams.setCashierDisAmt(delegate.orderModel.getGoodsDisAmt());
        } else {
            inAmt = delegate.getOriginAmt();
            CartHelps.orderProductToParams(shopCartManager.getProductList(), orderParams);
        }
        //不参与优惠金额
        orderParams.setNotInDiscountAmt(delegate.getNoCanDisOrderAmt());
        XLog.i(" confirmAddHeavyMealOrder  inAmt  : " + inAmt + "  payAmtNoVipAndCouponPay :  " + delegate.payAmtNoVipAndCouponPay + "   mPayAmtNoVip :  " + delegate.mPayAmtNoVip + "  delegate.isHeavyConfirmedOrder : " + delegate.isHeavyConfirmedOrder());
        //收银台优惠明细
        orderParams.getCashierDisList().clear();
        /*如果使用了折扣选项*/

        if (delegate.getDiscountItemModel() != null) {
            // A picked discount that changed nothing (amount before equals amount after, on an
            // order that is not a confirmed heavy order) is sent as rate 100 with no discount
            // entry.
            if (inAmt == delegate.payAmtNoVipAndCouponPay && !delegate.isHeavyConfirmedOrder()) {
                orderParams.getCashierDisList().clear();
                orderParams.setCashierDiscount(100);
            } else {
                DiscountParams discountParams = new DiscountParams(delegate.getDiscountItemModel().getDisId(), delegate.getDiscountItemModel().getDisName());
                discountParams.setCashierDiscountAmt(delegate.getDiscountItemModel().calcDisAmt);
                if (delegate.getDiscountItemModel().isOpenDialog()) {//弹窗的才记录折扣率
                    // Dialog-type discounts record their amount divided by 100, rounded up, as the
                    // rate number, so 250 gives 3; other picked discounts send 1.
                    discountParams.setCashierDiscountNum(BigDecimal.valueOf(discountParams.getCashierDiscountAmt()).divide(BigDecimal.valueOf(100), 0, RoundingMode.UP).longValue());
                } else {
                    discountParams.setCashierDiscountNum(1);
                }
                discountParams.setCashierDiscountType(0);
                // The order rate comes from AmtHelps.pctAmt of the amounts before and after the
                // discount, multiplied by 100.
                orderParams.setCashierDiscount(AmtHelps.pctAmt(BigDecimal.valueOf(inAmt), BigDecimal.valueOf(delegate.payAmtNoVipAndCouponPay)).multiply(BigDecimal.valueOf(100)).doubleValue());
                //是否是 不参与优惠 选中
                discountParams.setIsPartGoodsDiscount(delegate.getDiscountItemModel().isUnDisKey() ? "1" : "0");
                orderParams.getCashierDisList().add(discountParams);
            }
        } else {
            // With no picked discount the non-discountable amount is sent as 0.
            orderParams.setNotInDiscountAmt(0);
            if (delegate.isFreePay()) {//免单支付时折扣传0.0，并上传免单优惠明细
                // Free pay waives the whole original amount as a type-3 entry named after the pay
                // type, or after the default free-pay name when the type has none.
                orderParams.setCashierDiscount(0);

                String disName = DBConstHelps.getPayTypeStr(delegate.getSelectPayType());
                if (TextUtils.isEmpty(disName))
                    disName = "免单支付";
                DiscountParams discountParams = new DiscountParams(0, disName);
                discountParams.setCashierDiscountAmt(delegate.getOriginAmt());
                discountParams.setCashierDiscountType(3);
                discountParams.setCashierDiscountNum(1);
                orderParams.getCashierDisList().add(discountParams);
            } else {
                // A manual rate other than 100 becomes a type-3 custom order discount entry with
                // the manual amount, and the order rate is that manual rate.
                if (delegate.getManualOrderDiscountNum() != 100) {//判断手动折扣率
                    DiscountParams discountParams = new DiscountParams(0, "订单自定义折扣");
                    discountParams.setCashierDiscountAmt(delegate.getManualOrderDiscountAmt());
                    discountParams.setCashierDiscountType(3);
                    discountParams.setCashierDiscountNum(1);
                    orderParams.getCashierDisList().add(discountParams);
                    orderParams.setCashierDiscount(delegate.getManualOrderDiscountNum());
                } else {
                    orderParams.setCashierDiscount(100);
                }
            }
        }
        long payAmt = 0;

        long wippzAmt = 0;
        // Received amount: confirmed heavy orders use the stored goods discount amount,
        // unconfirmed heavy orders the amount before member pricing, other stored orders the goods
        // discount amount, fresh carts the amount before member and coupon pay. The wipe-zero
        // amount is 0 on every branch.
        if (model != null) {
            if (model.isHeavyOrder()) {//走重单下单
                payAmt = delegate.isHeavyConfirmedOrder() ? delegate.orderModel.getGoodsDisAmt() : delegate.mPayAmtNoVip;
                payAmt = delegate.isHeavyConfirmedOrder() ? delegate.orderModel.getGoodsDisAmt() : delegate.mPayAmtNoVip;
            } else {
                payAmt = delegate.orderModel.getGoodsDisAmt();
                wippzAmt = 0;
            }
            orderParams.setOrderDisAmt(delegate.orderModel.getOrderDisAmt()); //订单优惠金额
        } else {//是普通单
            wippzAmt = 0; //抹零金额

            payAmt = delegate.payAmtNoVipAndCouponPay;
            orderParams.setOrderDisAmt(delegate.getOriginAmt()); //订单优惠金额
        }
        //抹零金额
        orderParams.setWipeZeroAmt(wippzAmt);
        orderParams.setCashReceivedAmt(payAmt); //实收金额
        // The cashier discounted amount is always the amount before member and coupon pay.
        orderParams.setCashierDisAmt(delegate.payAmtNoVipAndCouponPay);
        if (delegate.getExtPayModel() != null) {
            // Grouped external payment is sent only when the external pay lists discounts; a
            // selected pay type equal to the external pay is sent once as the main type with no
            // extra amount, otherwise the external pay rides along as the extra type with the
            // coupon real-pay amount.
            if (delegate.getExtPayModel().hasDiscount() && !delegate.getExtPayModel().getTmPaydiscountList().isEmpty()) {
                //支付金额  等于第一方式所选模块支付
                if (delegate.getSelectPayType().equals(delegate.getExtPayModel().getPayId())) {//分组只上传一次
                    orderParams.setPayTypeExtra("");
                    orderParams.setPayType(delegate.getSelectPayType());
                    orderParams.setPayAmtExtra(0);
                    orderParams.setGroupPayReqData(new OrderParams.GroupPayReqData(delegate.getExtPayModel().getPayId(), false));
                } else {
                    orderParams.setPayType(delegate.getSelectPayType());
                    orderParams.setPayAmtExtra(delegate.getCouponRealPayAmt());
                    orderParams.setPayTypeExtra(delegate.getExtPayModel().getPayId());
                    orderParams.setGroupPayReqData(new OrderParams.GroupPayReqData(delegate.getExtPayModel().getPayId(), true));
                }
                // Each coupon becomes a discount entry with id, name, computed amount, count, face
                // value, receipts and coupon code; a type of 0 or below is sent as 1.
                List<DiscountParams> list = new ArrayList<>(delegate.getExtPayModel().getTmPaydiscountList().size());
                for (DiscountItemModel itemModel : delegate.getExtPayModel().getTmPaydiscountList()) {
                    DiscountParams param = new DiscountParams(itemModel.getDisId(), itemModel.getDisName(), itemModel.calcDisAmt, itemModel.getSelectCount());
                    param.setFaceValue(itemModel.getFaceValue());
                    param.setActualReceipts(itemModel.getActualReceipts());
                    param.setCashierDiscountType(itemModel.cashierDiscountType>0 ? itemModel.cashierDiscountType : 1);
                    param.setCashierCouponId(itemModel.couponCode);
                    list.add(param);
                }
                orderParams.getGroupPayReqData().cashierDisList = list;
            } else {
                // An external pay without coupons sends no group data.
                orderParams.setGroupPayReqData(null);
            }
        }
        if (mUserModel.isDeskBusi()) {
            // Desk business sends the stored order's cashier id, or the logged-in user's when
            // there is no order.
            orderParams.setOrderCashierId(delegate.orderModel != null ? delegate.orderModel.getCashierId() : mUserModel.getCashierId());
        }
        DataManager.getInstance().saasCreateOrder(orderParams, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> bean) {
                ActivityManager.getInstance().dismissDialog();
                // The screen was destroyed while the request ran, so nothing is updated.
                if (delegate == null) {
                    return;
                }
                if (bean.success) {
                    // The server order is now confirmed and becomes current, so updateUi hides
                    // editable discounts for desk business and orderNo follows the server copy.
                    delegate.setHeavyConfirmedOrder(true);
                    delegate.orderModel = bean.obj;
                    orderNo = delegate.orderModel.getOrderNo();
                    setPrintFapiaoEnble(orderNo);
                    /*如果之前选了会员 直接赋值*/
                    if (!TextUtils.isEmpty(memberOpenId)) {
                        delegate.orderModel.setOpenid(memberOpenId);
                    }
                    updateUi();
                    // Polling is rebound to the returned order so its success callback reports on
                    // the order just created.
                    PayQueryManager.getInstance().setModel(delegate.orderModel, getActivity(), null);
                    PayQueryManager.getInstance().setOnPayQueryListener(new PayQueryManager.OnPayQueryListener() {
                        @Override
                        public void onPaySuccess(OrderModel orderModel) {
                            ActivityManager.getInstance().dismissDialog();
                            orderPaySuc();
                        }

                        @Override
                        public void onSendQueryRsp(boolean isSend, String orderNo) {
                            AppInfoUtils.toast("刷新成功");
                        }
                    });
                    // Route after creation: member screen first if requested, then a stored
                    // scanner code, else the confirm path.
                    if (gotoSelectMember) { //选择会员

                        PayQueryManager.getInstance().startQuery();
                        QueryMemberActivity.toThere(BaseConfirmOrderActivity.this, delegate.orderModel, binding.selectMemberTv.getTag() != null ? (String) binding.selectMemberTv.getTag() : "");

                    } else if (!TextUtils.isEmpty(gotoPayCode)) {//扫描枪 走到这里
                        PayQueryManager.getInstance().startQuery();
                        if (!TextUtils.isEmpty(memberOpenId)) {
                            delegate.orderModel.setOpenid(memberOpenId);
                        }
                        PayQueryManager.getInstance().onScannerResult(gotoPayCode);
                        // The stored code is cleared once used so a later create does not pay with
                        // it again.
                        gotoPayCode = "";
                    } else {//确认支付 走到这里
                        // Card payment without a merchant id fetches it first; its result reloads
                        // the order and then pays.
                        if ("BRUSHCARD".equals(delegate.getSelectPayType()) && TextUtils.isEmpty(callMerchantId)) {
                            getFzgMerchantId();
                        } else {
                            goPayOrder();
                        }
                    }
                } else {
                    isPaying = false;
                    AppInfoUtils.toast(bean.msg);
                }
            }
        });
    }

    private void setPrintFapiaoEnble(long orderNo) {
        // PrintManager skips the invoice part for this order only when the checkbox is visible,
        // enabled and unchecked, and gets -1 otherwise; it is one shared field, so each call
        // replaces the previous order's choice.
        if (binding.fapiaoCb.getVisibility() == View.VISIBLE && binding.fapiaoCb.isEnabled() && !binding.fapiaoCb.isChecked()) {
            PrintManager.getInstance().notPrintFapiaoTicketOrderNo = orderNo;
            XLog.i("  收银台 订单:" + orderNo + " 不打印发票  ");
        } else {
            PrintManager.getInstance().notPrintFapiaoTicketOrderNo = -1;
            XLog.i("  收银台 订单:" + orderNo + " 可打印打印发票  ");
        }

    }


    protected void toScanPay() {

        // With a connected POS service, scans with the device scanner chosen by the shop's scan
        // setting; without the service, or with no scanner available, camera and storage
        // permissions are requested under code 2 and onPermissionsGranted then opens the camera
        // scan page with scanObserver.
        if (LMAppConfig.IS_CONNECT_POS_SERVICE) {
            ScannerHelper scannerHelper = DeviceManager.getInstance().getScannerHelper(SSConfigManager.getInstance().getShopConfig().getPosScanSetting());
            if (scannerHelper != null) {
                scannerHelper.startScan(200, "扫一扫", "", new DeviceCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        // A code goes to member pay when member params exist, otherwise to
                        // PayQueryManager with the open id reapplied; loading is dismissed only
                        // for an empty result or an error.
                        if (!TextUtils.isEmpty(result)) {
                            if (delegate.getMemPayParams() != null) {
                                delegate.getMemPayParams().setBarCode(result);
                                saasPayMember(delegate.getMemPayParams());
                            } else {
                                /*参与会员收银 设置会员openid*/
                                if (!TextUtils.isEmpty(memberOpenId)) {
                                    delegate.orderModel.setOpenid(memberOpenId);
                                }
                                PayQueryManager.getInstance().onScannerResult(result);
                            }
                        } else {
                            ActivityManager.getInstance().dismissDialog();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ActivityManager.getInstance().dismissDialog();
                    }
                });
            } else {
                XLog.i("获取pos 扫码实例失败");
                appRequestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, "App扫码需要用到拍摄权限", 2);
            }
        } else {
            appRequestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, "App扫码需要用到拍摄权限", 2);
        }
    }


    Observer<String> scanObserver = new Observer<String>() {

        @Override
        public void onChanged(String result) {
            // Same routing as the device scanner, except loading is always dismissed after the
            // result, empty or not.
            if (!TextUtils.isEmpty(result)) {

                if (delegate.getMemPayParams() != null) {
                    delegate.getMemPayParams().setBarCode(result);
                    saasPayMember(delegate.getMemPayParams());
                } else {
                    /*参与会员收银 设置会员openid*/
                    if (!TextUtils.isEmpty(memberOpenId)) {
                        delegate.orderModel.setOpenid(memberOpenId);
                    }
                    PayQueryManager.getInstance().onScannerResult(result);
                }

            }
            ActivityManager.getInstance().dismissDialog();

        }
    };

    @CallSuper
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Only request 2, from toScanPay, opens the camera scan page.
        if (requestCode == 2) {
            FyAbility.INSTANCE.openHmsScanActivity(this, scanObserver, "将二维码/条码放入取景框中即可自动扫描");
        }
    }


    protected void goPayOrder() {
        //路由到支付
        Log.d("orderNo", "" + delegate.orderModel.getOrderNo());
        if (!TextUtils.isEmpty(memberOpenId)) {
            delegate.orderModel.setOpenid(memberOpenId);
        }
        if ("BRUSHCARD".equals(delegate.getSelectPayType())) {
            /*调用支付富友*/
            String device = Build.SERIAL;
            // An empty device serial falls back to the app's stored serial.
            if (TextUtils.isEmpty(device))
                device = LMAppConfig.appSn;

            // The pay order number is "SAAS" plus the first 26 characters of the digest of the
            // current time and device id, 30 characters in all; the time part makes each attempt's
            // number differ.
            final String payOrderNo = "SAAS" + Convert.MD5EncodeToHex(System.currentTimeMillis() + device).substring(0, 26);
            // The server registers the card payment; card payment starts only when the returned
            // merchant code equals callMerchantId from the external app, after a 1 s delay. A
            // mismatch shows a toast, and exceptions while reading the reply are only printed.
            ActivityManager.getInstance().syncCallPayOrder("" + delegate.orderModel.getOrderNo(), payOrderNo, "" + delegate.orderModel.getCashierDisAmt(), this, new com.talvatia.pay.saas.listener.Callback<HttpStatus>() {
                @Override
                public void onCallback(boolean sucess, String orderNo, HttpStatus obj) {
                    if (sucess) {
                        try {
                            JSONObject jsonObject = (JSONObject) obj.obj;
                            if (jsonObject != null) {
                                if (jsonObject.optString("cupassMchntCd").equals(callMerchantId)) {
                                    ActivityManager.getInstance().showDialog();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startCallPay(payOrderNo);
                                        }
                                    }, 1000);
                                    // Returning here skips the dismiss below, so loading stays up
                                    // until the external app reports back.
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
                        isPaying = false;
                    }
                    ActivityManager.getInstance().dismissDialog();

                }
            });
        } else if ("scte".equals(delegate.getSelectPayType())) {/*扫码支付*/
            // Scan pay starts polling before scanning, so the result can arrive either way.
            PayQueryManager.getInstance().startQuery();
            toScanPay();
        } else {
            // Polling starts before paying, so success may arrive from the poll or from the call;
            // the isShowSucDialog flag in orderPaySuc makes the later report only post its event.
            PayQueryManager.getInstance().startQuery();
            if (delegate.getMemPayParams() != null) {
                delegate.getMemPayParams().setPayType(delegate.getSelectPayType());
                saasPayMember(delegate.getMemPayParams());
            } else {
                delegate.orderModel.setOpenid(memberOpenId);
                ActivityManager.getInstance().gotoPayOrder(delegate.getSelectPayType(), delegate.orderModel, false, this, new com.talvatia.pay.saas.listener.Callback<HttpStatus>() {
                    @Override
                    public void onCallback(boolean sucess, String errMsg, HttpStatus obj) {
                        ActivityManager.getInstance().dismissDialog();
                        if (obj.success) {//成功
                            orderPaySuc();
                        } else {
                            toast(obj.msg);
                            ActivityManager.getInstance().handleHttpError(obj);
                            isPaying = false;
                        }
                    }
                });
            }
        }

    }

    /**
     * 支付成功
     */
    public synchronized void orderPaySuc() {
        // Synchronized and guarded by isShowSucDialog, so only the first success runs the cleanup;
        // event 52 is posted on every call.
        EventBus.getDefault().post(new BaseMessage(52));
        if (!isShowSucDialog) {
            return;
        }
        // The waiting-for-payment countdown is cancelled so its onFinish cannot report a failure
        // after success.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        XLog.i("支付成功 ");
        // the order as the server holds it once paid (pay type, amounts) is the one printed
        OrderModel payOrder = delegate.orderModel;
        // The server copy is fetched for printing; when that fetch fails the local model is
        // printed instead, with the configured copy count.
        DataManager.getInstance().getOrderInfo(payOrder.getOrderNoStr(), false, paid -> PrintManager.getInstance().printTicket(
                paid.success ? paid.obj : payOrder, SSConfigManager.getInstance().getTicketConfig().getPrintCount(), true));
        // Drops the member, closes member, product list, scan and card screens left on the stack,
        // stops polling and empties the cart.
        memberOpenId = "";
        ActivityManager.getInstance().removeActivity(QueryMemberActivity.class);
        ActivityManager.getInstance().removeActivity(ProductListActivity.class);
        ActivityManager.getInstance().removeActivity("com.talvatia.pay.saas.activity.MemberDisInfoActivity");
        ActivityManager.getInstance().removeActivity(CustomCaptureActivity.class);
        ActivityManager.getInstance().removeActivity(HMSScanActivity.class);
        ActivityManager.getInstance().removeActivity("com.talvatia.pay.saas.activity.vip.VipTmCardListActivity");
        PayQueryManager.getInstance().stopQuery();
        PayQueryManager.getInstance().exitQueryState();
        shopCartManager.clearProducts(false);
        // Marked handled before the dialog is built, so an exception while showing it still blocks
        // a repeat of the cleanup.
        isShowSucDialog = false;
        binding.selectMemberTv.setTag("");
        try {
            EventBus.getDefault().post(new BaseMessage(22));
            // The dialog's success callback always returns to the main screen through finally,
            // even when dismiss throws.
            countDownDialog = new SuccessCountDownDialog(this).setCountDown("500").setOnSuccessListener(new SuccessCountDownDialog.OnSuccessListener() {
                @Override
                public void OnSuccess(Dialog dialog) {
                    try {
                        dialog.dismiss();
                        countDownDialog = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        backMainActivity();
                    }

                }
            });
            // The dialog is shown only while the activity still exists.
            if (isActivityExist()) {
                countDownDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If building or showing the dialog throws, a plain success toast is shown instead.
            AppInfoUtils.toast("支付成功");
        }
    }

    @Override
    public void finish() {
        // Dismisses the success dialog, resets the cart's no-discount list and stops polling;
        // onDestroy stops polling again.
        if (countDownDialog != null && countDownDialog.isShowing()) {
            try {
                countDownDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        shopCartManager.setNoDiscountList(new ArrayList<>());
        super.finish();
        dismissProgress();
        PayQueryManager.getInstance().stopQuery();
        PayQueryManager.getInstance().exitQueryState();

    }

    @Override
    protected void onDestroy() {
        // Cancels the timer and closes dialogs and loading before the base teardown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        //支付成功弹窗 隐藏支付窗口
        if (countDownDialog != null) {
            try {
                countDownDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        countDownDialog = null;
        gotoPayCode = "";
        countDownTimer = null;
        ActivityManager.getInstance().dismissDialog();
        dismissProgress();
        PayQueryManager.getInstance().stopQuery();
        PayQueryManager.getInstance().exitQueryState();
        super.onDestroy();
        // The delegate is nulled last; updateUi, the order reload and the create callback check
        // for null and stop.
        delegate = null;
    }

    /**
     * 确认支付倒计时
     */
    private void setCountDown(boolean isTime) {
        // Only true starts a timer of 60100 ms with 500 ms ticks that shows the remaining seconds
        // rounded, so 59600 ms shows 60. When it finishes the payment counts as failed: isPaying
        // clears, a toast appears and loading closes.
        if (isTime) {
            countDownTimer = new CountDownTimer(RECHARGE_EFFECTIVE_TIME, 500) {
                public void onTick(long millisUntilFinished) {
                    //防止文本不停的闪烁
                    XLog.e("wxw-millisUntilFinished:" + millisUntilFinished);
                    if (countTemp == 2) {
                        long time = Math.round((double) millisUntilFinished / 1000);
                        ActivityManager.getInstance().showDialog("等待支付中，请1分钟内完成支付，剩余时间 " + time + " 秒", true);
                        countTemp--;
                    } else {
                        countTemp++;
                    }
                }

                public void onFinish() {
                    countTemp = 2;
                    isPaying = false;
                    AppInfoUtils.toast("支付失败！");
                    ActivityManager.getInstance().dismissDialog();
                }

            };

            // 开始计时
            countDownTimer.start();
        }
    }

    /**
     * Subclass route back to the main screen, used when the order changed on the server and after
     * the success dialog.
     */
    abstract void backMainActivity();

    /**
     * Resets meal code and guest count, then prompts for a meal code, a guest count or both; a
     * valid confirmed entry stores the values and calls createOrder with the member flag passed
     * through. Within this class it is always called with needGuests false, so only the meal code
     * dialog appears.
     */
    public void inputMealCode(boolean needMealCode, boolean needGuests, boolean gotoSelectMember) {
        //输入 取餐码 / 就餐人数
        orderParams.setMealCode("");
        orderParams.setGuestsCount(0);
        // The combined dialog requires both fields before creating the order, and the guest entry
        // is parsed as a long.
        if (needGuests && needMealCode) {
            KeyBoardDialog keyBoardDialog = new KeyBoardDialog(BaseConfirmOrderActivity.this).changeSceneType(SceneType.MEAL_CODE_AND_PEOPLE).creat(KeyBoardDialogType.POP);
            keyBoardDialog.setFirstTitleLeftName("请输入取餐码和就餐人数")
                    .showFirstTitleRightLayout(false)
                    .setSecondTitleLeftTopUnit("取餐码")
                    .setSecondTitleLeftBottomNum("")
                    .showSecondTitleRightLayout(true)
                    .setTvSecondTitleRithtTop("就餐人数")
                    .setSecondTitleRithtBottomInPrice("")
                    .setEtFirstSelected(true)
                    .setMaxLength(5)
                    .setConfirmClickListener(new KeyBoardDialog.OnKeyBoardClickListener() {
                        @Override
                        public void onClick(KeyBoardDialog dialog) {
                            String code = dialog.getSecondTitleLeftBottomNum();
                            String num = dialog.getSecondTitleRithtBottomInPrice();
                            if (StringHelp.isEmpty(code)) {
                                toast("请输入取餐码");
                                return;
                            }
                            if (StringHelp.isEmpty(num)) {
                                toast("请输入就餐人数");
                                return;
                            }
                            dialog.dismissWithAnimation();
                            orderParams.setMealCode(code);
                            orderParams.setGuestsCount(Long.parseLong(num));
                            createOrder(gotoSelectMember);
                        }
                    })
                    .showWithDialog();


        } else {
            if (needMealCode) {
                // Meal code only: whole numbers up to 5 digits and at most 99999; an empty entry
                // keeps the dialog open with a toast.
                KeyBoardDialog keyBoardDialog = new KeyBoardDialog(BaseConfirmOrderActivity.this).changeSceneType(SceneType.NORMAL).creat(KeyBoardDialogType.POP);
                keyBoardDialog.setFirstTitleLeftName("请输入取餐码")
                        .showKeyboardTitleLayout(true)
                        .showFirstTitleRightLayout(false)
                        .setSecondTitleLeftTopUnit("取餐码")
                        .setSecondTitleLeftBottomNum("")
                        .setSecondTitleRithtBottomInPrice("").setIsDecimalInput(false)
                        .setEtFirstSelected(true).setMaxNumber("99999")
                        .setMaxLength(5)
                        .setConfirmClickListener(new KeyBoardDialog.OnKeyBoardClickListener() {
                            @Override
                            public void onClick(KeyBoardDialog dialog) {
                                String num = dialog.getSecondTitleLeftBottomNum();
                                if (!StringHelp.isEmpty(num)) {
                                    dialog.dismissWithAnimation();
                                    orderParams.setMealCode(num);
                                    createOrder(gotoSelectMember);
                                } else {
                                    toast("请输入取餐码");
                                }
                            }
                        })
                        .showWithDialog();
            }
            if (needGuests) {
                // Guest count only: starts at 1 and allows at most 999; an empty entry or "0" is
                // refused with a toast.
                KeyBoardDialog keyBoardDialogs = new KeyBoardDialog(BaseConfirmOrderActivity.this).changeSceneType(SceneType.DESK_GUEST_INPUT).creat(KeyBoardDialogType.POP);
                keyBoardDialogs.setFirstTitleLeftName("请输入用餐人数")
                        .showFirstTitleRightLayout(false)
                        .setSecondTitleLeftBottomNum("1")
                        .setEtFirstSelected(true).setIsDecimalInput(false)
                        .setMaxNumber("999")
                        .setConfirmClickListener(new KeyBoardDialog.OnKeyBoardClickListener() {
                            @Override
                            public void onClick(KeyBoardDialog dialog) {
                                dialog.dismissWithAnimation();

                                String num = dialog.getSecondTitleLeftBottomNum();
                                if (!StringHelp.isEmpty(num) && !"0".equals(num)) {
                                    orderParams.setGuestsCount(Long.parseLong(num));
                                    createOrder(gotoSelectMember);
                                } else {
                                    toast("请输入就餐人数");
                                }
                            }
                        })
                        .showWithDialog();
            }


        }
    }

    /**
     * Subclass handling of a reloaded order when member selection was asked for or when member
     * params or the pay type are missing.
     */
    abstract void handlerOrder(boolean needSelectMember);

    /**
     * Called from initViews to fill orderParams before the screen shows amounts.
     */
    abstract void initOrderParam();


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The hardware scanner listener is bound only while this window has focus, so codes are
        // delivered here only when the screen is in front.
        if (hasFocus) {
            InputScannerManager.getInstance().setOnScannerListener(this);
        } else {
            InputScannerManager.getInstance().setOnScannerListener(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(BaseMessage messaage) {
        super.onEventMainThread(messaage);
        // A member update refreshes the member dialog that PayQueryManager currently shows, if
        // there is one.
        if (VipUpdateMessage.WHAT == messaage.what) {
            VipUpdateMessage updateMessage = (VipUpdateMessage) messaage;
            ScanMemberDialog scanMemberDialog = PayQueryManager.getInstance().getVipDialog();
            if (scanMemberDialog != null) {
                scanMemberDialog.updateCustomerInfo();
            }
        }
    }

    @Override
    public void onScannerResult(String gotoPayCode) {
        // Ignores empty codes and bills with nothing left to pay, rejects codes that fail
        // StringHelp.isPayCode, and drops a code within 2000 ms of the last accepted one. The code
        // is stored in gotoPayCode: an unconfirmed heavy order is reloaded first, other orders pay
        // at once through member pay or PayQueryManager, and with no order a confirm click is
        // simulated so the create callback picks up the stored code.
        if (TextUtils.isEmpty(gotoPayCode) || delegate.needPayAmt == 0) {
            return;
        }
        if (!StringHelp.isPayCode(gotoPayCode)) {
            AppInfoUtils.toast(LanguageUtils.getInstance().getString(R.string.toast_pay_barcode_is_right));
            return;
        }
        if ((System.currentTimeMillis() - scanTime) < SCAN_SPACE_SCOIND) {
            return;
        } else {
            scanTime = System.currentTimeMillis();
        }
        this.gotoPayCode = gotoPayCode;
        /*走重单下单*/
        if (delegate.orderModel != null) {
            if (delegate.orderModel.isHeavyOrder() && !delegate.isHeavyConfirmedOrder()) {
                getOrderInfo();
            } else {//走普通单下单
                if (delegate.getMemPayParams() != null) {
                    delegate.getMemPayParams().setBarCode(gotoPayCode);
                    saasPayMember(delegate.getMemPayParams());
                } else {
                    PayQueryManager.getInstance().startQuery();
                    PayQueryManager.getInstance().onScannerResult(gotoPayCode);
                }
            }
        } else {//是普通下单
            // The simulated click runs the usual confirm checks, so without a selected pay type it
            // stops at the toast and the code stays stored until a later create uses it or
            // onDestroy clears it.
            binding.confirmPayTv.callOnClick();
        }
    }

}
