package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.talvatia.pay.dialog.models.DiscountItemModel;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the shop's discount rules (the current one marked), or none first; the one picked
 * goes to the listener with its discount on the order amount worked out (calcDisAmt, in fen).
 */
public class SelectDiscontDialog {

    public interface OnSelectDiscount {
        void selectDisCount(DiscountItemModel discountItemModel);
    }

    private final AlertDialog dialog;

    public SelectDiscontDialog(Activity activity, long originAmt, List<DiscountItemModel> rules,
                               DiscountItemModel current, OnSelectDiscount listener) {
        List<DiscountItemModel> choices = new ArrayList<>();
        List<String> names = new ArrayList<>();
        choices.add(null);
        names.add(I18nUtils.getString(R.string.dlg_bu_shi_yong_you_hui));
        int checked = 0;
        for (DiscountItemModel rule : rules) {
            if (current != null && current.getDisId() == rule.getDisId()) {
                checked = choices.size();
            }
            choices.add(rule);
            names.add(rule.getDisName());
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(I18nUtils.getString(R.string.dlg_xuan_ze_you_hui))
                .setSingleChoiceItems(names.toArray(new String[0]), checked, (d, which) -> {
                    DiscountItemModel chosen = choices.get(which);
                    if (chosen != null) {
                        chosen.calcDisAmt = discountOf(chosen, originAmt);
                    }
                    d.dismiss();
                    listener.selectDisCount(chosen);
                })
                .create();
    }

    /** "02"/"04" keep disPrice percent of the amount; the others take disAmt off, at most all of it. */
    private static long discountOf(DiscountItemModel rule, long originAmt) {
        if ("02".equals(rule.getDisType()) || "04".equals(rule.getDisType())) {
            long pay = BigDecimal.valueOf(originAmt).multiply(rule.getDisPrice()).divide(BigDecimal.valueOf(100))
                    .setScale(0, RoundingMode.HALF_UP).longValue();
            return originAmt - pay;
        }
        return Math.min(rule.getDisAmt(), originAmt);
    }

    public void show() {
        dialog.show();
    }
}
