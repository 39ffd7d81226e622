/*
 * A custom recharge panel with three inputs: the recharge amount, a manually entered free amount,
 * and manually entered free points. Touching any of them opens one shared popup keyboard. Nothing
 * is calculated here; callers read the raw strings through getInputAmt, getFreeAmt and
 * getFreePoint and parse them themselves. setVipModel only stores the models.
 */
package com.talvatia.pay.saas.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialogType;
import com.talvatia.pay.dialog.customkeyboard.SceneType;
import com.talvatia.pay.dialog.utils.ViewHelps;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.model.RechargeRuleModel;

public class VipDefineChargeView extends LinearLayout implements View.OnTouchListener {
    /**
     * Public, so callers can also reach the three inputs directly instead of using the getters.
     */
    public EditText biliInputEt, manualFreePonitEt, manualFreeAmtEt;
    private CustomerModel vipModel;
    private RechargeRuleModel ruleModel;
    private KeyBoardDialog keyBoardDialog;
    private Context mContext;
    View rootView;

    public VipDefineChargeView(Context context) {
        this(context, null);
    }

    public VipDefineChargeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipDefineChargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_define_recharge_type, this);
        biliInputEt = rootView.findViewById(R.id.biliInputEt);
        manualFreePonitEt = rootView.findViewById(R.id.manualFreePonitEt);
        manualFreeAmtEt = rootView.findViewById(R.id.manualFreeAmtEt);
        // One listener, this view's onTouch, serves all three inputs and tells them apart by
        // identity.
        manualFreeAmtEt.setOnTouchListener(this);
        manualFreePonitEt.setOnTouchListener(this);
        biliInputEt.setOnTouchListener(this);
    }

    public void setVipModel(CustomerModel vipModel, RechargeRuleModel ruleModel) {
        this.vipModel = vipModel;
        this.ruleModel = ruleModel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Reacts only to ACTION_DOWN on one of the three inputs, so one tap opens the keyboard
        // once.
        if (event.getAction() == MotionEvent.ACTION_DOWN && (v == biliInputEt || v == manualFreeAmtEt || v == manualFreePonitEt)) {

            if (keyBoardDialog == null) {
                // Built lazily and reused. The context must be an Activity for this cast to
                // succeed.
                keyBoardDialog = new KeyBoardDialog((Activity) mContext);
            }
            keyBoardDialog.setEtCurrentShow((EditText) v)
                    .changeSceneType(SceneType.AMT_INPUT)
                    .setEtFirstSelected(true)
                    .setIsDecimalInput(v != manualFreePonitEt)
                    .creat(KeyBoardDialogType.POP_BUBBLE)
                    .setGravity(Gravity.RIGHT)
                    .setMaxNumber("999999")
                    .setBubbleOffset(ViewHelps.dipToPx(0))
                    .hideSoftInputMethod()
                    .show();

        }
        // Returning false lets the EditText still take focus and place the cursor.
        return false;
    }


    public String getInputAmt() {
        // Returns the raw, unparsed text; an untouched field gives "". The other getters follow
        // the same rule.
        if (biliInputEt != null) {
            return biliInputEt.getText().toString();
        }
        return "";
    }

    public String getFreeAmt() {
        if (manualFreeAmtEt != null) {
            return manualFreeAmtEt.getText().toString();
        }
        return "";
    }

    public String getFreePoint() {
        if (manualFreePonitEt != null) {
            return manualFreePonitEt.getText().toString();
        }
        return "";
    }


    /**
     * Empties all three inputs and removes their focus, so the next touch starts from a blank
     * field.
     */
    public void clearView() {
        manualFreePonitEt.setText("");
        manualFreeAmtEt.setText("");
        biliInputEt.setText("");
        biliInputEt.clearFocus();
        manualFreePonitEt.clearFocus();
        manualFreeAmtEt.clearFocus();
    }

}
