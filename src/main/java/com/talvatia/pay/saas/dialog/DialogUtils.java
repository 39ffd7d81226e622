package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.listener.PopBatchSelectListener;
import com.talvatia.pay.saas.model.GoodsBatchModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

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

    /**
     * Lets the keyboard's unit label switch a product bought in a purchase unit between that unit
     * and the stock unit (the label's tag is the unit chosen): the limit of the scene follows, and
     * with convertPrice the typed price too.
     */
    public static void keyBoardDialogEventForUnit(KeyBoardDialog dialog, ProductModel model, int sceneType, boolean convertPrice) {
        TextView unitTv = dialog.getTvSecondTitleLeftTop();
        unitTv.setTag(model.getStockUnit());
        if (!model.hasGoodsPurchaseUnit()) {
            return;
        }
        unitTv.setOnClickListener(v -> {
            boolean toPurchase = !model.getPurchaseUnit().equals(unitTv.getTag());
            String unit = toPurchase ? model.getPurchaseUnit() : model.getStockUnit();
            BigDecimal scale = BigDecimal.valueOf(model.getGoodsConvertScale());
            unitTv.setTag(unit);
            unitTv.setText(I18nUtils.getString(R.string.shu_liang_unit, StringHelp.getUnitName(unit)));
            BigDecimal canIn = BigDecimal.valueOf(model.getCanInStockNum(sceneType, false));
            dialog.setMaxNumber(StringHelp.formatDoubleCount((toPurchase ? AmtHelps.getConverAmtByDevide(canIn, scale) : canIn).doubleValue()));
            if (convertPrice) {
                BigDecimal price = AmtHelps.strToAmt(dialog.getSecondTitleRithtBottomInPrice());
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
        if (batches.isEmpty()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.zan_wu_pi_ci));
            return;
        }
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
}
