/*
 * Provides continuous barcode scanning for the stock screens, built on the HMS ScanKit RemoteView.
 * The view is built in onCreate and added to the layout container in onViewCreated, and every
 * fragment lifecycle callback is forwarded to it. Each scan result goes to the product list's
 * findProduct. Taps and additions in the list call the subclass's showKeyBoard, and cart messages
 * on the EventBus refresh the matching list row. After each hit, scanning pauses for 2 seconds.
 * Scanning also pauses while the fragment is hidden. Subclasses supply the scene type and the
 * quantity dialog.
 */
package com.talvatia.pay.saas.fragment.stock;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvatia.pay.baselibrary.Messaage.BaseMessage;
import com.talvatia.pay.baselibrary.util.EventBusHelp;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.saas.activity.stock.BaseStockConfrimActivity;
import com.talvatia.pay.saas.databinding.MainFragmeContScanBinding;
import com.talvatia.pay.saas.fragment.BaseFragment;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.message.ShopCartMessage;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.views.StockProductListView;
import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseStockContineScanFragmet extends BaseFragment {
    /**
     * Inflated in contentViewId, so it is null until the content view has been requested.
     */
    MainFragmeContScanBinding binding;
    private StockProductListView cpListView;
    ImageView flushBtn;

    /**
     * Created in onCreate and used by every lifecycle callback and button handler below, so it
     * must exist before onViewCreated.
     */
    protected RemoteView remoteView;
    private String supplier = "";
    /**
     * Built in initView. The subclasses shown build their own dialog per product instead.
     */
    protected KeyBoardDialog keyBoardDialog;
    /**
     * Stays false when no user model exists at the time initView runs.
     */
    protected boolean isStoreLogin = false;
    /**
     * The permission is checked once, when the fragment instance is created. Subclasses use it to
     * decide whether the price section of the dialog is shown.
     */
    protected boolean showPrice = AppPermissionHelps.actionCheckPermission("501138");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scan area is given as fixed coordinates that do not depend on the view's size.
        Rect rect = new Rect();
        rect.left = 30;
        rect.right = 1050;
        rect.top = 30;
        rect.bottom = 705;

        // Continuous scanning keeps onResult firing until it is paused. RemoteView.onCreate must
        // receive the saved state before the view is attached.
        remoteView = new RemoteView.Builder().setContext(getActivity()).setBoundingBox(rect).setContinuouslyScan(true).setFormat(8191).build();
        remoteView.onCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(BaseMessage msg) {
        // Only messages with what equal to 6 are handled. They are cast to ShopCartMessage, and
        // only the row for that goods id is refreshed.
        if (msg.what == 6) {
            ShopCartMessage cartMessage = (ShopCartMessage) msg;
            cpListView.updateUI(cartMessage.goodsId);
        }
    }

    /**
     * Needs binding to be inflated already, because it reads the list and flash button from it.
     */
    protected void initView() {
        cpListView = binding.cpListView;
        flushBtn = binding.flushBtn;
        keyBoardDialog = new KeyBoardDialog(requireActivity());
        // The list is configured from the static BaseStockConfrimActivity.isStore flag, the
        // subclass's scene type and the cart manager's current product list.
        cpListView.setReutrnStore(BaseStockConfrimActivity.isStore);
        cpListView.setScenseType(getScenesType());
        cpListView.setCheckData(ShopCartManager.getInstance().getProductList());
        // Both a tap and an addition open the same subclass dialog for that cart line.
        cpListView.setCallBack(new StockProductListView.CPListViewCallBack() {
            @Override
            public void onItemOnClick(CartProductModel cpModel) {
                showKeyBoard(cpModel);
            }

            @Override
            public void addProduct(CartProductModel cpModel) {
                showKeyBoard(cpModel);
            }
        });
        // Without a logged-in user model, isStoreLogin keeps its default of false.
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        if (userModel != null) {
            isStoreLogin = userModel.isStoreHouse();
        }
    }

    protected abstract void showKeyBoard(CartProductModel cpModel);

    public abstract int getScenesType();

    @Override
    protected Object contentViewId() {
        // Registering here is paired with the unregister in onDestroyView, so cart messages arrive
        // only while the view exists.
        EventBusHelp.register(this);
        binding = MainFragmeContScanBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the scanner view fill the container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The stop and continue buttons pause or resume scanning by hand, independently of the
        // automatic 2-second resume.
        binding.stopScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remoteView.pauseContinuouslyScan();
            }
        });

        binding.conScanBbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remoteView.resumeContinuouslyScan();
            }
        });
        binding.container.addView(remoteView, params);

        // Only the first code of each result is used. It is shown as a toast, passed to
        // onResultCallback, and then scanning pauses and the device vibrates for 300 ms.
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                AppInfoUtils.toast(result[0].originalValue);
                onResultCallback(result[0].originalValue);
                remoteView.pauseContinuouslyScan();
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(300);

                // resume scanning after a short pause so the same code is not read again at once
                remoteView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have left its activity during the 2-second delay, so
                        // resuming happens only while both are still present.
                        if (remoteView != null && getActivity() != null) {
                            remoteView.resumeContinuouslyScan();
                        }
                    }
                }, 2000);
            }
        });

        // The kit reports here when the torch control should appear or disappear.
        remoteView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean visible) {

                // kept while the torch is on, so that the user can still switch it off
                binding.flushBtn.setVisibility(visible || remoteView.getLightStatus() ? View.VISIBLE : View.GONE);
            }
        });

        // The selected state is set to the opposite of the torch's current state before switching,
        // so after the switch it matches whether the torch is on.
        binding.flushBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (remoteView != null) {
                    binding.flushBtn.setSelected(!remoteView.getLightStatus());
                    remoteView.switchLight();
                }
            }
        });
    }

    /**
     * Set at once by onHiddenChanged, and read on every scan result to drop codes while the
     * fragment is hidden.
     */
    boolean isHide = false;

    /**
     * Returns true when the code is ignored because the fragment is hidden or detached, and false
     * otherwise. The list may still be null before initView has run, in which case the code is
     * dropped.
     */
    public boolean onResultCallback(String code) {
        if (isHide || isDetached()) {
            return true;
        }
        if (cpListView != null) {
            cpListView.findProduct(code);
        }
        return false;
    }

    public interface LightBtnCallback {
        void click();
    }

    public ImageView getFlushBtn() {
        return flushBtn;
    }

    /**
     * isHide changes immediately, but the scanner is paused or resumed only 500 ms later, using
     * the hidden value captured for that call.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHide = hidden;
        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hidden) {
                    remoteView.pauseContinuouslyScan();
                } else {
                    remoteView.resumeContinuouslyScan();
                }
            }
        }, 500);
    }

    /**
     * RemoteView needs each fragment lifecycle step forwarded to manage its camera.
     */
    @Override
    public void onStart() {
        super.onStart();
        remoteView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        remoteView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        remoteView.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
    }

    /**
     * Detaching the scanner from the container lets a recreated view add the same RemoteView
     * again, since an Android view cannot be added while it still has a parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.container.removeView(remoteView);
        EventBusHelp.unregister(this);
    }
}
