/*
 * Shows a column of product categories beside the product list for the selected category, plus a
 * search panel. It loads data from the local SQLite product manager on a pool of four worker
 * threads and applies each result through one main-thread Handler, chosen by message code.
 * initView wires the views, registers for events and starts getProductTypes. Its result selects
 * index 0 through onProductTypeClick, which calls getDataList to query that category's products.
 * Typing in the search field is delayed 500 ms through the same Handler before searchProduct runs.
 * Cart and product events reload lists and redraw counts, while subclasses supply the scene type,
 * query parameters and click handling.
 */
package com.talvatia.pay.saas.fragment.product;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.Messaage.BaseMessage;
import com.talvatia.pay.baselibrary.util.EventBusHelp;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialogType;
import com.talvatia.pay.dialog.customkeyboard.SceneType;
import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.ConfirmDishsActivity;
import com.talvatia.pay.saas.activity.ProductInfoActivity;
import com.talvatia.pay.saas.adapter.OrderActionsAdapter;
import com.talvatia.pay.saas.adapter.ProductAdapter;
import com.talvatia.pay.saas.adapter.ProductTypeAdapter;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.db.params.ProductQueryParams;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.OnCancelReasonListener;
import com.talvatia.pay.saas.fragment.BaseFragment;
import com.talvatia.pay.saas.listener.OnItemMultiClickListener;
import com.talvatia.pay.saas.listener.OnTextChangeListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.message.BooleanMessage;
import com.talvatia.pay.saas.message.ShopCartMessage;
import com.talvatia.pay.saas.model.CartActionModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.AnimatorUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.Logger;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.NoDataView;
import com.talvatia.pay.saas.views.recyclerview.RecycleViewDivider;
import com.talvatia.pay.ui.tab.top.FyExpandTopTabView;
import com.talvatia.pay.ui.tab.top.FyTabTopInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：二级菜单和商品公用的展示界面
 */
public abstract class BaseProductTypeFragmentTest extends BaseFragment
        implements ProductTypeAdapter.OnProductTypeClickListener, OnItemMultiClickListener {
    // 1左侧商品展示，2左侧商品种类展示，3搜索列表展示,4商品搜索
    private final int UPDATE_UI = 1, SEARCH_UPDATE_PRODUCT = 3;
    /**
     * Handler message codes: UPDATE_PRODUCT_TYPE applies the category list and selects the first
     * one, and SEARCH_PRODUCTS runs a delayed search with the key carried in msg.obj.
     */
    private final int UPDATE_PRODUCT_TYPE = 2,SEARCH_PRODUCTS=4;
    /**
     * Cleared and refilled only on the main thread by getProductTypes; productTypeIndex indexes
     * into it, and getDataList stops early when that index is past its end.
     */
    protected List<ProductTypeModel> productTypelList = new ArrayList<>();//二级目录类型，
    /**
     * The same instance is handed to productAdapter in initRecyclerView, so it is cleared and
     * refilled in place instead of being replaced.
     */
    protected List<ProductModel> productList = new ArrayList<>();//商品列表
    /**
     * Bound to searchAdapter in initRecyclerView and refilled in place by searchProduct.
     */
    protected List<ProductModel> searchProductList = new ArrayList<>(); //搜索商品列表
    /**
     * Tabs for the sub-types of the current category, rebuilt by getDataList; each tab's object
     * holds a Long type id that tabSelect casts back.
     */
    private List<FyTabTopInfo<?>> subTypeList = new ArrayList<>();
    /**
     * Taken from ShopCartManager once, when the fragment is constructed; getProductTypes counts
     * from its own fresh copy instead.
     */
    protected List<CartProductModel> cartProductModels = ShopCartManager.getInstance().getProductList();
    /*********************** 产品菜单列表bean *************/
    protected ProductTypeAdapter productTypeAdapter;
    private LinearLayoutManager productTypeLayoutManager;
    /**
     * Position in productTypelList of the selected category; loadDate moves it back by one on
     * pull-to-refresh and forward by one on load-more.
     */
    protected int productTypeIndex = 0;
    /**
     * Type id handed to getProductQueryParams by getDataList's worker: the selected category's id,
     * or the chosen sub-type id while isSelectSubType is true.
     */
    private long typeId = 0;
    /**
     * When true, getDataList keeps the typeId set by the sub-type tab and skips reselecting the
     * category and rebuilding the sub-type tabs.
     */
    private boolean isSelectSubType = false;//是否是二级目录筛选
    /*********************** 产品展示列表bean *************/
    protected ProductAdapter productAdapter;
    private LinearLayoutManager productLayoutManager;
    protected ProductQueryParams productQueryParams;//商品查询条件
    /*********************** 当前桌台信息 *************/
    protected boolean isDeskBusi = false;//是否是商户桌台版本
    /**
     * Stays null unless a subclass sets it; orderCancel reads it without a null check, and the
     * action button that leads there only appears when it is non-null.
     */
    protected DeskInfoModel mDeskModel = null;
    /*************************** 搜索输入功能块 **********************/
    protected ProductAdapter searchAdapter;//搜索产品展示列表
    /******************** 线程池管理对象 *********************/
    protected ExecutorService threadExecutors = Executors.newFixedThreadPool(4);
    /**
     * Created in initView and set to null in onDestroy; each worker copies it to a local and posts
     * nothing when it is null, so results that finish after destroy are dropped.
     */
    private Handler handler;
    /**
     * True from the start of a product query until its result is copied into productList;
     * getDataList ignores new requests while it is set.
     */
    private boolean isActive = false;
    /**
     * Filled by loadCartAction with the actions the user has permission for; 2 is only the initial
     * capacity.
     */
    List<CartActionModel> cartActionList = new ArrayList<>(2);
    RecyclerView productTypeListView, productGridView, searchListView;
    protected ImageView scanIv;
    protected TextView titleTv;
    protected View backBtn, noView, mainProductLy, searchProductLy, scanDishFl;
    protected NoDataView searchEmptyVew;
    protected EditText redIntEt, searchEt;
    private RelativeLayout rootView;
    private FyExpandTopTabView expandSubTypeView;
    protected SmartRefreshLayout srf;

    /**
     * Checked once, when the fragment is constructed, and not re-checked afterwards.
     */
    protected boolean showPrice = AppPermissionHelps.actionCheckPermission("501138");
    /**
     * When non-empty, getProductTypes keeps only categories whose type id is in this list; when
     * empty, every category is kept.
     */
    protected List<Long> areaTypes = new ArrayList<>();
    /**
     * Lets only one category load run at a time; it is released 500 ms after the result is posted,
     * so calls inside that window are ignored.
     */
    AtomicBoolean isLoadType = new AtomicBoolean(false);


    /**
     * Passed to the adapters and to ShopCartManager, and compared with event scene types: 22
     * ignores event 5, and 1 enables sub-type tabs and the add animation.
     */
    public abstract int getScenesType();


    /**
     * Called on worker threads: with (0, "") for the category list, (0, key) for search and
     * (typeId, "") for a category's products.
     */
    protected abstract ProductQueryParams getProductQueryParams(long typeId, String searchKey);

    /**
     * 聚焦事件侦听
     */
    View.OnFocusChangeListener changeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus decides which panel is visible: gaining it shows the search panel and the
            // keyboard, losing it restores the category view.
            if (hasFocus) {
                KeyboardUtils.showInput(searchEt,getMainActivity());
            } else {
                KeyboardUtils.hideInput(searchEt,getMainActivity());
            }
            mainProductLy.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
            searchProductLy.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            // Clearing the text fires the text listener. On focus gain the panel is already
            // visible, so a search with an empty key is scheduled; on focus loss the listener
            // returns early.
            searchEt.setText("");
        }
    };

    /**
     * 文本侦听事件，延时搜索
     */
    OnTextChangeListener onTextChangeListener = new OnTextChangeListener() {
        @Override
        public void onTextChange(String s) {

            // Ignores text set while the search panel is hidden and the field unfocused, such as
            // the reset in the focus listener.
            if (searchProductLy.getVisibility() == View.GONE && !searchEt.isFocused()) {
                return;
            }
            // Removing the pending search first means typing "a" then "b" within 500 ms runs only
            // one search, for "ab", 500 ms after the last change.
            handler.removeMessages(SEARCH_PRODUCTS);
            Message msg = handler.obtainMessage();
            msg.what = SEARCH_PRODUCTS;
            msg.obj = searchEt.getText().toString();
            handler.sendMessageDelayed(msg, 500l);

        }


    };


    @Override
    protected Object contentViewId() {
        return R.layout.fragment_product_list;
    }

    @Override
    protected void initView() {
        isDeskBusi = LoginCtrl.getInstance().getUserModel().isDeskBusi();
        productQueryParams = new ProductQueryParams();
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case UPDATE_UI://更新商品列表
                        ActivityManager.getInstance().dismissDialog();
                        // productList was refilled by the runnable posted just before this
                        // message; both go to the same Handler, so the runnable runs first.
                        productAdapter.setDataList(productList);
                        productLayoutManager.smoothScrollToPosition(productGridView, new RecyclerView.State(), 0);
                        srf.finishRefresh();
                        srf.finishLoadMore();
                        break;
                    case UPDATE_PRODUCT_TYPE://更新商品种类
                        productTypeAdapter.setDataList(productTypelList);
                        // Every category reload selects the first category again, which starts a
                        // new product query for it.
                        onProductTypeClick(0);
                        srf.finishRefresh();
                        srf.finishLoadMore();
                        break;
                    case SEARCH_UPDATE_PRODUCT:
                        searchAdapter.notifyDataSetChanged();
                        searchListView.scrollToPosition(0);
                        // The empty view is shown only when the search returned no products.
                        searchEmptyVew.setVisibility(searchProductList.isEmpty() ? View.VISIBLE : View.GONE);
                        ActivityManager.getInstance().dismissDialog();
                        srf.finishRefresh();
                        srf.finishLoadMore();
                        break;
                    case SEARCH_PRODUCTS:
                        // The key is the text captured when the message was posted, not the
                        // current text.
                        String key = (String) msg.obj;
                        searchProduct(key);
                        break;
                }
                return false;
            }
        });
        srf = findViewById(R.id.srf);
        searchEmptyVew = findViewById(R.id.searchEmptyVew);
        searchEmptyVew.setVisibility(View.GONE);
        redIntEt = findViewById(R.id.redIntEt);
        titleTv = findViewById(R.id.titleTv);
        mainProductLy = findViewById(R.id.mainProductLy);
        searchProductLy = findViewById(R.id.searchProductLy);
        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        scanIv = findViewById(R.id.scanIv);
        noView = findViewById(R.id.noView);
        // Registers onEventMainThread for events; onDestroyView unregisters it.
        EventBusHelp.register(this);
        // Tells the cart manager which scene this fragment works in, before any item can be added.
        ShopCartManager.getInstance().setSceneType(getScenesType());

        searchEt = (EditText) findViewById(R.id.search_et);
        // The focus listener is attached only after this call, so clearing focus here does not
        // swap the panels.
        searchEt.clearFocus();
        searchEt.setOnFocusChangeListener(changeListener);
        searchEt.addTextChangedListener(onTextChangeListener);
        scanDishFl = findViewById(R.id.scanDishFl);
        rootView = findViewById(R.id.rootView);
        expandSubTypeView = findViewById(R.id.expandView);
        searchEt.setHint("请输入名称/首字母/编号");
        // Must run before getProductTypes, because the type and product results are applied
        // through the adapters and layout managers created here.
        initRecyclerView();

        // If a product query is still marked active, the loading dialog is shown; UPDATE_UI
        // dismisses it, and so does getDataList when it returns early for an out-of-range index.
        if (isActive) {
            ActivityManager.getInstance().showDialog();
        }
        getProductTypes();

        RelativeLayout moreLayout = findViewById(R.id.handIv);
        // The action button appears only in desk mode for a desk in state "01", and it then hides
        // the scan icon.
        if (isDeskBusi && mDeskModel != null && "01".equals(mDeskModel.getTableState())) {
            loadCartAction();
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.setOnClickListener(this);
            scanIv.setVisibility(View.INVISIBLE);
        } else {
            moreLayout.setVisibility(View.GONE);
        }
        // With auto load-more off, the next category is loaded only on an explicit pull up.
        srf.setEnableAutoLoadMore(false);

        // Paging moves between categories rather than within one: pulling down goes to the
        // previous category, pulling up to the next.
        srf.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadDate(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadDate(false);
            }
        });
    }

    private void loadCartAction() {
        // Only this action id is ever added, and doWorkAction maps it to orderCancel.
        addCartAction(cartActionList, "700403060800");
    }

    private void addCartAction(List<CartActionModel> actionModelList, String actionId) {
        // Added only when the permission check passes; calling this twice with the same id adds a
        // second entry.
        if (AppPermissionHelps.actionCheckPermission(actionId)) {
            actionModelList.add(CartActionModel.getCartActionModel(actionId));
        }
    }

    /**
     * 初始化菜单列表
     */
    private void initRecyclerView() {
        searchListView = (RecyclerView) findViewById(R.id.searchListView);
        productGridView = (RecyclerView) findViewById(R.id.productGridView);
        productTypeListView = (RecyclerView) findViewById(R.id.productTypeListView);
        /*****************************  设置右侧布局 ************************/
        productTypeLayoutManager = new LinearLayoutManager(requireActivity());
        productTypeListView.setLayoutManager(productTypeLayoutManager);
        productTypeAdapter = new ProductTypeAdapter(getScenesType());
        productTypeListView.setAdapter(productTypeAdapter);
        productTypeAdapter.setOnPositionClickListener(this);

        /*****************************  搜索列表布局 ************************/
        searchListView.setLayoutManager(new LinearLayoutManager(requireContext()));
        searchListView.addItemDecoration(new RecycleViewDivider(requireContext(), LinearLayoutManager.HORIZONTAL));
        searchAdapter = new ProductAdapter(requireContext(), getScenesType());
        searchListView.setAdapter(searchAdapter);
        // Binds the adapter to the same list instance that searchProduct clears and refills.
        searchAdapter.setDataList(searchProductList);
        searchAdapter.setOnItemClickListener(this);
        /*****************************  设置左侧商品布局 ************************/
        productLayoutManager = new LinearLayoutManager(requireActivity());
        productGridView.setLayoutManager(productLayoutManager);
        productGridView.addItemDecoration(new RecycleViewDivider(requireContext(), LinearLayoutManager.HORIZONTAL));
        productAdapter = new ProductAdapter(requireContext(), getScenesType());
        productGridView.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(this);
        productAdapter.setDataList(productList);
        productGridView.setFocusable(false);
        productGridView.setFocusableInTouchMode(false);

        expandSubTypeView.setListener(new FyExpandTopTabView.OnTabSelectListener() {
            @Override
            public void tabSelect(FyTabTopInfo<?> info) {
                // The object was set to a Long type id in getDataList and is unboxed here.
                long subTypeId = (long) info.object;
                // Selecting the tab that is already active does nothing.
                if (subTypeId == typeId) {
                    return;
                }
                typeId = subTypeId;
                // Makes getDataList query this sub-type id and leave the category selection and
                // tabs as they are.
                isSelectSubType = true;
                getDataList();
            }

            @Override
            public void cancelSelect() {
                // Cancelling returns to the whole category, because getDataList reads typeId from
                // productTypelList again once the flag is false.
                isSelectSubType = false;
                getDataList();
            }
        });
    }


    /**
     * 加载数据
     *
     * @param isNextPage
     */
    private void loadDate(boolean isNextPage) {
        // Paging always returns to a whole-category view, dropping any sub-type filter.
        isSelectSubType = false;
        if (isNextPage) {
            // Example: with 3 categories and index 2, 3 <= 3, so load-more only stops the spinner.
            if (productTypelList.size() <= productTypeIndex + 1) {
                srf.finishRefresh();
                srf.finishLoadMore();
                return;
            }
            productTypeIndex++;
        } else {
            // At the first category, pull-to-refresh has no earlier category to move to.
            if (productTypeIndex == 0) {
                srf.finishRefresh();
                srf.finishLoadMore();
                return;
            }
            productTypeIndex--;
        }
        getDataList();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backBtn://返回
                // Fast repeated clicks are ignored.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                onBackAction();
                break;
            case R.id.search_delete_fl://删除文本信息
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // When the text is already empty, there is nothing to clear.
                if (TextUtils.isEmpty(searchEt.getText().toString())) {
                    return;
                }
                KeyboardUtils.hideInput(searchEt,requireContext());
                // Clearing fires the text listener, which schedules a search with an empty key
                // while the panel is visible.
                searchEt.setText("");
                break;
            case R.id.handIv:
                showActionDialog();
                break;
        }
    }

    private void showActionDialog() {
        // Without any permitted action, no dialog is shown.
        if (cartActionList.isEmpty()) return;

        // Only actions with enable set are offered; if none are enabled, the dialog is not shown
        // either.
        List<CartActionModel> actionModels = new ArrayList<>(cartActionList.size());

        for (CartActionModel actionModel : cartActionList) {
            if (actionModel.enable) {
                actionModels.add(actionModel);
            }
        }
        if (actionModels.isEmpty()) return;

        DialogUtils.showOrderActionsDialog(getMainActivity(), actionModels, new OrderActionsAdapter.OnOrderItemListener() {
            @Override
            public void onItemClick(CartActionModel actionModel) {
                doWorkAction(actionModel);
            }
        });
    }

    /**
     * 执行工单动作
     *
     * @param actionModel
     */
    private void doWorkAction(CartActionModel actionModel) {
        // Disabled actions are ignored, even if they reach this point.
        if (!actionModel.enable) return;


        // String switch on the action id; any id not listed here does nothing.
        switch (actionModel.actionId) {
            case "700403060800"://撤台
                orderCancel(null);
                break;

        }
    }

    /**
     * 撤台
     *
     * @param msg
     */
    private void orderCancel(String msg) {

        // A null msg means a default prompt is built from the desk name: state "01" picks one
        // text, any other state picks the second.
        if (msg == null) {
            if (mDeskModel.getTableState().equals("01")) {
                msg = "【" + mDeskModel.getTableNm() + "】桌台已开台，您确定撤销开台吗？";
            } else {
                msg = "【" + mDeskModel.getTableNm() + "】桌台已经在就餐中，您确定撤销当前桌台吗？";
            }
        }

        // The reasons come from a string array resource, and the one chosen in the dialog is
        // passed to deskCancel.
        String[] reasonArray = getResources().getStringArray(R.array.desk_cancel_ransons);

        DialogUtils.showCancelReasonDialog(getMainActivity(), msg, reasonArray, new OnCancelReasonListener() {
            @Override
            public void onDialogClick(String value, DialogInterface dialog) {
                DataManager.getInstance().deskCancel(mDeskModel, value, new OnDataListener() {
                    @Override
                    public void callBack(HttpStatus status) {
                        if (status.success) {
                            // Any exception from dismissing is ignored, so the rest of the success
                            // path still runs.
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                //不必处理
                            }
                            Log.d(TAG, "重餐回到主界面");
                            // On success the desk is cleared locally and in DeskStateManager,
                            // BooleanMessage(20, true) is posted, the confirm screen is removed
                            // and the host activity is finished.
                            mDeskModel = null;
                            DeskStateManager.getInstance().setListenerDeskInfo(null);
                            EventBus.getDefault().post(new BooleanMessage(20, true));
                            ActivityManager.getInstance().removeActivity(ConfirmDishsActivity.class);
                            getMainActivity().finish();
                        } else {
                            // On failure the error goes to ActivityManager, and the reason dialog
                            // stays open.
                            ActivityManager.getInstance().handleHttpError(status);
                        }

                    }
                });
            }
        });


    }


    @Override
    public boolean onBackAction() {
        // Back first leaves the search panel by clearing focus, which makes the focus listener
        // swap the panels back; it returns false in that case and true otherwise.
        if (searchEt != null && searchEt.isFocused()) {
            searchEt.clearFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the views are torn down, so no event handler runs against destroyed
        // views.
        EventBusHelp.unregister(this);
        super.onDestroyView();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseMessage message) {
        XLog.i("   MessageType : " + message.what + "  估清的 : 34");
        switch (message.what) {
            case 5://商品点餐更新
                // In scene 22, product update events are ignored.
                if (getScenesType() == 22) {
                    return;
                }

                // Re-runs the query for the current category; getDataList drops the request if a
                // query is already running.
                onProductTypeClick(productTypeIndex);
                XLog.i("  商品更新通知 ：  5");

                // With the search panel open, the search is repeated with the current text after
                // the same 500 ms delay as typing.
                if (searchProductLy.getVisibility() == View.VISIBLE) {
                    //延时搜索
                    handler.removeMessages(SEARCH_PRODUCTS);
                    Message msg = handler.obtainMessage();
                    msg.what = SEARCH_PRODUCTS;
                    msg.obj = searchEt.getText().toString();
                    handler.sendMessageDelayed(msg, 500l);
                }
                break;
            // Same as event 5, except it also applies in scene 22 and the search repeats after
            // only 100 ms.
            case 34: {
                onProductTypeClick(productTypeIndex);
                if (searchProductLy.getVisibility() == View.VISIBLE) {
                    handler.removeMessages(SEARCH_PRODUCTS);
                    Message msg = handler.obtainMessage();
                    msg.what = SEARCH_PRODUCTS;
                    msg.obj = searchEt.getText().toString();
                    handler.sendMessageDelayed(msg, 100l);
                }
                break;
            }
            case 6://购物车改变
                // Events with what 6 are cast to ShopCartMessage; any other type would throw
                // ClassCastException here.
                ShopCartMessage shopCartMessage = (ShopCartMessage) message;

                // Cart changes from other scenes are ignored.
                if (shopCartMessage.sceneType != getScenesType()) {
                    return;
                }
                // In scene 1 the add animation starts from the row view saved by onItemClick.
                if (shopCartMessage.sceneType == 1 && noView != null && rootView != null) {
                    AnimatorUtils.playParabolicAnimation(animationView, noView, rootView, R.mipmap.icon_add);
                }
                // Cleared after every cart change, so a later change without a click does not
                // animate from an old row.
                animationView = null;
                if (searchProductLy.getVisibility() == View.VISIBLE) {//搜索装框刷新
                    searchAdapter.notifyDataSetChanged();
                }
                // After a cart change the search text is cleared unless the shop config allows
                // continuing; clearing fires the text listener and a new empty search.
                if (!TextUtils.isEmpty(searchEt.getText().toString()) && !SSConfigManager.getInstance().getShopConfig().isSearchProductCanContine()) {
                    searchEt.setText("");
                }
                // This only redraws; the cart counts stored on each category are recomputed only
                // by getProductTypes.
                productTypeAdapter.notifyDataSetChanged();
                productAdapter.notifyDataSetChanged();
                break;
        }
    }

    /***
     * 加载产品分类及统计数据
     */
    private void getProductTypes() {
        // compareAndSet lets exactly one caller through until the flag is reset.
        if (isLoadType.compareAndSet(false, true)) {
            // Cleared on the main thread before the worker starts, so the adapter shows no old
            // rows meanwhile.
            productTypelList.clear();
            if (productTypeAdapter != null) {
                productTypeAdapter.notifyDataSetChanged();
            }

            threadExecutors.execute(() -> {
                List<ProductTypeModel> productTypeList = new ArrayList<>();
                List<ProductTypeModel> productTypeModels = SqliteProductManager.getInstance().findProductTypesWithSceneType(0, getProductQueryParams(0, ""));

                // With no categories but a temporary product, a placeholder category named "--"
                // with type id 0 is added; its -1 count is overwritten with 0 in the loop below.
                if (productTypeModels.isEmpty()) {
                    ProductModel productModel = SqliteProductManager.getInstance().findTempProduct();
                    if (productModel != null) {
                        ProductTypeModel productTypeModel = new ProductTypeModel();
                        productTypeModel.setTypeName("--");
                        productTypeModel.setProductCount(-1);
                        productTypeModel.setTypeId(0);
                        productTypeModel.setPid(0);
                        productTypeModels.add(productTypeModel);
                    }
                }

                // Counts from a snapshot of the cart instead of iterating the manager's live list.
                List<CartProductModel> cartProductModels = new ArrayList<>();
                cartProductModels.addAll(ShopCartManager.getInstance().getProductList());

                for (ProductTypeModel productTypeModel : productTypeModels) {

                    // A non-empty areaTypes drops every category whose type id it does not
                    // contain.
                    if (!areaTypes.isEmpty() && !areaTypes.contains(productTypeModel.getTypeId())) {
                        continue;
                    }

                    // Counts restart from zero on every load, and isShowCount is reset to false.
                    productTypeModel.setProductCount(0);
                    productTypeModel.isShowCount = false;

                    for (CartProductModel cartProductModel : cartProductModels) {

                        // Example: a cart line with count 2, whose product's type id array
                        // contains this category's id, adds 2; a product listed under two
                        // categories counts toward both.
                        long[] idArrays = cartProductModel.getProductModel().getTypeIdArray();
                        // Products without a type id array add nothing to any category.
                        if (idArrays == null) continue;

                        boolean isFind = false;
                        for (long id : idArrays) {
                            if (id == productTypeModel.getId()) {
                                isFind = true;
                                break;
                            }
                        }

                        if (isFind) {
                            productTypeModel.setProductCount(productTypeModel.getProductCount() + cartProductModel.getCount());
                        }
                    }

                    productTypeList.add(productTypeModel);

                }

                cartProductModels.clear();
                // Local copy, so a handler nulled by onDestroy in the meantime is seen as null.
                Handler h = handler;
                if (h == null) {
                    return;
                }
                // The shared list is cleared and refilled on the main thread, which then applies it
                // through UPDATE_PRODUCT_TYPE. Any pending type update is removed first, so only the
                // newest list is applied.
                h.removeMessages(UPDATE_PRODUCT_TYPE);
                h.post(() -> {
                    productTypelList.clear();
                    productTypelList.addAll(productTypeList);
                    h.sendEmptyMessage(UPDATE_PRODUCT_TYPE);
                });
                // Releases the load guard on the main thread 500 ms after the result was posted.
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoadType.set(false);
                    }
                }, 500);
            });
        }


    }

    /***
     * 搜索商品
     */
    protected synchronized void searchProduct(String key) {
        // Searches that arrive while the panel is hidden, such as a delayed message after focus
        // loss, are ignored.
        if (searchProductLy.getVisibility() != View.VISIBLE) {
            return;
        }
        // Old results are cleared on the main thread, and new ones are copied into the same list
        // on the main thread once the worker finishes.
        if (!searchProductList.isEmpty()) {
            searchProductList.clear();
            searchAdapter.notifyDataSetChanged();
        }
        threadExecutors.execute(new Runnable() {
            @Override
            public void run() {
                // Uses the key passed in, which was captured when the search was scheduled.
                List<ProductModel> result = SqliteProductManager.getInstance().findProducts(getProductQueryParams(0, key));
                Handler h = handler;
                if (h != null) {
                    h.post(() -> {
                        searchProductList.clear();
                        searchProductList.addAll(result);
                    });
                    // Sent after the post on the same Handler, so searchProductList is refilled
                    // before SEARCH_UPDATE_PRODUCT is handled.
                    h.sendEmptyMessage(SEARCH_UPDATE_PRODUCT);
                }
            }
        });
    }

    @Override
    public void onResumeCommon() {
        super.onResumeCommon();

        // The title shows the desk name only when a desk is set.
        if (mDeskModel != null)
            titleTv.setText(mDeskModel.getTableNm());
    }

    protected void clearData() {
        // Empties the whole cart held by ShopCartManager, not just this screen's lists.
        ShopCartManager.getInstance().clearProducts();
    }

    @Override
    public void onProductTypeClick(int index) {
        // Clicking a category drops any sub-type filter.
        this.productTypeIndex = index;
        isSelectSubType = false;
        getDataList();
    }

    private void getDataList() {
        // An index past the end, for example with an empty category list, only stops the loading
        // UI.
        if (productTypeIndex >= productTypelList.size()) {
            ActivityManager.getInstance().dismissDialog();
            srf.finishRefresh();
            srf.finishLoadMore();
            return;
        }
        // A product query is already running, so this request is dropped rather than queued. A
        // type click during loading is lost, and the flag is cleared on the main thread just before
        // UPDATE_UI is handled.
        if (isActive) {
            return;
        }
        Logger.d("获取商品列表数据");
        isActive = true;
        if (!isSelectSubType) {
            // The category list is scrolled only when something was already selected; the first
            // selection, at -1, skips the scroll.
            if (productTypeAdapter.getSelectIndex() != -1) {
                productTypeLayoutManager.smoothScrollToPosition(productTypeListView, new RecyclerView.State(), productTypeIndex);
            }
            productTypeAdapter.setSelectIndex(productTypeIndex);
            ProductTypeModel currentType = productTypelList.get(productTypeIndex);
            subTypeList.clear();
            // Sub-type tabs appear only in scene 1 when the category has sub-types; otherwise the
            // view is hidden and given an empty list.
            if (getScenesType() == 1 && currentType != null && !currentType.getDbSubTypeList().isEmpty()) {
                expandSubTypeView.setVisibility(View.VISIBLE);
                for (ProductTypeModel subType : currentType.getDbSubTypeList()) {
                    FyTabTopInfo<Long> fyTabTopInfo = FyTabTopInfo.getDefaulInstance(subType.getTypeName());
                    fyTabTopInfo.object = subType.getTypeId();
                    subTypeList.add(fyTabTopInfo);
                }
            } else {
                expandSubTypeView.setVisibility(View.GONE);
            }
            expandSubTypeView.setData(subTypeList);
            typeId = 0;
            if (productTypeIndex >= 0) {
                typeId = productTypelList.get(productTypeIndex).getTypeId();
            }
        }

        // Old products are cleared at once, so the list is empty while the query runs.
        if (!productList.isEmpty()) {
            productList.clear();
            productAdapter.notifyDataSetChanged();
        }
        threadExecutors.execute(() -> {
            // Results are copied on the main thread into the same list instance the adapter holds.
            List<ProductModel> result = SqliteProductManager.getInstance().findProducts(getProductQueryParams(typeId, ""));
            // Local copy, so results arriving after onDestroy post nothing.
            Handler h = handler;
            if (h != null) {
                h.post(() -> {
                    productList.clear();
                    productList.addAll(result);
                    isActive = false;
                });
                // Posted after the copy runnable on the same Handler, so productList is filled and
                // isActive cleared before UPDATE_UI runs.
                h.sendEmptyMessage(UPDATE_UI);
            }
        });
    }

    /**
     * Row view from the last simple click; the next cart-change event uses it as the animation
     * start and then clears it.
     */
    private View animationView = null;

    @Override
    public void onItemClick(int position, View currentView) {
        animationView = currentView;
        handelProductItemClick(ClickProductAction.SIMPLE_CILICK, position);
    }

    @Override
    public void onItemLongClick(int productIndex) {
        handelProductItemClick(ClickProductAction.LONG_CLICK, productIndex);
    }

    @Override
    public void onItemDeleteOrAddClick(int productOrFucIndex, boolean isAdd) {
        handelProductItemClick(ClickProductAction.DEVICE_OR_ADD_CLICK, productOrFucIndex, isAdd);
    }


    @Override
    public void onItemInputCountClick(int productOrFuncIndex) {
        handelProductItemClick(ClickProductAction.INPUT_COUNT, productOrFuncIndex);

    }

    /**
     * Kinds of row interaction that handelProductItemClick dispatches on.
     */
    private enum ClickProductAction {
        SIMPLE_CILICK, LONG_CLICK, DEVICE_OR_ADD_CLICK, INPUT_COUNT;
    }

    /**
     * Overload for actions without an add or remove flag, which passes false.
     */
    private void handelProductItemClick(ClickProductAction clickProductAction, int productOrFuntionIndex) {
        handelProductItemClick(clickProductAction, productOrFuntionIndex, false);
    }

    private void handelProductItemClick(ClickProductAction clickProductAction, int productOrFucIndex,
                                        boolean addOrDecive) {
        ProductModel productModel;
        // Focus on the search field decides which list the index refers to; an index beyond that
        // list's size is ignored.
        if (searchEt.isFocused()) {
            if (productOrFucIndex >= searchProductList.size()) {
                return;
            }
            KeyboardUtils.hideInput(searchEt,getMainActivity());
            productModel = searchProductList.get(productOrFucIndex);
        } else {
            if (productOrFucIndex >= productList.size()) {
                return;
            }
            productModel = productList.get(productOrFucIndex);
        }
        if (productModel == null) {
            return;
        }
        switch (clickProductAction) {
            case LONG_CLICK:
                onLongClickModel(productModel, productOrFucIndex);
                break;
            case SIMPLE_CILICK:
                // The static flag is cleared before each simple click is handled.
                ProductInfoActivity.isShowProductInfo = false;
                onClickModel(productModel);
                break;
            case DEVICE_OR_ADD_CLICK:
                onClickModel(productModel, addOrDecive);
                break;
            case INPUT_COUNT:
                showInputDialog(productModel,productOrFucIndex);
                break;
        }
    }

    protected KeyBoardDialog keyBoardDialog;

    protected void showInputDialog(final ProductModel productModel,int index) {
       // The current cart quantity is shown as the starting number in the keypad.
       double count= ShopCartManager.getInstance().getCountByProductId(productModel.getId());
        if (keyBoardDialog == null) {
            keyBoardDialog = new KeyBoardDialog((Activity) mContext);
        }
        String title = productModel.getGoodsName();
        // The maximum is empty when the product allows overselling, otherwise its stock count
        // formatted by StringHelp.
        keyBoardDialog.changeSceneType(SceneType.RETURN_PRODUCT).
                creat(KeyBoardDialogType.POP).
                setFirstTitleLeftName(title).
                setSecondTitleLeftBottomNum(""+count).
                showSecondTitleRightLayout(true).
                setEtFirstSelected(true).
                setTvSecondTitleRithtTop("").
                showSecondTitleRightLayout(false).
                setMaxNumber(productModel.isOverSold() ? "" : StringHelp.formatDoubleCount(productModel.getGoodsCount())).
                hideSoftInputMethod().
                setConfirmClickListener(new KeyBoardDialog.OnKeyBoardClickListener() {
                    @Override
                    public void onClick( KeyBoardDialog keyBoardDialog) {
                        // Empty input only closes the keypad; otherwise, for example, "2.5" is
                        // parsed through AmtHelps to 2.5 and passed to onClickModelForInputNum.
                        String num = keyBoardDialog.getSecondTitleLeftBottomNum();
                        if (!TextUtils.isEmpty(num)) {
                           double count= AmtHelps.strToBigDecimal(num).doubleValue();
                            onClickModelForInputNum(productModel,count);
                        }
                        keyBoardDialog.dismissWithAnimation();
                    }
                }).
                showWithDialog();
    }
    /**
     * 点击产品列表选项
     *
     * @param model
     */
    protected abstract void onClickModel(ProductModel model);

    /**
     * Hook with no default behaviour; subclasses override it to handle long clicks.
     */
    protected void onLongClickModel(ProductModel model, int productOrFucIndex) {
    }

    /**
     * Hook with no default behaviour, receiving the quantity typed on the keypad.
     */
    protected void onClickModelForInputNum(final ProductModel productModel,double num){

    }

    protected abstract void onClickModel(ProductModel model, boolean isAdd);


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key-down runs onBackAction, returning false; every other key returns true.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            onBackAction();
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts running queries and drops queued ones; the Handler is then
        // emptied and nulled, so workers that still finish post nothing.
        threadExecutors.shutdownNow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
