/*
 * Sends a verification code for the account in the bound field and keeps the session id the server
 * returns. A tap reads the field and asks AliyunVerityCodeManager for a captcha result, passing
 * !isEmail. It then hands that result to DataManager.sendVerifyCode. On success it stores bizId
 * and stays disabled for a 60-second countdown; release stops a running countdown.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.manager.AliyunVerityCodeManager;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

/**
 * Sends a verification code to the phone number or email address of the field it is bound to:
 * a tap passes the slider captcha (phone only), asks the server to send the code, keeps the
 * verification session (bizId) the server answers, and counts 60 seconds down before the next
 * send.
 */
public class SmsCodeButton extends AppCompatTextView {
    private EditText phoneEt;
    private boolean isEmail;
    private String areaCode = "";
    private String fcInsCd = "";
    /**
     * Empty until a send succeeds; it is then replaced by the server's answer to each later
     * successful send.
     */
    private String bizId = "";
    private CountDownTimer timer;

    public SmsCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> send());
    }

    public void setPhoneEt(EditText et, boolean isEmail) {
        this.phoneEt = et;
        this.isEmail = isEmail;
    }

    /**
     * Phone form: this area code is sent together with the number.
     */
    public void setPhoneEt(EditText et, String areaCode) {
        this.phoneEt = et;
        this.isEmail = false;
        this.areaCode = areaCode;
    }

    /** The verification service's provider id (from the recommendation code). */
    public void setFcInsCd(String fcInsCd) {
        this.fcInsCd = fcInsCd;
    }

    public String getBizId() {
        return bizId;
    }

    /**
     * Cancels without running onFinish, so the text and enabled state stay as they were.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void send() {
        String account = phoneEt == null ? "" : phoneEt.getText().toString().trim();
        // An empty field, or no bound field, shows the field's hint as the toast and sends
        // nothing.
        if (TextUtils.isEmpty(account)) {
            AppInfoUtils.toast(phoneEt == null ? "" : String.valueOf(phoneEt.getHint()));
            return;
        }
        AliyunVerityCodeManager.getInstance().getVerifyCode(!isEmail, (result, data) -> {
            if (!result) {
                AppInfoUtils.toast(data);
                return;
            }
            // Disabled only after the captcha passes, so a failed captcha leaves the button
            // tappable; a failed send enables it again.
            setEnabled(false);
            // Email accounts send an empty area code.
            DataManager.getInstance().sendVerifyCode(account, isEmail ? "" : areaCode, isEmail, fcInsCd, data, status -> {
                if (status.success) {
                    bizId = status.obj;
                    startCountDown();
                } else {
                    setEnabled(true);
                    AppInfoUtils.toast(status.msg);
                }
            });
        });
    }

    private void startCountDown() {
        // Cancels any running timer first, so two countdowns never write the text at once.
        release();
        timer = new CountDownTimer(60_000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down: 59,500 ms shows 59.
                setText(I18nUtils.getString(R.string.sms_code_count_down, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText(I18nUtils.getString(R.string.get_sms_code));
            }
        };
        timer.start();
    }
}
