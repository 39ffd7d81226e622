/*
 * A recharge panel for a member. The amount is typed into biliInputEt through a popup custom
 * keyboard. On every text change the view asks RechargeRuleModel for the bonus-money and
 * bonus-points texts that match that amount and shows them live. setVipModel supplies the rule and
 * sets the zero-amount texts. clearView returns to that state. Callers read the entered amount
 * through getBiliInputEt.
 */
package com.talvatia.pay.saas.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialogType;
import com.talvatia.pay.dialog.customkeyboard.SceneType;
import com.talvatia.pay.dialog.utils.ViewHelps;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.model.RechargeRuleModel;

public class VipBiliChargeView extends LinearLayout {
    private TextView giveMoneySulTv, givePointSulTv, giveAmtTxt;
    private EditText biliInputEt;
    private CustomerModel vipModel;
    private RechargeRuleModel ruleModel;
    /**
     * Created lazily on the first touch and reused for every later touch.
     */
    private KeyBoardDialog keyBoardDialog;
    private Context mContext;
    View rootView;

    public VipBiliChargeView(Context context) {
        this(context, null);
    }

    public VipBiliChargeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipBiliChargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // Attached to this view, so the inflated children become this layout's content.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_vip_bili_charge, this);
        giveAmtTxt = rootView.findViewById(R.id.giveAmtTxt);
        giveMoneySulTv = rootView.findViewById(R.id.giveMoneySulTv);
        givePointSulTv = rootView.findViewById(R.id.givePointSulTv);
        biliInputEt = rootView.findViewById(R.id.biliInputEt);
        biliInputEt.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the keyboard on ACTION_DOWN only, so a single tap opens it once rather
                // than once per move event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (keyBoardDialog == null) {
                        // The context must be an Activity; any other Context makes this cast throw
                        // ClassCastException.
                        keyBoardDialog = new KeyBoardDialog((Activity) mContext);
                    }
                    // The amount is capped at 999999 and may contain decimals. Text-change
                    // callbacks are enabled and not tied to the dialog's life cycle, and the
                    // system soft keyboard is hidden so only the custom one shows.
                    keyBoardDialog.setEtCurrentShow((EditText) v)
                            .changeSceneType(SceneType.AMT_INPUT)
                            .setEtFirstSelected(true)
                            .creat(KeyBoardDialogType.POP_BUBBLE)
                            .setGravity(Gravity.RIGHT)
                            .setTextChangeEnable(true)
                            .setTextChangeLinkLifeCycle(false)
                            //支持指定最大数值
                            .setMaxNumber("999999")
                            .setIsDecimalInput(true)
                            .setBubbleOffset(ViewHelps.dipToPx(0))
                            .hideSoftInputMethod().setOnTextChangeListener(new KeyBoardDialog.OnKeyBoardTextChangeListener() {
                        @Override
                        public void onTextChange(KeyBoardDialog keyBoardDialog, String content) {
                            // An emptied field is treated as amount 0 and shows the same texts as
                            // setVipModel and clearView. ruleModel must already be set, because it
                            // is not null-checked here.
                            if (TextUtils.isEmpty(content)) {
                                giveMoneySulTv.setText(ruleModel.calGiveAmtTxt(0L));
                                givePointSulTv.setText(ruleModel.calGivePointTxt(0L));
                            } else {
                                // The typed text is converted by AmtHelps.strToAmt. The same value
                                // feeds both the bonus-money and bonus-points calculations, so the
                                // two texts always match one amount.
                                giveMoneySulTv.setText(ruleModel.calGiveAmtTxt(AmtHelps.strToAmt(content)));
                                givePointSulTv.setText(ruleModel.calGivePointTxt(AmtHelps.strToAmt(content)));
                            }
                        }
                    }).show();

                }
                // Returning false lets the EditText handle the touch too, so focus and cursor
                // placement still work.
                return false;
            }
        });
    }


    public void setVipModel(CustomerModel vipModel, RechargeRuleModel ruleModel) {
        this.vipModel = vipModel;
        this.ruleModel = ruleModel;
        // With a null rule the result texts and the hint keep whatever they showed before.
        if (ruleModel != null) {
            giveMoneySulTv.setText(ruleModel.calGiveAmtTxt(0L));
            givePointSulTv.setText(ruleModel.calGivePointTxt(0L));
            // A null hint is shown as empty text rather than "null".
            giveAmtTxt.setText(ruleModel.getHintTxt() == null ? "" : ruleModel.getHintTxt());
        }
    }

    public EditText getBiliInputEt() {
        return biliInputEt;
    }

    /**
     * Resets the bonus texts to the zero-amount values, empties the input and drops its focus, so
     * the next tap starts fresh.
     */
    public void clearView() {
        if (ruleModel != null) {
            giveMoneySulTv.setText(ruleModel.calGiveAmtTxt(0L));
            givePointSulTv.setText(ruleModel.calGivePointTxt(0L));
        }

        biliInputEt.setText("");
        biliInputEt.clearFocus();
    }

}
