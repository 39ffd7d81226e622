package com.talvatia.pay.saas.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.talvatia.pay.a8device.DeviceManager;
import com.talvatia.pay.baselibrary.Messaage.BaseMessage;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.databinding.ActivityMainBinding;
import com.talvatia.pay.saas.fragment.BaseFragment;
import com.talvatia.pay.saas.manager.AppUpgradeManager;
import com.talvatia.pay.saas.manager.PrintMakeupManager;
import com.talvatia.pay.saas.listener.CustomCallBack;
import com.talvatia.pay.saas.views.MainTabView;
import com.talvatia.pay.translate.I18nUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's frame: pages with a bottom tab bar. A subclass fills fragments and
 * bottomViewList in showViewInfo and then calls super.showViewInfo, which wires each tab to the
 * page at its tabIndex and shows the page at fragmentIndex.
 */
public abstract class BaseMainActivity extends BaseActivity {

    protected String[] permissions = new String[0];
    protected ActivityMainBinding binding;
    protected final List<MainTabView> bottomViewList = new ArrayList<>();
    protected final List<BaseFragment> fragments = new ArrayList<>();
    protected int fragmentIndex = 0;
    private BaseFragment currentFragment;

    /** The A8 terminal's TUSN from its device service, empty elsewhere. */
    public static String getTUSN() {
        return DeviceManager.getInstance().getTUSN();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initViews() {
        binding = ActivityMainBinding.bind(mRootView);
        appRequestPermissions(permissions, I18nUtils.getString(R.string.welcome_need_request_right), 0);
        showViewInfo(obj -> {
            initData();
            registerPush();
        });
    }

    /**
     * Wires the tabs a subclass has put in bottomViewList and shows the selected page.
     */
    public void showViewInfo(CustomCallBack callBack) {
        for (MainTabView tab : bottomViewList) {
            tab.setOnClickListener(v -> {
                fragmentIndex = tab.getTabIndex();
                showFragment();
            });
        }
        binding.bottomView.setVisibility(android.view.View.VISIBLE);
        dismissProgress();
        showFragment();
        callBack.callBack(null);
    }

    /** Shows the page at fragmentIndex and marks its tab. */
    protected void showFragment() {
        if (fragments.isEmpty()) {
            return;
        }
        if (fragmentIndex < 0 || fragmentIndex >= fragments.size()) {
            fragmentIndex = 0;
        }
        BaseFragment fragment = fragments.get(fragmentIndex);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null && currentFragment != fragment) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.mainFl, fragment);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
        for (MainTabView tab : bottomViewList) {
            tab.setChecked(tab.getTabIndex() == fragmentIndex);
        }
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Work after the tabs are shown, such as handling the intent's notice; the reprint of failed
     * tickets runs from here on while a user is logged in, and the app's version is checked.
     */
    protected void initData() {
        PrintMakeupManager.getInstance().setEnableSync(true);
        AppUpgradeManager.INSTANCE.checkAppVersion(this);
    }

    /** Message 44 (the home grid's order entry) selects the order-list tab. */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseMessage message) {
        super.onEventMainThread(message);
        if (message.what == 44) {
            fragmentIndex = binding.orderMv.getTabIndex();
            showFragment();
        }
    }

    /** Registers this device for push notices. */
    protected void registerPush() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showFragment();
    }

    @Override
    protected boolean onBackAction() {
        onExitPrompt();
        return false;
    }
}
