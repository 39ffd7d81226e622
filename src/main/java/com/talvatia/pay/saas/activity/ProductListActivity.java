/*
 * Runs a product-picking screen: one product list fragment sits above a bottom cart bar, and the
 * bar's count, amounts and button states follow the shared cart through event bus messages. Scan
 * strings can come from the hardware scanner listener, the camera scan result or a scan message,
 * and all of them pass through onScannerResult. Payment codes go to order confirmation, and any
 * other string goes to the fragment's barcode lookup. The bill button either opens dish
 * confirmation directly or, in table-selection mode, picks a table, asks for the guest count and
 * opens the table on the server first. Table-state messages re-read the current desk and close
 * this flow if the desk is gone or in a free, wait-clear or error state.
 */
package com.talvatia.pay.saas.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.ability.FyAbility;
import com.talvatia.pay.ability.scan.HMSScanActivity;
import com.talvatia.pay.baselibrary.Messaage.BaseMessage;
import com.talvatia.pay.baselibrary.Messaage.ScanCodeMessage;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialogType;
import com.talvatia.pay.dialog.customkeyboard.MyNumberDialog;
import com.talvatia.pay.dialog.customkeyboard.SceneType;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.PickTableDialog;
import com.talvatia.pay.saas.dialog.ProductListBottomDialog;
import com.talvatia.pay.saas.fragment.product.ProductListFragment;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BooleanMessage;
import com.talvatia.pay.saas.message.ShopCartMessage;
import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.params.InitDiglogParams;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views register this activity as their click listener, and onClick overrides the base handler.
 * InputScannerManager delivers hardware scan strings through the OnScannerListener callback.
 */
public class ProductListActivity extends BaseActivity implements OnScannerListener {

    /**
     * Shows products and does the barcode lookups. It is reused from the fragment manager after
     * recreation and set to null in onDestroy.
     */
    private ProductListFragment productListFragment;
    private FragmentManager fragmentManager;

    private View rootView;
    private View bottomLayout;
    private ImageView cartShopIv;
    protected TextView countTv;
    protected TextView goBillTv;
    protected TextView payAmtTv;
    protected TextView pendingOrderBtn;
    protected TextView titleTv;
    protected TextView totalAmtTv;

    /**
     * Cart detail popup, built lazily on a cart icon click. Its dismiss listener resets it to
     * null, so the next click builds a fresh one.
     */
    private ProductListBottomDialog bottomPopWindows;
    private MyNumberDialog keyBoardDialog;
    /**
     * Read from the "_index" extra. A value of 1 in a desk project makes the bill button go
     * through table selection.
     */
    private int selectType = 0;
    /**
     * May be null. onNewIntent replaces it, and table-state messages reload it from local storage.
     */
    private DeskInfoModel deskInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The cast throws at runtime if the base activity's model is of another type; null passes
        // through.
        deskInfoModel = (DeskInfoModel) getModel();
        selectType = intent.getIntExtra("_index", 0);
        setContentView(R.layout.activity_product);
        useScannerKey = true;
        // Created once and reconfigured by selectDesk each time it asks for a guest count.
        keyBoardDialog = new MyNumberDialog(this);
    }

    @Override
    protected void initViews() {
        isSupportA8Scan = true;
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After recreation the system has already restored the fragment; reuse it.
        Fragment restored = fragmentManager.findFragmentByTag(ProductListFragment.class.getSimpleName());
        productListFragment = restored instanceof ProductListFragment ? (ProductListFragment) restored : new ProductListFragment();
        productListFragment.setModel(deskInfoModel);
        productListFragment.setSelectType(selectType);
        // The fragment is added only when it is not already attached, so recreation does not stack
        // a second copy in contentFl. The tag is the same simple class name the lookup above
        // searches for.
        if (!productListFragment.isAdded()) {
            transaction.add(R.id.contentFl, productListFragment, productListFragment.getClass().getSimpleName());
        }
        // Allowing state loss lets the commit run even after state was saved, but the transaction
        // may then be lost on restore.
        transaction.commitAllowingStateLoss();

        // The fragment's scan button asks for the camera permission with request code 2. Once it
        // is granted, onPermissionsGranted opens the continuous scan screen.
        productListFragment.setListener(new ProductListFragment.BtnClickListener() {
            @Override
            public void clickScanBtn() {
                appRequestPermissions(new String[]{Manifest.permission.CAMERA}, "", 2);
            }
        });
        rootView = findViewById(R.id.rootView);
        bottomLayout = findViewById(R.id.bottomRL);
        pendingOrderBtn = (TextView) findViewById(R.id.pendingOrderBtn);
        // The pending order button is made visible and clickable only for users whose account is
        // not desk business. Otherwise it keeps its layout visibility.
        if (!LoginCtrl.getInstance().getUserModel().isDeskBusi()) {
            pendingOrderBtn.setVisibility(View.VISIBLE);
            pendingOrderBtn.setOnClickListener(this);
        }
        titleTv = (TextView) findViewById(R.id.titleTv);
        goBillTv = (TextView) findViewById(R.id.goBillTv);
        payAmtTv = (TextView) findViewById(R.id.payAmtTv);
        totalAmtTv = (TextView) findViewById(R.id.totalAmtTv);
        // The order amount is drawn struck through next to the pay amount.
        totalAmtTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        cartShopIv = (ImageView) findViewById(R.id.cartShopIv);
        cartShopIv.setOnClickListener(this);
        goBillTv.setOnClickListener(this);
        countTv = (TextView) findViewById(R.id.countTv);
        // Must run after all findViewById calls above, because it touches the button, amount and
        // count views.
        updateBottomCartUI();

        goBillTv.setBackgroundColor(Color.parseColor("#999999"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The desk model is replaced by the "_model" extra, which is null when the extra is
        // absent. It is pushed to the fragment now and again in onResume.
        deskInfoModel = (DeskInfoModel) intent.getSerializableExtra("_model");
        if (null != productListFragment)
            productListFragment.setModel(deskInfoModel);

    }

    @Override
    protected void onDestroy() {
        productListFragment.onDestroy();
        productListFragment = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Detaching on pause keeps scanned strings from reaching this screen while it is in the
        // background.
        InputScannerManager.getInstance().setOnScannerListener(null);
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On this one device model the hardware listener is never attached here. On other models
        // it follows window focus, so anything that takes focus stops scan delivery until focus
        // returns.
        if (!Build.MODEL.equalsIgnoreCase("APOS A3")) {
            if (hasFocus) {
                InputScannerManager.getInstance().setOnScannerListener(ProductListActivity.this);
            } else {
                InputScannerManager.getInstance().setOnScannerListener(null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same device rule as in onWindowFocusChanged, except that on the excluded model any
        // earlier listener is explicitly cleared.
        if (!Build.MODEL.equalsIgnoreCase("APOS A3")) {
            InputScannerManager.getInstance().setOnScannerListener(this);
        } else {
            InputScannerManager.getInstance().setOnScannerListener(null);
        }
        // The desk model is pushed again in case onNewIntent changed it while the screen was
        // paused, then the fragment refreshes itself.
        if (null != productListFragment) {
            productListFragment.setModel(deskInfoModel);
            productListFragment.onResumeCommon();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees key events first. If it returns false, this method returns false and
        // the base handler never runs.
        if (productListFragment != null) {
            if (!productListFragment.onKeyDown(keyCode, event)) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cartShopIv:
                // Taps within the fast-double-click window are ignored. An empty cart opens no
                // popup.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (ShopCartManager.getInstance().getProductList().size() <= 0) {
                    return;
                }
                if (bottomPopWindows == null) {
                    // The popup gets the desk id, or -1 when no desk model is set.
                    bottomPopWindows = new ProductListBottomDialog(this, 1, deskInfoModel != null ? deskInfoModel.getId() : -1L);
                    bottomPopWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            bottomPopWindows = null;
                        }
                    });
                }
                // A second tap on the icon closes an open popup, so the icon works as a toggle.
                if (bottomPopWindows.isShowing()) {
                    bottomPopWindows.dismiss();
                    bottomPopWindows = null;
                } else {
                    // Offsetting by the bottom bar's measured height keeps the popup above the bar
                    // rather than covering it.
                    bottomPopWindows.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomLayout.getMeasuredHeight());
                }
                break;
            case R.id.pendingOrderBtn:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // updateBottomCartUI sets this text, "挂单" when the cart has items and "取单" when it
                // is empty. So a non-empty cart is parked as a pending order, while an empty one
                // opens the pending list if any orders are stored.
                if ("挂单".equals(pendingOrderBtn.getText().toString())) {
                    pendingOrder();
                } else {
                    //取单
                    if (SqliteProductManager.getInstance().getPendingOrderList().size() <= 0) {
                        AppInfoUtils.toast("暂时没有挂单");
                        return;
                    }
                    startActivity(PendingDishsActivity.class);
                }
                break;
            case R.id.goBillTv:
                //主动开台 清除本地缓存数据
                if (deskInfoModel != null) {
                    // The cached entry under the table id is removed even when the cart turns out
                    // to be empty and no navigation follows.
                    XLog.d("goBillbut remove:" + deskInfoModel.getTableId());
                    SharedPreferencesUtil.remove("" + deskInfoModel.getTableId());
                }
                if (ShopCartManager.getInstance().getTotalCount() <= 0) {
                    toast("您还没有选择菜品");
                } else {
                    //需要选择桌台
                    if (selectType == 1 && LMAppConfig.isDeskProject()) {
                        selectTable();
                    } else {
                        ShopCartManager.getInstance().setLockCart(false);
                        startActivity(ConfirmDishsActivity.class, deskInfoModel);
                    }
                    // Whichever path was taken, any open cart popup is dismissed 200 ms later,
                    // after the next screen has been started.
                    goBillTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (bottomPopWindows != null && bottomPopWindows.isShowing()) {
                                bottomPopWindows.dismiss();
                            }
                        }
                    }, 200);
                }
                break;
        }
    }

    //选择桌台
    private void selectTable() {
        // Builds the picker from local storage. It lists desks of the cart's scene type whose
        // state is "00", plus the desk areas. A synthetic "全部桌台" area goes at index 0, its label
        // holding the count from findDeskCount(-1, sceneType), with desk count -1 and area id 0.
        List<DeskInfoModel> deskList = new ArrayList<DeskInfoModel>();
        deskList.addAll(SqliteProductManager.getInstance().findDeskInfoList(0L, ShopCartManager.getInstance()
                .getSceneType(), new String[]{"00"}));
        List<DeskAreaModel> areaList = new ArrayList<DeskAreaModel>();
        areaList.addAll(SqliteProductManager.getInstance().findDeskAreas(ShopCartManager.getInstance().getSceneType()));
        DeskAreaModel areaModel = new DeskAreaModel();
        areaModel.setAreaName("全部桌台(" + SqliteProductManager.getInstance().findDeskCount(-1L, ShopCartManager
                .getInstance().getSceneType()) + ")");
        areaModel.setDeskCount(-1L);
        areaModel.setAreaId(0L);
        areaList.add(0, areaModel);
        InitDiglogParams params = new InitDiglogParams();
        params.deskList = deskList;
        params.deskTypelList = areaList;
        params.dialogType = 0;
        params.setDeskStatus("00");
        final PickTableDialog dialog = new PickTableDialog(this, params);
        dialog.setOnConfrimListener(new PickTableDialog.OnConfrimListener() {
            @Override
            public void onConfirm(DeskInfoModel model) {
                // A null confirmation just closes the picker without opening anything.
                if (model != null) {
                    selectDesk(model);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void selectDesk(DeskInfoModel model) {
        // Only desks in state "00" go on to the guest-count prompt; any other state returns
        // silently. Cached entries keyed by table id and term id are removed only when the table
        // id is positive.
        if (model.getTableState().equals("00")) {
            //清除缓存数据
            if (model.getTableId() > 0) {
                XLog.d("开台先清除本地菜缓存");
                SharedPreferencesUtil.remove("" + model.getTableId());
                SharedPreferencesUtil.remove(model.getTermId());
            }
            // Integer-only input with a maximum of 999, so the later Long.parseLong gets at most
            // three digits.
            keyBoardDialog.changeSceneType(SceneType.DESK_GUEST_INPUT)
                    .creat(KeyBoardDialogType.POP)
                    .setFirstTitleLeftName("请输入用餐人数")
                    .setIsDecimalInput(false)
                    .setNoShowPoint(true)
                    .setEtSecondTitleLeftResult("0")
                    .setMaxNumber("999")
                    .setConfirmClickListener(new MyNumberDialog.OnKeyBoardClickListener() {
                        @Override
                        public void onClick(MyNumberDialog dialog) {
                            dialog.dismissWithAnimation();
                            String str = dialog.getSecondTitleLeftBottomNum();
                            // An empty or "0" entry closes the dialog without opening the table.
                            if (!StringHelp.isEmpty(str) && !"0".equals(str)) {
                                model.setCurSeatNum(Long.parseLong(str));
                                model.setOpenTm(DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date()));
                                // On success a BooleanMessage(20, true) is posted and
                                // ConfirmDishsActivity opens with "_index" 1 and this desk, then
                                // this screen finishes. For code "600002" the desk state is
                                // fetched again and the user is told to retry. Any other failure
                                // shows the server message and goes to the shared HTTP error
                                // handler.
                                DataManager.getInstance().saasOpenDesk(false, model, new OnDataListener() {
                                    @Override
                                    public void callBack(HttpStatus status) {
                                        if (status.success) {
                                            EventBus.getDefault().post(new BooleanMessage(20, true));
                                            Intent intent1 = new Intent(ProductListActivity.this,
                                                    ConfirmDishsActivity.class);
                                            intent1.putExtra("_index", 1);
                                            intent1.putExtra("_model", model);
                                            startActivity(intent1);
                                            finish();
                                        } else if ("600002".equals(status.code)) {
                                            //桌台状态已更新
                                            DataManager.getInstance().saasDeskState(model.getTermId(),
                                                    new OnDataListener() {
                                                        @Override
                                                        public void callBack(HttpStatus status) {

                                                            SqliteProductManager.getInstance().findDeskInfo
                                                                    (model.getTermId());
                                                            EventBus.getDefault().post(new BooleanMessage(20, true));
                                                            toast("桌台状态重新刷新，请重试");
                                                        }
                                                    });
                                        } else {
                                            toast(status.msg);
                                            ActivityManager.getInstance().handleHttpError(status);
                                        }
                                    }
                                });

                            }
                        }
                    }).showWithDialog();
        }

    }

    /**
     * Refreshes an open popup first, then switches the bar between its empty and non-empty looks
     * based on the total count. The non-empty look shows the pay and order amounts, the green bill
     * button, an enabled cart icon and the "挂单" label.
     */
    protected void updateBottomCartUI() {

        if (bottomPopWindows != null && bottomPopWindows.isShowing()) {
            bottomPopWindows.updateData();
        }
        double count = ShopCartManager.getInstance().getTotalCount();
        boolean isBill = count > 0;
        if (!isBill) {
            cartShopIv.setEnabled(false);
            pendingOrderBtn.setText("取单");
            payAmtTv.setVisibility(View.INVISIBLE);
            totalAmtTv.setVisibility(View.INVISIBLE);
            goBillTv.setBackgroundColor(Color.parseColor("#999999"));
        } else {
            //改为挂单
            pendingOrderBtn.setText("挂单");
            payAmtTv.setVisibility(View.VISIBLE);
            totalAmtTv.setVisibility(View.VISIBLE);
            payAmtTv.setText(StringHelp.formatSymbolMoneyFen(ShopCartManager.getInstance().getPayAmt()));
            totalAmtTv.setText(StringHelp.formatSymbolMoneyFen(ShopCartManager.getInstance().getOrderAmt()));
            cartShopIv.setEnabled(true);
            goBillTv.setBackgroundColor(Color.parseColor("#ff04bd6e"));
        }
        String countStr;
        // Count display: below 100 it goes through formatDoubleCount, for example 12.5. From 100
        // to 999 it is truncated, so 250.7 shows as "250". Anything above, such as 1000, shows as
        // "•••".
        if (count < 100) {
            countStr = StringHelp.formatDoubleCount(count);
        } else if (count <= 999) {
            countStr = (long) count + "";
        } else {
            countStr = "•••";
        }
        countTv.setText(countStr);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseMessage message) {
        super.onEventMainThread(message);
        // Message 6 updates the bar only when the cart message's scene type is 1. Message 48 feeds
        // the scan result into the same path as hardware scans. Messages 22 and 23 re-check the
        // current desk.
        switch (message.what) {
            case 6:
                ShopCartMessage shopCartMessage = (ShopCartMessage) message;
                if (shopCartMessage.sceneType != 1) {
                    return;
                }
                updateBottomCartUI();
                break;
            case 48:
                ScanCodeMessage scanCodeMessage = (ScanCodeMessage) message;
                final String scanResult = scanCodeMessage.getScanResult();
                onScannerResult(scanResult);
                break;
            case 22:
            case 23:
                if (deskInfoModel != null && LMAppConfig.isDeskProject()) {
                    //桌台状态是否变更
                    deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(deskInfoModel.getTermId());
                    if (deskInfoModel == null || deskInfoModel.isFreeStatus() || deskInfoModel.isWaitClear() || deskInfoModel.isErrorStatus()) {
                        AppInfoUtils.toast("桌台状态已更新！！！");
                        ActivityManager.getInstance().removeActivity(ConfirmDishsActivity.class);
                        ActivityManager.getInstance().removeActivity(DeskListActivity.class);
                        ActivityManager.getInstance().removeActivity(OrderCartActivity.class);
                        finish();
                    }
                }
                break;
        }

    }

    private void pendingOrder() {
        // The current cart is stored as a pending order and then cleared. Clearing leaves the cart
        // empty, so the button later reads "取单" again.
        CartHelps.peedingOrder(null);
        ShopCartManager.getInstance().clearProducts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫码页面返回结果
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (data != null) {
                String code = data.getStringExtra("SCAN_RESULT");
                onScannerResult(code);
            }
        }
    }

    /**
     * Time of the last accepted scan, used with the 500 ms spacing below to drop repeated reads of
     * one code.
     */
    private long scanTime = 0;
    private static final long SCAN_SPACE_SCOIND = 500;

    @Override
    public void onScannerResult(String scanResult) {
        if (TextUtils.isEmpty(scanResult)){
            return;
        }
        //同一时间重复扫描
        if (System.currentTimeMillis() - scanTime < SCAN_SPACE_SCOIND) {
            return;
        }
        scanTime = System.currentTimeMillis();
        // Payment-code handling applies only to users who are not desk business. For desk business
        // users every scan, even one shaped like a pay code, goes to the product barcode lookup.
        if (!LoginCtrl.getInstance().getUserModel().isDeskBusi() && StringHelp.isPayCode(scanResult)) {
            XLog.i("扫码枪扫码内容 支付码：" + scanResult);
            if (ShopCartManager.getInstance().getTotalCount() <= 0) {
                toast("您还没有加购商品！！！");
                return;
            }
            // The limit is compared in the same units getPayAmt returns. Larger orders are refused
            // before any screen opens.
            if (ShopCartManager.getInstance().getPayAmt() > 999999999L) {
                toast("订单金额超限");
                return;
            }
            // Any open camera scan screens are closed so the confirmation screen is not left
            // underneath them.
            ActivityManager.getInstance().removeActivity(CustomCaptureActivity.class);
            //华为扫一扫调起
            ActivityManager.getInstance().removeActivity(HMSScanActivity.class);
            // The cart is unlocked before confirmation, as on the bill button path.
            ShopCartManager.getInstance().setLockCart(false);
            Intent intent1 = new Intent(this, ConfirmOrderActivity.class);
            intent1.putExtra(BaseConfirmOrderActivity.INTENT_KEY_REMARK, "");
            intent1.putExtra(BaseConfirmOrderActivity.INTENT_PAY_CODE, scanResult);
            startActivity(intent1);
        } else {
            XLog.i("扫码枪扫码内容 商品：" + scanResult);
            // Unlike the lifecycle methods, this line uses the fragment without a null check.
            productListFragment.findProductWithBarCode(scanResult);

        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //请求权限成功
        FyAbility.INSTANCE.openContinuousScanActivity(getActivity(), "将商品条码放入取景框中即可自动扫描", 1200L);
    }

}
