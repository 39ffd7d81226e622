/*
 * Builds a percent input whose title shows the discountable amount model.disAmt and whose field
 * starts at model.disNum. Submit parses the text, then checks the range, then checks the shop
 * setting. Only when both checks pass does it work out the amount to pay and pass on the
 * difference. A refused ratio shows a toast and leaves the dialog open for another try.
 */
package com.talvatia.pay.saas.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.config.SSConfigManager;
import com.talvatia.pay.saas.config.model.GeneralConfig;
import com.talvatia.pay.saas.model.ManualDisModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The manual whole-order discount: the cashier types the ratio to pay in percent (80 = pay 80%);
 * the listener gets the amount taken off the discountable part (in fen: the
 * discountable part less its ratio, rounded half up) and the ratio.
 * A ratio outside 0..100, or under the shop's lowest discount when that limit is on, is refused.
 */
public class ManualDiscontDialog extends Dialog {
    private final ManualDisModel model;
    private final ManualDisContentListener listener;

    public ManualDiscontDialog(Activity activity, ManualDisModel model, ManualDisContentListener listener) {
        super(activity, R.style.CommomDialog);
        this.model = model;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_value);
        ((TextView) findViewById(R.id.titleTv)).setText(I18nUtils.getString(R.string.dlg_zheng_dan_zhe_kou,
                StringHelp.formatMoneyFen(model.disAmt)));
        EditText valueEt = findViewById(R.id.valueEt);
        // The decimal flag lets ratios such as 85.5 be typed; without the signed flag the keyboard
        // offers no minus key.
        valueEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        valueEt.setText(StringHelp.formatDoubleCount(model.disNum));
        findViewById(R.id.cancelTv).setOnClickListener(v -> dismiss());
        findViewById(R.id.submitTv).setOnClickListener(v -> submit(valueEt.getText().toString().trim()));
    }

    private void submit(String text) {
        BigDecimal ratio;
        try {
            // BigDecimal keeps the typed ratio exact, so 85.5 stays 85.5 instead of the nearest
            // double.
            ratio = new BigDecimal(text);
        } catch (NumberFormatException e) {
            // Text that is not a number, including an empty field, becomes -1, so the range check
            // below refuses it with the range toast.
            ratio = BigDecimal.valueOf(-1);
        }
        // Both ends are allowed: 0 makes the whole discountable part free, and 100 takes nothing
        // off.
        if (ratio.signum() < 0 || ratio.compareTo(BigDecimal.valueOf(100)) > 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.dlg_zhe_kou_fan_wei));
            return;
        }
        GeneralConfig config = SSConfigManager.getInstance().getGeneralConfig();
        // The check compares the ratio as a double. With the limit on and a lowest of 70, typing
        // 60 is refused while 70 passes.
        if (config.getLowestState() && ratio.doubleValue() < config.getLowestDis()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.dlg_zhe_kou_bu_neng_di_yu,
                    StringHelp.formatDoubleCount(config.getLowestDis())));
            return;
        }
        // Dividing by 100 always terminates, so the divide without a scale cannot throw. Example:
        // disAmt 1999 at ratio 85 gives 1699.15, which rounds half up to 1699, so the discount
        // passed on is 300 fen.
        long payAmt = BigDecimal.valueOf(model.disAmt).multiply(ratio).divide(BigDecimal.valueOf(100))
                .setScale(0, RoundingMode.HALF_UP).longValue();
        listener.manualDiscount(model.disAmt - payAmt, ratio.doubleValue());
        dismiss();
    }

    /**
     * discountAmt is in fen; disCountRatio is the accepted percent to pay, not the percent taken
     * off.
     */
    public interface ManualDisContentListener {
        void manualDiscount(long discountAmt, double disCountRatio);
    }
}
