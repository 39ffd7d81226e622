/*
 * Static entry points that build and show the app's dialogs, mostly AlertDialogs and the app's own
 * dialog classes, for checkout, ordering, members, stock and shop administration. Several of them
 * check for a null or finishing activity and then show nothing. updateProduct chains three server
 * loads, starting each only when the one before it succeeded; it then saves the results to the
 * local product store and posts an event, and every path ends in endUpdate. The cashier and guide
 * pickers load the staff list from DataManager when given null, then call themselves again with
 * the result.
 */
package com.talvatia.pay.saas.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import androidx.appcompat.app.AppCompatActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talvatia.pay.saas.fragment.product.SelectFragment;
import com.talvatia.pay.dialog.models.DiscountItemModel;
import com.talvatia.pay.saas.model.KeyValueModel;
import com.talvatia.pay.saas.model.ManualDisModel;
import com.talvatia.pay.saas.model.MechanicModel;
import com.talvatia.pay.saas.model.TableInfoModel;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.listener.PopBatchSelectListener;
import com.talvatia.pay.saas.model.GoodsBatchModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;

import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.BindTermIndoModel;
import com.talvatia.pay.saas.model.OrderModel;
import com.talvatia.pay.baselibrary.Messaage.BaseMessage;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.adapter.OrderActionsAdapter;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartActionModel;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.utils.CountDownUtil;
import com.talvatia.pay.translate.I18nUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The app's common dialogs.
 */
public class DialogUtils {

    /**
     * The callback runs only when the user agrees; declining never reaches it.
     */
    public static void showAgreementDialog(Activity activity, AgreementDialog.AgreementCallback callback) {
        new AgreementDialog(activity, callback).show();
    }

    /**
     * Tells that this terminal is not bound to a shop; null when the screen is already gone.
     */
    public static UnbindDeviceDialog showUnDeviceHint(Activity activity) {
        // A finishing or missing activity gets no dialog, and the caller gets null to check.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        UnbindDeviceDialog dialog = new UnbindDeviceDialog(activity);
        dialog.show();
        return dialog;
    }

    /**
     * Uses the shared hint title and a null cancel listener, so cancel only closes the dialog.
     */
    public static AlertDialog showWarnDialog(Activity activity, String msg, DialogInterface.OnClickListener confirmListener) {
        return showWarnDialog(activity, I18nUtils.getString(R.string.ti_shi), msg, null, confirmListener);
    }

    /**
     * A question with cancel and confirm; a null cancel listener just closes it.
     */
    public static AlertDialog showWarnDialog(Activity activity, String title, String msg,
                                             DialogInterface.OnClickListener cancelListener,
                                             DialogInterface.OnClickListener confirmListener) {
        // AlertDialog buttons close the dialog after their listener runs, so neither listener
        // needs to dismiss it.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(I18nUtils.getString(R.string.qu_xiao), cancelListener)
                .setPositiveButton(I18nUtils.getString(R.string.que_ding), confirmListener)
                .show();
    }

    /** The customer-care contact. */
    public static void showCustomerCareDialog(Activity activity) {
        new CommomDialog(activity, I18nUtils.getString(R.string.customer_care_content))
                .setTitle(I18nUtils.getString(R.string.customer_care))
                .setPositiveButton(null)
                .setNegativeButton(I18nUtils.getString(R.string.que_ding))
                .show();
    }

    // ---- orders ----

    /** Asks how to refund the order (see OrderRefundDialog). */
    public static void showRefundReasonDialog(Activity activity, OrderModel order, OrderRefundDialog.OnRefundDialogListener listener) {
        // Nothing is shown for a missing order or for a screen on its way out, and the listener is
        // then never called.
        if (activity == null || activity.isFinishing() || order == null) {
            return;
        }
        new OrderRefundDialog(activity, order, listener).show();
    }

    /** Tells that this terminal is bound to another shop (see BindTermHitDialog). */
    public static void showBindTermDialog(Activity activity, BindTermIndoModel model, BindTermHitDialog.BindTermCallBack callBack) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new BindTermHitDialog(activity, model, callBack).show();
    }

    // ---- ordering ----
    /** The actions offered on a table's cart; a tap runs one. */
    public static void showOrderActionsDialog(Activity activity, List<CartActionModel> actions,
                                              OrderActionsAdapter.OnOrderItemListener listener) {
        // which is the position of the tapped row in actions, the same list the adapter shows, so
        // the action handed on is the one tapped.
        new AlertDialog.Builder(activity)
                .setTitle("操作")
                .setAdapter(new OrderActionsAdapter(activity, actions), (dialog, which) -> listener.onItemClick(actions.get(which)))
                .show();
    }

    /**
     * Asks for a reason (the first is chosen at first); confirm hands it to the listener, which
     * closes the dialog when done.
     */
    public static AlertDialog showCancelReasonDialog(Activity activity, String msg, String[] reasons,
                                                     OnCancelReasonListener listener) {
        // A one-slot array holds the choice because the lambda can't assign a local variable. It
        // starts at 0 to match the first reason, which is preselected.
        int[] checked = {0};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(msg)
                .setSingleChoiceItems(reasons, 0, (d, which) -> checked[0] = which)
                .setNegativeButton(I18nUtils.getString(R.string.qu_xiao), null)
                .setPositiveButton(I18nUtils.getString(R.string.que_ding), null)
                .show();
        // The positive button's listener is replaced after show, so a click no longer closes the
        // dialog by itself and the listener decides when to close it. getButton returns the button
        // only once the dialog has been shown, which is why this comes after show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                v -> listener.onDialogClick(reasons[checked[0]], dialog));
        return dialog;
    }

    /**
     * Syncs the shop's product types, products and table menus from the server into the local
     * store and tells the screens (BaseMessage 5); needUpdate (no product is stored yet) keeps a
     * progress dialog up meanwhile. The callback gets the outcome and, on success, the number of products.
     */
    public static void updateProduct(Activity activity, boolean needUpdate, Callback callback) {
        // The progress appears only with needUpdate and only on a BaseActivity; any other screen
        // syncs without it.
        if (needUpdate && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress("正在同步商品数据...");
        }
        // The three loads run one after another in nested callbacks. Any failure stops the chain
        // and reports its own message, so nothing is saved unless all three succeed.
        DataManager.getInstance().getProductTypeList(types -> {
            if (!types.success) {
                endUpdate(activity, callback, false, types.msg, null);
                return;
            }
            DataManager.getInstance().getProductList(products -> {
                if (!products.success) {
                    endUpdate(activity, callback, false, products.msg, null);
                    return;
                }
                DataManager.getInstance().getLevelProductList(menus -> {
                    if (!menus.success) {
                        endUpdate(activity, callback, false, menus.msg, null);
                        return;
                    }
                    SqliteProductManager.getInstance().saveProducts(types.obj, products.obj);
                    SqliteProductManager.getInstance().saveLevelProductList(menus.obj);
                    EventBus.getDefault().post(new BaseMessage(5));
                    // The callback's object is the number of products loaded, for example 120 for
                    // a shop with 120 products; each failure path passes null instead.
                    endUpdate(activity, callback, true, "", products.obj.size());
                });
            });
        });
    }

    /**
     * Calls dismissProgress on every path for a BaseActivity, even when needUpdate was false and
     * no progress was shown. A null callback is allowed.
     */
    private static void endUpdate(Activity activity, Callback callback, boolean success, String msg, Object obj) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissProgress();
        }
        if (callback != null) {
            callback.onCallback(success, msg, obj);
        }
    }

    public static void showRemarkDialog(Activity activity, String remark, SelectRemarkDialog.RemarkListener listener) {
        new SelectRemarkDialog(activity, remark, listener).show();
    }

    /**
     * Unlike the five-argument overload, this one takes the list as given and opens
     * SelectCashierListDialog.
     */
    public static void selectCashierDialog(Activity activity, List<CashierInfoModel> cashiers, boolean canClear,
                                           SelectCashierListDialog.OnSelectCahierListener listener) {
        new SelectCashierListDialog(activity, cashiers, canClear, listener).show();
    }

    /** A message with one button. */
    public static AlertDialog showAlert(Context context, String msg, DialogInterface.OnClickListener listener) {
        // The single button closes the dialog after its listener runs; a null listener just closes
        // it.
        return new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(I18nUtils.getString(R.string.que_ding), listener)
                .show();
    }
    // ---- members ----
    /** Shows the wait for a payment, counting down; the listener hears the ticks and the end. */
    public static CountDownDialog showCountDownDialog(Activity activity, CountDownUtil.CountDownListener listener) {
        // The count starts in show, so the dialog comes back already counting, and calling dismiss
        // on it stops the count.
        CountDownDialog dialog = new CountDownDialog(activity, listener);
        dialog.show();
        return dialog;
    }

    // ---- check-in and stock scanning ----
    /**
     * Lets the keyboard's unit label switch a product bought in a purchase unit between that unit
     * and the stock unit (the label's tag is the unit chosen): the limit of the scene follows, and
     * with convertPrice the typed price too.
     */
    public static void keyBoardDialogEventForUnit(KeyBoardDialog dialog, ProductModel model, int sceneType, boolean convertPrice) {
        // The tag starts at the stock unit, so the first tap switches to the purchase unit.
        TextView unitTv = dialog.getTvSecondTitleLeftTop();
        unitTv.setTag(model.getStockUnit());
        // Without a purchase unit, the label keeps its tag but gets no click listener, so the unit
        // can't be switched.
        if (!model.hasGoodsPurchaseUnit()) {
            return;
        }
        unitTv.setOnClickListener(v -> {
            // The tag holds the unit now shown; any tag other than the purchase unit sends the tap
            // to the purchase unit.
            boolean toPurchase = !model.getPurchaseUnit().equals(unitTv.getTag());
            String unit = toPurchase ? model.getPurchaseUnit() : model.getStockUnit();
            BigDecimal scale = BigDecimal.valueOf(model.getGoodsConvertScale());
            unitTv.setTag(unit);
            unitTv.setText(I18nUtils.getString(R.string.shu_liang_unit, StringHelp.getUnitName(unit)));
            // The limit is always read in stock units, then passed through
            // AmtHelps.getConverAmtByDevide with the scale when the purchase unit is chosen.
            BigDecimal canIn = BigDecimal.valueOf(model.getCanInStockNum(sceneType, false));
            dialog.setMaxNumber(StringHelp.formatDoubleCount((toPurchase ? AmtHelps.getConverAmtByDevide(canIn, scale) : canIn).doubleValue()));
            if (convertPrice) {
                BigDecimal price = AmtHelps.strToAmt(dialog.getSecondTitleRithtBottomInPrice());
                // Going to the purchase unit multiplies the price by the scale: a stock-unit price
                // of 2.00 with a scale of 12 becomes 24.00. Going back uses
                // AmtHelps.getConverAmtByDevide with the same scale.
                price = toPurchase ? price.multiply(scale) : AmtHelps.getConverAmtByDevide(price, scale);
                dialog.setSecondTitleRithtBottomInPrice(StringHelp.formatMoneyFen(price.doubleValue()));
            }
        });
    }

    /**
     * Lists the product's batches (number and due date) over the keyboard; the one picked goes to
     * the listener and its due date to the keyboard.
     */
    public static void showBatchPopWindow(KeyBoardDialog dialog, ProductModel model, ArrayList<GoodsBatchModel> batches,
                                          PopBatchSelectListener listener) {
        // An empty batch list gets a toast and no dialog, so the listener is not called.
        if (batches.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.zan_wu_pi_ci));
            return;
        }
        // Each row shows the batch number and due date, two spaces apart. Rows keep the list's
        // order, so which indexes batches directly.
        String[] items = new String[batches.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = batches.get(i).getBatchSsn() + "  " + batches.get(i).getDueDate();
        }
        new AlertDialog.Builder(dialog.getContext())
                .setTitle(model.getGoodsName())
                .setItems(items, (d, which) -> {
                    GoodsBatchModel batch = batches.get(which);
                    dialog.setSecondTitleRightCount(batch.getDueDate());
                    listener.updateGoodsBatch(batch);
                })
                .show();
    }

    // ---- account picker, upgrade, config loads ----
    /**
     * Explains why the app asks for a permission; confirming goes on to the system's request.
     */
    public static AlertDialog showPermissionDialog(Context context, String prompt, Runnable onConfirm) {
        // Cancel has no listener and only closes the dialog; onConfirm runs only from the confirm
        // button.
        return new AlertDialog.Builder(context)
                .setTitle(I18nUtils.getString(R.string.ti_shi))
                .setMessage(prompt)
                .setNegativeButton(I18nUtils.getString(R.string.qu_xiao), null)
                .setPositiveButton(I18nUtils.getString(R.string.que_ding), (dialog, which) -> onConfirm.run())
                .show();
    }

    // ---- shop administration ----

    /** Shows the code's QR image (of its qrCodeUrl) under its name. */
    public static AlertDialog showTableCodeDialog(Activity activity, TableInfoModel model) {
        ImageView qrIv = new ImageView(activity);
        // The image is square, two thirds of the screen width in pixels: on a screen 1080 pixels
        // wide it is 720 by 720.
        int size = activity.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        if (!TextUtils.isEmpty(model.getQrCodeUrl())) {
            // Any encoding error is shown as a toast, and the dialog still opens with an empty
            // image view.
            try {
                BitMatrix matrix = new QRCodeWriter().encode(model.getQrCodeUrl(), BarcodeFormat.QR_CODE, size, size);
                // RGB_565 is enough for black and white pixels and takes two bytes per pixel
                // instead of the four of ARGB_8888.
                Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
                // Copies the matrix pixel by pixel. QRCodeWriter returns a matrix of at least the
                // size asked for, so x and y stay in range.
                for (int x = 0; x < size; x++) {
                    for (int y = 0; y < size; y++) {
                        bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }
                qrIv.setImageBitmap(bitmap);
            } catch (Exception e) {
                AppInfoUtils.toast(e.getMessage());
            }
        }
        qrIv.setContentDescription(model.getQrCodeUrl());
        return new AlertDialog.Builder(activity)
                .setTitle(model.getTableNm())
                .setView(qrIv)
                .setPositiveButton(I18nUtils.getString(R.string.que_ding), null)
                .show();
    }

    public interface OnSelectCashierListener {
        void onSelect(CashierInfoModel model);
    }

    public interface OnSelectMechanicListener {
        void onSelect(MechanicModel model);
    }

    /** Picks one of the cashiers (the shop's, loaded, when the list is null). */
    public static void selectCashierDialog(Activity activity, List<CashierInfoModel> list, String selectedId,
                                           boolean canCancelSelect, OnSelectCashierListener listener) {
        // A null list means the cashiers are loaded first: the shop's cashiers are fetched and
        // this method runs again with them. A failed load only shows a toast.
        if (list == null) {
            DataManager.getInstance().shopCashierList(true, status -> {
                if (status.success) {
                    selectCashierDialog(activity, status.obj, selectedId, canCancelSelect, listener);
                } else {
                    AppInfoUtils.toast(status.msg);
                }
            });
            return;
        }
        List<KeyValueModel> items = new ArrayList<>();
        List<KeyValueModel> selected = new ArrayList<>();
        for (CashierInfoModel model : list) {
            KeyValueModel item = new KeyValueModel(model.getCashierName(), model);
            items.add(item);
            // Cashiers whose ID equals selectedId start out selected. TextUtils.equals treats two
            // nulls as equal, so a null selectedId preselects any cashier that has no ID.
            if (TextUtils.equals(model.getCashierId(), selectedId)) {
                selected.add(item);
            }
        }
        SelectFragment fragment = SelectFragment.newInstance(false, I18nUtils.getString(R.string.xuan_ze_shou_yin_yuan));
        fragment.setCanCancelSelect(canCancelSelect);
        fragment.setHideSumbit(true);
        fragment.setData(items, selected);
        // Only the first entry of the chosen list is handed on; an empty list, which
        // canCancelSelect may allow, reaches no listener.
        fragment.setListener(chosen -> {
            if (!chosen.isEmpty()) {
                listener.onSelect((CashierInfoModel) ((KeyValueModel) chosen.get(0)).getValue());
            }
        });
        // The cast needs an AppCompatActivity, because the picker is a fragment shown through the
        // support fragment manager.
        fragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), "select_cashier");
    }

    /** Picks one of the shopping guides (the shop's staff, loaded, when the list is null). */
    public static void selectMechanicDialog(Activity activity, List<MechanicModel> list, OnSelectMechanicListener listener) {
        if (list == null) {
            // Guides come from the same cashier list, turned into MechanicModels by ID and name,
            // and this method then runs again with them.
            DataManager.getInstance().shopCashierList(true, status -> {
                if (status.success) {
                    List<MechanicModel> mechanics = new ArrayList<>();
                    for (CashierInfoModel model : status.obj) {
                        mechanics.add(new MechanicModel(model.getCashierId(), model.getCashierName()));
                    }
                    selectMechanicDialog(activity, mechanics, listener);
                } else {
                    AppInfoUtils.toast(status.msg);
                }
            });
            return;
        }
        List<KeyValueModel> items = new ArrayList<>();
        for (MechanicModel model : list) {
            items.add(new KeyValueModel(model.getUserName(), model));
        }
        SelectFragment fragment = SelectFragment.newInstance(false, I18nUtils.getString(R.string.xuan_ze_dao_gou));
        fragment.setHideSumbit(true);
        fragment.setData(items, null);
        fragment.setListener(chosen -> {
            if (!chosen.isEmpty()) {
                listener.onSelect((MechanicModel) ((KeyValueModel) chosen.get(0)).getValue());
            }
        });
        // Its own tag keeps this picker apart from the cashier picker in the fragment manager.
        fragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), "select_mechanic");
    }

    // ---- checkout ----
    /** The manual whole-order discount (see ManualDiscontDialog). */
    public static void showManualDisDialog(Activity activity, ManualDisModel model, ManualDiscontDialog.ManualDisContentListener listener) {
        new ManualDiscontDialog(activity, model, listener).show();
    }

    /** Picks one of the shop's discount rules, loaded from the server (see SelectDiscontDialog). */
    public static void showDiscountDialog(Activity activity, long originAmt, DiscountItemModel current,
                                          SelectDiscontDialog.OnSelectDiscount listener) {
        // The dialog is built only after the list arrives, so nothing is shown until then, and a
        // failed load shows only a toast. originAmt and current are handed through unchanged.
        DataManager.getInstance().loadDiscountList(status -> {
            if (status.success) {
                new SelectDiscontDialog(activity, originAmt, status.obj, current, listener).show();
            } else {
                AppInfoUtils.toast(status.msg);
            }
        });
    }

    /** Asks for a remark (of the remark type, at most maxLength characters; -1 no limit). */
    public static void showRemarkDialogByType(Activity activity, boolean isChecked, String type, int maxLength,
                                              String remark, SelectRemarkDialog.RemarkListener listener) {
        // Unlike showRemarkDialog, this also passes isChecked and maxLength to the dialog.
        new SelectRemarkDialog(activity, isChecked, maxLength, remark, listener).show();
    }
}
