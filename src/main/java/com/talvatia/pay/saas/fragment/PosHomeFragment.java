/*
 * Home screen of the POS app: a three-column grid of menu entries filtered by permission, two
 * image buttons, a customer-care icon and pull-to-refresh that re-syncs shop info. initView
 * registers the fragment on EventBus, binds the views and builds the adapter over the list that
 * getPermissionData fills. When event 28 arrives, that same list is refilled in place and the
 * adapter is notified, so the filter and the adapter always share one list instance. Grid taps go
 * through handleMenu and button taps through onClick, and each action first checks for a fast
 * double click. The EventBus registration made in initView is undone in onDestroy.
 */
package com.talvatia.pay.saas.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.baselibrary.Messaage.BaseMessage;
import com.talvatia.pay.baselibrary.util.EventBusHelp;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.CheckInActivity;
import com.talvatia.pay.saas.activity.CreditOrderActivity;
import com.talvatia.pay.saas.activity.DeskListActivity;
import com.talvatia.pay.saas.activity.ProductListActivity;
import com.talvatia.pay.saas.activity.QueryMemberActivity;
import com.talvatia.pay.saas.activity.SettingActivity;
import com.talvatia.pay.saas.activity.WineStoreActivity;
import com.talvatia.pay.saas.activity.shiftchange.CustomTimeShiftChangeActivity;
import com.talvatia.pay.saas.adapter.QuickAdapter;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.fragment.BaseFragment;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.MenuModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PosHomeFragment extends BaseFragment {
    private GridLayoutManager gridLayoutManager;
    /**
     * This is the one list handed to the adapter; getPermissionData clears and refills it in
     * place, so replacing the reference instead would leave the adapter showing the old list.
     */
    private List<MenuModel> menuModels = new ArrayList<>();
    private RecyclerView menuRw;
    private SmartRefreshLayout refreshRl;
    private ImageView immediateOrderIv;
    private ImageView queryVipIv;
    private QuickAdapter<MenuModel> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected Object contentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        EventBusHelp.register(this);
        menuRw = (RecyclerView) findViewById(R.id.menuRw);
        refreshRl = (SmartRefreshLayout) findViewById(R.id.refreshRl);
        immediateOrderIv = (ImageView) findViewById(R.id.immediateOrderIv);
        queryVipIv = (ImageView) findViewById(R.id.queryVipIv);
        immediateOrderIv.setOnClickListener(this);
        queryVipIv.setOnClickListener(this);
        findViewById(R.id.customerCareIv).setOnClickListener(this);
        refreshRl.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        menuRw.setLayoutManager(gridLayoutManager);
        adapter = new QuickAdapter<MenuModel>(getPermissionData()) {
            @Override
            public void convert(VH holder, MenuModel o, int positon) {
                LinearLayout rootLl = ((LinearLayout) holder.getView(R.id.rootLl));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // 按所在列决定菜单项在格子中的对齐方式
                int coneffe = (positon) % 3;
                // The column index picks the alignment: position 3 gives 0, so 3 - 0 = 3 and LEFT;
                // position 4 gives 1, so 2 and CENTER; position 5 gives 2, so 1 and RIGHT.
                switch (3 - coneffe) {
                    case 1: {
                        layoutParams.gravity = Gravity.RIGHT;
                        break;
                    }
                    case 3: {
                        layoutParams.gravity = Gravity.LEFT;
                        break;
                    }
                    case 2: {
                        layoutParams.gravity = Gravity.CENTER;
                        break;
                    }
                }
                rootLl.setLayoutParams(layoutParams);
                holder.getView(R.id.imageIv).setBackgroundResource(o.getImgResId());
                // When a user model exists and is not desk business, the label is "寄存". When there
                // is no user model, or it is desk business, the label is "存取酒".
                if (o == MenuModel.STORE_WINE) {
                    holder.setText(R.id.txtTv, LoginCtrl.getInstance().getUserModel() != null && !LoginCtrl.getInstance().getUserModel().isDeskBusi() ? "寄存" : "存取酒");
                } else {
                    holder.setText(R.id.txtTv, o.getName());
                }
                // Each bound item routes its tap to handleMenu with its own MenuModel, so the
                // item's behaviour is chosen there and not here.
                holder.itemView.setOnClickListener(v -> handleMenu(o));
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.layout_menu;
            }
        };
        menuRw.setAdapter(adapter);
        // Load-more is turned off, which leaves pull-to-refresh as the gesture the listener acts
        // on.
        refreshRl.setEnableLoadMore(false);
    }

    /**
     * ORDER_LIST posts BaseMessage 44 on EventBus instead of opening a screen, and the three
     * settings entries share SettingActivity. VIP_CHARGE opens QueryMemberActivity with true,
     * where the query button passes false. Any entry not listed falls through and does nothing.
     */
    private void handleMenu(MenuModel menuModel) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (menuModel) {
            case ORDER_LIST: {
                EventBus.getDefault().post(new BaseMessage(44));
                break;
            }
            case SHFIT_CHANGE: {
                startActivity(CustomTimeShiftChangeActivity.class);
                break;
            }
            case STORE_WINE: {
                startActivity(WineStoreActivity.class);
                break;
            }
            case VIP_CHARGE: {
                QueryMemberActivity.toThere(getMainActivity(), true);
                break;
            }
            case CREDIT_ORDER: {
                startActivity(CreditOrderActivity.class);
                break;
            }
            case DEVICE_MANAGER:
            case TICKET_SETTING:
            case TAKE_ORDER_SETTING: {
                startActivity(SettingActivity.class);
                break;
            }
            case CHECK_IN_SALARY: {
                CheckInActivity.Companion.toThere();
                break;
            }
        }
    }

    /**
     * Walks MenuModel.getList in order and keeps each entry whose permission key passes
     * actionCheckPermission, so grid order follows the model list. It returns the same menuModels
     * instance on every call.
     */
    private List<MenuModel> getPermissionData() {
        synchronized (menuModels) {
            menuModels.clear();
            List<MenuModel> menuModelsTemp = MenuModel.getList();
            for (int i = 0; i < menuModelsTemp.size(); i++) {
                MenuModel menuModel = menuModelsTemp.get(i);
                long permissionKey = menuModel.getPermissionKey();
                // The match is by name, so any entry whose name equals ADD_MEMBER's is left out
                // even if its permission check would pass.
                if (MenuModel.ADD_MEMBER.getName().equals(menuModel.getName())) {
                    continue;
                }

                if (AppPermissionHelps.actionCheckPermission(permissionKey)) {
                    menuModels.add(menuModelsTemp.get(i));
                }
            }
        }
        return menuModels;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseMessage message) {
        super.onEventMainThread(message);
        // 重新按权限筛选菜单并刷新
        if (message.what == 28) {
            getPermissionData();
            // The adapter is only created in initView, so a refill can happen before there is
            // anything to notify.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.immediateOrderIv: {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // The cart is emptied first, so every immediate order starts without leftover
                // products.
                ShopCartManager.getInstance().clearProducts(false);
                // Desk businesses go to the table list. Other businesses go to the product list
                // only when findProductTypes(1, false) returns types; otherwise a toast is shown
                // and no screen opens.
                if (LoginCtrl.getInstance().getUserModel().isDeskBusi()) {
                    startActivity(DeskListActivity.class);
                } else {
                    if (SqliteProductManager.getInstance().findProductTypes(1, false).isEmpty()) {
                        AppInfoUtils.toast("该门店没有可售商品，请到管理平台添加商品！！！");
                        return;
                    }
                    startActivity(ProductListActivity.class);
                }
                break;
            }
            case R.id.queryVipIv: {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                QueryMemberActivity.toThere(getMainActivity(), false);
                break;
            }
            case R.id.customerCareIv: {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                DialogUtils.showCustomerCareDialog(requireActivity());
                break;
            }
        }
    }

    OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {

        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // The callback ends both the refresh and the load-more states whatever status it
            // receives, so the spinner stops even when the sync does not succeed.
            DataManager.getInstance().syncShopInfo(true, status -> {
                refreshRl.finishRefresh();
                refreshRl.finishLoadMore();
            });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so events stop reaching a destroyed fragment.
        EventBusHelp.unregister(this);
    }
}
