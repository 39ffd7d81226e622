package com.talvatia.pay.saas.fragment.order;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talvatia.pay.baselibrary.util.EventBusHelp;
import com.talvatia.pay.saas.fragment.BaseFragment;
import com.talvatia.pay.saas.fragment.OrderScreenFragment;
import com.talvatia.pay.saas.params.OrderQueryParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the order pages: the list query and the screen filter's choices, app events, and
 * onResumeCommon, which runs each time the page comes to the front (resumed while shown, or its
 * tab shown again).
 */
public abstract class OrderBaseFragment extends BaseFragment {

    /** Menu id of the permission to see all of the shop's orders (the screen filter's shop option). */
    public static final long PERMISSION_SHOP_DATA = 700403011300L;

    protected OrderQueryParams params = new OrderQueryParams();
    protected OrderScreenFragment.OrderScreenParams orderScreenParams = new OrderScreenFragment.OrderScreenParams();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderScreenParams.setHasQueryShopDataPermission(AppPermissionHelps.actionCheckPermission(PERMISSION_SHOP_DATA));
        EventBusHelp.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusHelp.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
    }

    /** Shows the title in the screen's title, when there is one. */
    public void setTitle(String title) {
        if (getActivity() != null && !TextUtils.isEmpty(title)) {
            getActivity().setTitle(title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onResumeCommon();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onResumeCommon();
        }
    }

    /** The page came to the front. */
    public void onResumeCommon() {
    }

    /**
     * Asks for the permissions, explaining why with tips; EasyPermissions then calls the page
     * back with requestCode.
     */
    public void appRequestPermissions(String[] permission, String tips, int requestCode) {
        EasyPermissions.requestPermissions(this, tips, requestCode, permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
