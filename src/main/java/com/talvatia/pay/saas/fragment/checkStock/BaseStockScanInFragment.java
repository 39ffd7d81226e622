/*
 * Scans one-dimensional barcodes continuously with the zxing CaptureFragment and lists the shared
 * cart products beneath the camera view. A tap on a row or an added product leads into the
 * subclass's showKeyBoard, and each subclass supplies its own scene code. Cart changes arrive as
 * EventBus messages and refresh only the affected row. The isHide flag gates scan handling and
 * window-focus handling, while onHiddenChanged and onWindowFocusChanged pause and resume the
 * camera. EventBus registration in onViewCreated is paired with unregistration in onDestroyView.
 */
package com.talvatia.pay.saas.fragment.checkStock;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talvatia.pay.baselibrary.Messaage.BaseMessage;
import com.talvatia.pay.baselibrary.util.EventBusHelp;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.dialog.utils.ViewHelps;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.stock.BaseStockConfrimActivity;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.message.ShopCartMessage;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.views.StockProductListView;
import com.king.zxing.CaptureFragment;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.camera.FrontLightMode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseStockScanInFragment extends CaptureFragment  {

    private ImageView imageIv;

    /**
     * Starts true and is cleared only by onHiddenChanged(false), so scan results are dropped and
     * focus changes ignored until the fragment has been reported shown.
     */
    private boolean isHide = true;

    private StockProductListView cpListView;

    private String supplier = "";

    protected KeyBoardDialog keyBoardDialog;

    /**
     * Stays false unless a logged-in user model exists and reports a storehouse account.
     */
    protected boolean isStoreLogin = false;

    /**
     * 是否有显示商品成本价的权限
     */
    protected boolean showPrice = AppPermissionHelps.actionCheckPermission("501138");

    @Override
    public int getLayoutId() {
        return R.layout.fragment_check_scan_in;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supplier = getActivity().getIntent().getStringExtra("_index");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBusHelp.register(this);

        imageIv = view.findViewById(R.id.imageIv);

        // Auto restart is off, so after each result decoding resumes only through the delayed
        // restart in onResultCallback; the framing rect is square and shifted by half of widthPs
        // minus heightPs.
        getCaptureHelper().playBeep(true)
                .vibrate(true)
                .supportVerticalCode(true)
                .decodeFormats(DecodeFormatManager.ONE_D_FORMATS)
                .framingRectRatio(1)
                .framingRectVerticalOffset((ViewHelps.widthPs - ViewHelps.heightPs) / 2)
                .supportAutoZoom(true)
                .fullScreenScan(false)
                .autoRestartPreviewAndDecode(false)
                .returnBitmap(false)
                .frontLightMode(FrontLightMode.AUTO)
                .tooDarkLux(45f)
                .brightEnoughLux(100f)
                .continuousScan(true)
                .delyScanCodeTime(2000)
                .supportLuminanceInvert(true);

        cpListView = view.findViewById(R.id.cpListView);

        // One dialog per view, which subclasses reconfigure on each showKeyBoard call instead of
        // creating a new one.
        keyBoardDialog = new KeyBoardDialog(requireActivity());

        cpListView.setReutrnStore(BaseStockConfrimActivity.isStore);
        cpListView.setScenseType(getScenesType());
        cpListView.setCheckData(ShopCartManager.getInstance().getProductList());
        cpListView.setCallBack(new StockProductListView.CPListViewCallBack() {
            @Override
            public void onItemOnClick(CartProductModel target) {
                showKeyBoard(target);
            }

            @Override
            public void addProduct(CartProductModel model) {
                showKeyBoard(model);
            }
        });

        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        if (userModel != null)
            isStoreLogin = userModel.isStoreHouse();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseMessage message) {
        // Only messages with what 6 are handled, and they must be ShopCartMessage instances or the
        // cast fails; this runs on the main thread, so the list can be updated directly.
        if (message.what == 6) {
            ShopCartMessage scm = (ShopCartMessage) message;
            cpListView.updateUI(scm.goodsId);
        }
    }

    protected abstract void showKeyBoard(CartProductModel model);
    public abstract int getScenesType();

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fragments get no framework callback for window focus, so the hosting code must forward it;
     * the visibility checks keep repeated events from pausing or resuming the camera twice.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!isHide && !isDetached()) {
            if (hasFocus) {
                if (surfaceView.getVisibility() == View.VISIBLE) {
                    return;
                }
                surfaceView.setVisibility(View.VISIBLE);
                getCaptureHelper().onResume();
            } else {
                if (surfaceView.getVisibility() == View.GONE) {
                    return;
                }
                getCaptureHelper().onPause();
                surfaceView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onResultCallback(String result, Bitmap barcode) {
        if (isHide) {
            //如果当前页面已经隐藏，则直接返回true
            return true;
        }
        if (cpListView != null) {
            cpListView.findProduct(result);
        }
        imageIv.setVisibility(View.VISIBLE);
        imageIv.setImageBitmap(barcode);

        // Decoding restarts two seconds later, matching the configured scan delay; the runnable is
        // posted on the list view.
        cpListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCaptureHelper().restartPreviewAndDecode();
            }
        }, 2000);
        return super.onResultCallback(result, barcode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        isHide = hidden;
        // The delayed action uses the captured hidden value, so each toggle posts its own pause or
        // resume after 500 ms; showing also makes the surface visible again in case a focus loss
        // had hidden it.
        getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hidden) {
                    getCaptureHelper().onPause();
                } else {
                    surfaceView.setVisibility(View.VISIBLE);
                    getCaptureHelper().onResume();
                }
            }
        }, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so a recreated view registers once again
        // instead of twice.
        EventBusHelp.unregister(this);
    }
}
