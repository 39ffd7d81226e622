package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.fragment.product.SelectFragment;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.KeyValueModel;
import com.talvatia.pay.saas.model.MechanicModel;
import com.talvatia.pay.saas.model.TableInfoModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

/**
 * The app's common dialogs.
 */
public class DialogUtils {

    public static void showAgreementDialog(Activity activity, AgreementDialog.AgreementCallback callback) {
        new AgreementDialog(activity, callback).show();
    }

    /**
     * Tells that this terminal is not bound to a shop; null when the screen is already gone.
     */
    public static UnbindDeviceDialog showUnDeviceHint(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        UnbindDeviceDialog dialog = new UnbindDeviceDialog(activity);
        dialog.show();
        return dialog;
    }

    public static AlertDialog showWarnDialog(Activity activity, String msg, DialogInterface.OnClickListener confirmListener) {
        return showWarnDialog(activity, I18nUtils.getString(R.string.ti_shi), msg, null, confirmListener);
    }

    /**
     * A question with cancel and confirm; a null cancel listener just closes it.
     */
    public static AlertDialog showWarnDialog(Activity activity, String title, String msg,
                                             DialogInterface.OnClickListener cancelListener,
                                             DialogInterface.OnClickListener confirmListener) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(I18nUtils.getString(R.string.qu_xiao), cancelListener)
                .setPositiveButton(I18nUtils.getString(R.string.que_ding), confirmListener)
                .show();
    }

    // ---- shop administration ----

    /** Shows the code's QR image (of its qrCodeUrl) under its name. */
    public static AlertDialog showTableCodeDialog(Activity activity, TableInfoModel model) {
        ImageView qrIv = new ImageView(activity);
        int size = activity.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        if (!TextUtils.isEmpty(model.getQrCodeUrl())) {
            try {
                BitMatrix matrix = new QRCodeWriter().encode(model.getQrCodeUrl(), BarcodeFormat.QR_CODE, size, size);
                Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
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
            if (TextUtils.equals(model.getCashierId(), selectedId)) {
                selected.add(item);
            }
        }
        SelectFragment fragment = SelectFragment.newInstance(false, I18nUtils.getString(R.string.xuan_ze_shou_yin_yuan));
        fragment.setCanCancelSelect(canCancelSelect);
        fragment.setHideSumbit(true);
        fragment.setData(items, selected);
        fragment.setListener(chosen -> {
            if (!chosen.isEmpty()) {
                listener.onSelect((CashierInfoModel) ((KeyValueModel) chosen.get(0)).getValue());
            }
        });
        fragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), "select_cashier");
    }

    /** Picks one of the shopping guides (the shop's staff, loaded, when the list is null). */
    public static void selectMechanicDialog(Activity activity, List<MechanicModel> list, OnSelectMechanicListener listener) {
        if (list == null) {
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
        fragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), "select_mechanic");
    }

    /** Asks for a remark (of the remark type, at most maxLength characters; -1 no limit). */
    public static void showRemarkDialogByType(Activity activity, boolean isChecked, String type, int maxLength,
                                              String remark, SelectRemarkDialog.RemarkListener listener) {
        new SelectRemarkDialog(activity, isChecked, maxLength, remark, listener).show();
    }
}
