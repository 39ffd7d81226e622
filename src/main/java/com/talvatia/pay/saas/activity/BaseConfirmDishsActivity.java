/*
 * Base screen for reviewing the dishes in the shared cart before an order is placed; subclasses
 * supply inint, goAddDishOrCreate and createrOrderCallBack. onCreate captures the desk and bar
 * flags, the selected cashier and the desk model, then builds the reusable ShopCartFragment list
 * and a bottom bar whose totals are redrawn on every message with what 6. All cart data comes from
 * the ShopCartManager singleton. The bill button locks the cart and hands off to
 * goAddDishOrCreate, createOrder turns the cart into OrderParams and passes the response to
 * createrOrderCallBack, and onResume unlocks the cart again. A chosen cashier is kept both here
 * and in ShopCartManager.selectCashierModel, which the cashier-id, commission and user-model
 * getters read.
 */
package com.talvatia.pay.saas.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.Messaage.BaseMessage;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.SelectCashierListDialog;
import com.talvatia.pay.saas.dialog.SelectRemarkDialog;
import com.talvatia.pay.saas.fragment.product.ShopCartFragment;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.DefGoodsInfo;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.MmkvUtil;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新版- 基础详细页面
 */
public abstract class BaseConfirmDishsActivity extends BaseActivity {
    public static final String IMMEDIATE_PATMENT = "immediate_Payment";
    /**
     * 购物车
     */
    protected TextView goBillTv;
    /**
     * 支付
     */
    protected TextView goPayTv;
    /**
     * 叫号
     */
    protected TextView waitTv;
    /**
     * 餐后付款
     */
    protected TextView eatAfterPayBtn;
    /**
     * 收银员
     */
    protected TextView casiherTv;

    /**
     * Tapping this row opens the remark dialog that edits remarkTxtEt.
     */
    private View remarkLayout;

    /**
     * 折后价格
     */
    protected TextView payAmtTv;
    /**
     * 原价
     */
    protected TextView totalAmtTv;
    /**
     * 共几个商品
     */
    protected TextView countTv;


    /**
     * Shows the current remark; createOrder copies its text into the order's user memo.
     */
    protected TextView remarkTxtEt;

    /**
     * 收银员 选择
     */
    private View casiherRlL;

    /**
     * Set in initViews and used to find or add the cart list fragment.
     */
    private FragmentManager fragmentManager;

    /**
     * 显示商品的fragment；重复利用
     */
    ShopCartFragment shopCartFragment;
    /**
     * 是否是桌台业务
     */
    protected boolean isDeskBusi;
    /**
     * 当前选择的收银员信息
     */

    CashierInfoModel currentCashierInfoModel;

    /**
     * Read from the intent extra "_index". Only the value 1, together with a desk project,
     * triggers addDefaultGoods.
     */
    protected int selectType = 0;//进入方式 0，正常点单，1，表示餐桌选择

    //桌台信息
    protected DeskInfoModel deskInfoModel;
    /**
     * 找到的订单信息
     */
    protected OrderModel mOrderModel;

    /**
     * Created with no arguments in onCreate, so it is bound to the looper of the thread running
     * onCreate.
     */
    Handler handler;

    /**
     * In bar mode, createOrder sets a meal code instead of the doNotPrint flag, and the
     * eat-after-pay button can be shown.
     */
    protected boolean isBarBusiModel = false;

    //购物车变动时刷新底部信息
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseMessage message) {
        // Only what 6 (a cart change) is handled, and every other message is ignored; main-thread
        // delivery lets the views be updated directly.
        switch (message.what) {
            case 6:
                updateBottomInfo();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These four are assigned before super.onCreate and setContentView because initViews
        // reads isDeskBusi, isBarBusiModel, currentCashierInfoModel and deskInfoModel, so they must
        // be set before the views are initialised.
        isDeskBusi = LoginCtrl.getInstance().getUserModel().isDeskBusi();
        isBarBusiModel = LoginCtrl.getInstance().getUserModel().isBarBusi();
        currentCashierInfoModel = ShopCartManager.getInstance().selectCashierModel;
        // The cast throws ClassCastException if the passed model is of another type; a null model
        // passes through, and addDefaultGoods and initViews check for it.
        deskInfoModel = (DeskInfoModel) getModel();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confrim_dishs);
        // This is read after the layout is set, so in onCreate it only decides whether default
        // goods are added.
        selectType = getIntent().getIntExtra("_index", 0);
        // Default dishes are added only when the screen is entered from desk selection (type 1) in
        // a desk project build.
        if (selectType == 1 && LMAppConfig.isDeskProject()) {
            //普通版不需要添加默认商品
            addDefaultGoods();
        }
        handler = new Handler();

        setTitle("已选商品");
        ShopCartManager.getInstance().setSceneType(1);
        // setFlags replaces every paint flag with strike-through alone, so the original price is
        // drawn crossed out next to the discounted price.
        totalAmtTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //横线
        // First fill of the totals, since no cart message has arrived yet.
        updateBottomInfo();
    }

    /**
     * 套餐模式添加默认商品
     */
    private void addDefaultGoods() {
        // There is no desk to seat, so no default dishes are added.
        if (deskInfoModel == null) {
            return;
        }
        //桌台状态为01;同时不是清台后开台
        if (deskInfoModel.getTableState().equals("01") && !deskInfoModel.isClearAndOpen) {
            List<DefGoodsInfo> defGoodsList = LoginCtrl.getInstance().getUserModel().getDefGoodsList();
            if (defGoodsList != null && defGoodsList.isEmpty() == false) {
                for (DefGoodsInfo info : defGoodsList) {
                    // Each default dish is looked up in the local product table by its goods id.
                    ProductModel productModel = SqliteProductManager.getInstance().findProduct(info.getGoodsId());
                    if (productModel == null) {
                        // A dish missing locally is skipped with a toast, and the remaining
                        // defaults are still added.
                        toast("请同步商品信息");
                        continue;
                    }
                    // Example: with 2 copies, scope "00" and 4 seated guests the count becomes 8.
                    // Scope "01", or any other scope, keeps 2.
                    double count = info.getDefGoodsCopies();
                    // 00：按就餐人数计算份数
                    switch (info.getDefGoodsScope()) {
                        case "00":
                            count *= deskInfoModel.getCurSeatNum();
                            break;
                        case "01":
                            break;
                    }
                    ShopCartManager.getInstance().addProduct(new CartProductModel(count, productModel), false);
                }
                // A single notification is sent after all defaults are added, and only when the
                // default list was non-empty.
                ShopCartManager.getInstance().notifyChange();
            }
        }
    }

    /**
     * 子类初始化
     */
    abstract void inint();

    @Override
    protected void initViews() {
        fragmentManager = getSupportFragmentManager();
        // The simple class name is used as the tag for both lookup and add, so the two must stay
        // equal for reuse after recreation to work.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // After recreation the system has already restored the fragment; reuse it.
        Fragment restored = fragmentManager.findFragmentByTag(ShopCartFragment.class.getSimpleName());
        shopCartFragment = restored instanceof ShopCartFragment ? (ShopCartFragment) restored : new ShopCartFragment();
        // Adding a fragment that is already attached would throw, so the restored instance is left
        // in place.
        if (!shopCartFragment.isAdded()) {
            fragmentTransaction.add(R.id.listViewFl, shopCartFragment, shopCartFragment.getClass().getSimpleName());
        }

        // This commit does not throw if the activity state has already been saved; the cost is
        // that the change can be lost in that case.
        fragmentTransaction.commitAllowingStateLoss();
        goBillTv = (TextView) findViewById(R.id.goBillTv);
        goPayTv = (TextView) findViewById(R.id.goPayTv);
        waitTv = (TextView) findViewById(R.id.waitTv);
        eatAfterPayBtn = (TextView) findViewById(R.id.eatAfterPayBtn);
        casiherTv = (TextView) findViewById(R.id.casiherTv);
        remarkLayout = findViewById(R.id.remarkLayout);
        payAmtTv = (TextView) findViewById(R.id.payAmtTv);
        totalAmtTv = (TextView) findViewById(R.id.totalAmtTv);
        countTv = (TextView) findViewById(R.id.countTv);

        goBillTv.setOnClickListener(onClickListener);
        remarkTxtEt = (TextView) findViewById(R.id.remarkTxtEt);
        casiherRlL = findViewById(R.id.casiherRlL);
        // inint runs after the shared views are found and before the eat-after-pay check below, so
        // a mOrderModel set there is seen by that check.
        inint();
        remarkLayout.setOnClickListener(onClickListener);
        eatAfterPayBtn.setOnClickListener(onClickListener);
        findViewById(R.id.backBtn).setOnClickListener(onClickListener);
        findViewById(R.id.clearTv).setOnClickListener(onClickListener);
        findViewById(R.id.waitTv).setOnClickListener(onClickListener);
        if (isDeskBusi) {
            // Without this permission the cashier row is still shown, but tapping it does nothing.
            if (AppPermissionHelps.actionCheckPermission(700403061600L))
                casiherRlL.setOnClickListener(onClickListener);


            if (isBarBusiModel && AppPermissionHelps.actionCheckPermission(700403061800L)) {
                // Eat-after-pay is offered only in bar mode, with permission, when there is no
                // existing order and the desk is open; in every other case the button is hidden.
                if (mOrderModel == null && deskInfoModel != null && deskInfoModel.isOpenStatus() == true) {
                    eatAfterPayBtn.setVisibility(View.VISIBLE);
                } else {
                    eatAfterPayBtn.setVisibility(View.GONE);
                }
            } else {
                eatAfterPayBtn.setVisibility(View.GONE);
            }
            casiherRlL.setVisibility(View.VISIBLE);

            // If no cashier has been picked, the logged-in user's cashier id is shown instead of a
            // name.
            if (currentCashierInfoModel != null)
                casiherTv.setText(currentCashierInfoModel.getCashierName());
            else
                casiherTv.setText(LoginCtrl.getInstance().getUserModel().getCashierId());
        }
        // setFlags replaces every paint flag with underline alone.
        casiherTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * This object is reused across createOrder calls; only detailList is cleared each time, and
     * the other fields keep their last values until they are set again.
     */
    OrderParams orderParams = new OrderParams();

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Repeated taps in quick succession are dropped before any action runs.
            if (ClickUtils.isFastDoubleClick())
                return;
            int id = v.getId();
            if (id == R.id.eatAfterPayBtn) {
                // Eat-after-pay creates the order without kitchen printing.
                createOrder(false);
            } else if (id == R.id.goBillTv) {
                // An empty cart does nothing, and an amount above 999999999 is refused before
                // anything is locked.
                if (ShopCartManager.getInstance().getTotalCount() <= 0)
                    return;
                if (ShopCartManager.getInstance().getPayAmt() > 999999999) {
                    toast("订单金额超限");
                    return;
                }
                // The button is disabled and the cart locked while the hand-off runs; onResume
                // undoes both. The progress dialog is dismissed in createOrder's callback.
                goBillTv.setEnabled(false);
                ShopCartManager.getInstance().setLockCart(true);
                ActivityManager.getInstance().showDialog();
                goAddDishOrCreate();
            } else if (id == R.id.remarkLayout) {
                DialogUtils.showRemarkDialog(getActivity(), remarkTxtEt.getText().toString(), new SelectRemarkDialog.RemarkListener() {
                    @Override
                    public void remarkLinster(String remark) {
                        remarkTxtEt.setText(remark);
                        // An empty remark clears the selected state; a non-empty remark leaves
                        // that state unchanged.
                        if (TextUtils.isEmpty(remark))
                            remarkTxtEt.setSelected(false);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else if (id == R.id.backBtn) {
                finish();
            } else if (id == R.id.casiherRlL || id == R.id.casiherTv) {
                selectCashier();
            } else if (id == R.id.clearTv) {
                // Clearing empties the shared cart and then leaves the screen.
                ShopCartManager.getInstance().clearProducts();
                finish();
            } else if (id == R.id.waitTv) {
                startActivity(WaitRingActivity.class);
            }
        }
    };

    /**
     * The default path prints to the kitchen.
     */
    protected void createOrder() {
        createOrder(true);
    }

    /**
     * 创建订单
     */
    protected void createOrder(boolean isKitchen) {
        XLog.i(" 创建订单 是否打印后厨：" + isKitchen);
        // The list must be cleared because orderParams is reused; without this, items from an
        // earlier attempt would be sent again.
        orderParams.detailList.clear();

        // Bar mode marks a no-kitchen order with meal code "0000" and a kitchen order with an
        // empty code. Other modes use doNotPrint, which is true when the kitchen is skipped.
        if (isBarBusiModel) {
            if (!isKitchen)
                orderParams.setMealCode("0000");
            else
                orderParams.setMealCode("");

        } else {
            orderParams.doNotPrint = !isKitchen;//是否打印申明 true:不打印
        }
        CartHelps.orderProductToParams(ShopCartManager.getInstance().getProductList(), orderParams);
        // Both the cashier discount amount and the order discount take the cart's total product
        // discount.
        orderParams.setCashierDisAmt(ShopCartManager.getInstance().getTotalProductDisAmt());//优惠金额
        orderParams.setCashierDiscount(100);
        //订单总优惠
        orderParams.setOrderDisAmt(ShopCartManager.getInstance().getTotalProductDisAmt());

        orderParams.setIsPrintSettleList("1");//是否打印结算单  0:不打印 1:打印

        orderParams.setUserMemo(remarkTxtEt.getText().toString());
        // The desk flag is read again from the logged-in user rather than from isDeskBusi.
        if (LoginCtrl.getInstance().getUserModel().isDeskBusi()) {
            if (mOrderModel == null) {
                // For a new order, the cashier is taken from MMKV under the desk's termId, falling
                // back to the logged-in cashier id; deskInfoModel must be non-null here.
                String curCashierId = MmkvUtil.get(deskInfoModel.getTermId(), LoginCtrl.getInstance().getUserModel().getCashierId());
                orderParams.setOrderCashierId(curCashierId);
            } else {
                // An existing order keeps its original cashier.
                orderParams.setOrderCashierId(mOrderModel.getCashierId());
            }
        }
        DataManager.getInstance().saasCreateOrder(orderParams, new OnDataListener<OrderModel>() {
            @Override
            public void callBack(HttpStatus<OrderModel> status) {
                final boolean success = status.success;
                // The progress dialog is closed whether the request succeeded or failed, before
                // the subclass handles the result.
                ActivityManager.getInstance().dismissDialog();
                createrOrderCallBack(status);
            }
        });
    }

    /**
     * Called after the bill button has locked the cart and shown the progress dialog.
     */
    abstract void goAddDishOrCreate();

    /**
     * Receives every create-order response, whether it succeeded or failed.
     */
    abstract void createrOrderCallBack(HttpStatus<OrderModel> status);

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enabling here releases the lock set by the bill button when the user returns to this
        // screen.
        goBillTv.setEnabled(true);
        ShopCartManager.getInstance().setLockCart(false);
    }


    /**
     * 更新底部信息
     */
    private void updateBottomInfo() {
        // The cast drops any fraction, so a total of 2.5 shows as 2, and a total below 1 hides
        // both amounts.
        long count = (long) ShopCartManager.getInstance().getTotalCount();
        if (count < 1) {
            payAmtTv.setVisibility(View.INVISIBLE);
            totalAmtTv.setVisibility(View.INVISIBLE);
        } else {
            payAmtTv.setVisibility(View.VISIBLE);
            totalAmtTv.setVisibility(View.VISIBLE);

            payAmtTv.setText(StringHelp.formatSymbolMoneyFen(ShopCartManager.getInstance().getPayAmt()));
            totalAmtTv.setText(StringHelp.formatSymbolMoneyFen(ShopCartManager.getInstance().getOrderAmt()));
        }
        // The count label is updated even when the cart is empty, so it then reads zero.
        countTv.setText("共" + (count) + "个商品");
    }

    /**
     * 选择收银员
     */
    private void selectCashier() {
        // On success the fetched cashier list is shown in a picker; on failure the error message
        // is shown as a toast.
        DataManager.getInstance().shopCashierList(true, new OnDataListener<List<CashierInfoModel>>() {

            @Override
            public void callBack(HttpStatus<List<CashierInfoModel>> status) {
                if (status.success) {
                    DialogUtils.selectCashierDialog(getActivity(), status.obj, false, new SelectCashierListDialog.OnSelectCahierListener() {
                        @Override
                        public void onSelectCashier(CashierInfoModel cashierModel) {
                            currentCashierInfoModel = cashierModel;
                            // The choice is also stored in ShopCartManager so that later screens
                            // and the getters below see it.
                            ShopCartManager.getInstance().selectCashierModel = currentCashierInfoModel;
                            // A null choice falls back to showing the logged-in cashier id.
                            casiherTv.setText(currentCashierInfoModel != null ? currentCashierInfoModel.getCashierName() : LoginCtrl.getInstance().getUserModel().getCashierId());
                        }
                    });
                } else {
                    toast(status.msg);
                }
            }
        });
    }

    /**
     * 将当前执行收银员的信息设置到购物车商品
     */
    public void setProductCashierId() {
        // Every cart line is stamped with the same cashier id and commission, taken from the
        // selected cashier or, if there is none, the logged-in user.
        String cashierId = getDishCashierId();
        String goodsEmployeeCommission = getGoosCommission();

        List<CartProductModel> productList = ShopCartManager.getInstance().getProductList();
        for (CartProductModel product : productList) {
            product.setDishCashierId(cashierId);
            product.setGoodsEmployeeCommission(goodsEmployeeCommission);
        }
    }

    /**
     * 返回用户信息
     *
     * @return
     */
    public UserModel getCashierUserModel() {
        // Returns the selected cashier's user model when one is present, otherwise the logged-in
        // user.
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        CashierInfoModel selectCashierModel = ShopCartManager.getInstance().selectCashierModel;
        if (selectCashierModel != null) {
            if (selectCashierModel.getUserModel() != null) {
                userModel = selectCashierModel.getUserModel();
            }
        }
        return userModel;
    }

    /**
     * 获取当前执行收银员Id
     *
     * @return
     */
    public String getDishCashierId() {
        // Uses the selected cashier's id, or the logged-in cashier id when none is selected.
        String cashierId;
        CashierInfoModel cashierInfoModel = ShopCartManager.getInstance().selectCashierModel;
        if (cashierInfoModel != null) {
            cashierId = cashierInfoModel.getCashierId();
        } else {
            cashierId = LoginCtrl.getInstance().getUserModel().getCashierId();
        }
        return cashierId;
    }

    /**
     * 获取提成
     *
     * @return
     */
    public String getGoosCommission() {
        // Uses the same fallback as getDishCashierId, applied to the employee commission.
        String goodsEmployeeCommission;
        CashierInfoModel cashierInfoModel = ShopCartManager.getInstance().selectCashierModel;
        if (cashierInfoModel != null) {
            goodsEmployeeCommission = cashierInfoModel.getEmployeeCommission();
        } else {
            goodsEmployeeCommission = LoginCtrl.getInstance().getUserModel().getEmployeeCommission();
        }
        return goodsEmployeeCommission;
    }


}
