/*
 * Shows one device-configuration screen, chosen by a type code passed in the launching Intent, and
 * hosts the matching fragment in the deviceInfoFragmentRl container. actionStart packs the type
 * and title extras. onCreate then calls initView, which reads those extras, sets the title bar,
 * reuses any fragment the FragmentManager restored into the container, lazily creates the rest,
 * and hands the chosen one to transactionFragment. The four fragment fields cache those instances
 * so that a recreated activity does not put a second copy into the container.
 */
package com.talvatia.pay.saas.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talvatia.pay.baselibrary.util.HiStatusBar;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.config.SettingConst;
import com.talvatia.pay.saas.fragment.config.BarcodeBalanceFragment;
import com.talvatia.pay.saas.fragment.config.CloudPrintFragment;
import com.talvatia.pay.saas.fragment.config.NetPrintFragment;
import com.talvatia.pay.saas.fragment.config.TicketPrintFragment;
import com.talvatia.pay.translate.I18nUtils;

public class DeviceInfoActivity extends BaseActivity implements SettingConst.SystemConfigType {

    /**
     * This localized default is overwritten in initView by the activity_title extra, which is null
     * when the caller did not supply one.
     */
    private String title = I18nUtils.getString(R.string.she_bei_xin_xi);
    private FragmentManager mFragmentManager;
    private TicketPrintFragment ticketPrintFragment;
    private BarcodeBalanceFragment barcodeBalanceFragment;
    /**
     * Holds the type code from the type extra; initView switches on it to pick the fragment, and
     * onBackAction switches on it again.
     */
    private String nowType;
    private CloudPrintFragment cloudPrintFragment;
    private NetPrintFragment netPrintFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HiStatusBar.INSTANCE.setStatusBar(this, true, Color.WHITE, false);
        setContentView(R.layout.activity_device_info);
        initView();
        initData();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {

    }

    private void transactionFragment(Fragment fragment) {
        // Flushes queued transactions first, so that isAdded also reflects commits still pending
        // from earlier calls.
        mFragmentManager.executePendingTransactions();
        if (fragment.isAdded()) { // 已添加则直接显示，否则先移除再添加到容器中
            mFragmentManager.beginTransaction().show(fragment).commit();
        } else {
            // commitNow applies the removal synchronously, so it has finished before the add
            // transaction below is queued with the asynchronous commit.
            mFragmentManager.beginTransaction().remove(fragment).commitNow();
            mFragmentManager.beginTransaction().add(R.id.deviceInfoFragmentRl, fragment).show(fragment).commit();
        }
    }

    private void initView() {
        // 设置标题
        titleBarLayout.setLeftTitle(I18nUtils.getString(R.string.back));
        titleBarLayout.setLeftTextSize(14);
        titleBarLayout.setTitleTextSize(16);
        // This must be non-null, because switching on a null String below throws
        // NullPointerException; every launch therefore needs the type extra, which actionStart
        // always supplies.
        nowType = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("activity_title");
        titleBarLayout.setTitle(title);
        mFragmentManager = getSupportFragmentManager();
        // After recreation the system has already restored the fragment; reuse it.
        Fragment restored = mFragmentManager.findFragmentById(R.id.deviceInfoFragmentRl);
        // NetPrintFragment extends TicketPrintFragment, so it is tested first.
        if (restored instanceof NetPrintFragment) {
            netPrintFragment = (NetPrintFragment) restored;
        } else if (restored instanceof TicketPrintFragment) {
            ticketPrintFragment = (TicketPrintFragment) restored;
        } else if (restored instanceof BarcodeBalanceFragment) {
            barcodeBalanceFragment = (BarcodeBalanceFragment) restored;
        } else if (restored instanceof CloudPrintFragment) {
            cloudPrintFragment = (CloudPrintFragment) restored;
        }
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Codes not listed here match no case, so no fragment is added for them.
        switch (nowType) {
            case "005001":
                initTicketPrintFragment();
                transactionFragment(ticketPrintFragment);
                break;
            case "005005":
                initBarcodeBalanceFragment();
                transactionFragment(barcodeBalanceFragment);
                break;
            case "005cloud":
                if (cloudPrintFragment == null) {
                    cloudPrintFragment = new CloudPrintFragment();
                }
                transactionFragment(cloudPrintFragment);
                break;
            case "005003_net":
                initNetPrintFragment();
                // The type is set on every pass through this branch, including on a restored
                // instance, before the fragment is shown.
                netPrintFragment.setType("005003_net");
                transactionFragment(netPrintFragment);
                // Returns instead of breaking, so this branch skips the commitAllowingStateLoss
                // call below.
                return;
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected boolean onBackAction() {
        switch (nowType) {

        }
        return super.onBackAction();
    }

    /**
     * The extra keys here must stay identical to the ones read in initView; for example, passing
     * type "005cloud" opens the screen with a CloudPrintFragment.
     */
    public static void actionStart(Context context, String type, String title) {
        Intent intent = new Intent(context, DeviceInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("activity_title", title);
        context.startActivity(intent);
    }

    private void initNetPrintFragment() {
        // A new fragment is created only when none was restored into the container, so recreation
        // reuses the existing instance; the other two init helpers follow the same rule.
        if (netPrintFragment == null) {
            netPrintFragment = new NetPrintFragment();
        }
    }

    private void initTicketPrintFragment() {
        if (ticketPrintFragment == null) {
            ticketPrintFragment = new TicketPrintFragment();
        }
    }

    private void initBarcodeBalanceFragment() {
        if (barcodeBalanceFragment == null) {
            barcodeBalanceFragment = new BarcodeBalanceFragment();
        }
    }

    private void initData() {
    }

    private void setListener() {
    }
}
