/*
 * Collects a new member's phone, physical card number, name, optional payment password, birthday,
 * sex, level and experience, and registers the member through DataManager. Levels are fetched when
 * the views are set up; they fill a drop-down popup, and the first one is preselected. The card
 * number can be typed, delivered by a ReadCardMessage event, or pushed by the hardware scanner
 * through InputScannerManager. This activity is the scanner listener only while it is resumed or
 * has window focus. submit checks the fields in a fixed order and stops at the first failure with
 * a toast. On success it returns the new member number to the caller and closes.
 */
package com.talvatia.pay.saas.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.Messaage.BaseMessage;
import com.talvatia.pay.dialog.utils.KeyboardUtils;
import com.talvatia.pay.dialog.utils.ViewHelps;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.QuickAdapter;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.message.ReadCardMessage;
import com.talvatia.pay.saas.model.MemberLevelInfo;
import com.talvatia.pay.saas.params.RegsiterCustomerParams;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.CustomPopWindow;
import com.talvatia.pay.saas.views.datepicker.DateFormatUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VipRegisterActivity extends BaseActivity implements OnScannerListener {
    private TextView birdayTextView;
    private EditText phoneEditText;
    private EditText cardNoEditText;
    private EditText nameEditText;
    private EditText pwdEditText;
    private EditText cpwdEditText;
    private View boyLinearL, girlLinearL, levelLl;
    private ImageView boyIv, girlIv;
    private EditText experienceEt;
    private TextView levelTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag already holds while the base class's onCreate
        // runs.
        useScannerKey = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_register);
    }


    @Override
    protected void initViews() {
        isSupportA8Scan = true;
        findViewById(R.id.titleLeftIv).setOnClickListener(this);
        findViewById(R.id.cancelTextview).setOnClickListener(this);
        findViewById(R.id.subitTextView).setOnClickListener(this);
        phoneEditText = findViewById(R.id.phoneEditText);
        cardNoEditText = findViewById(R.id.cardNoEditText);
        nameEditText = findViewById(R.id.nameEditText);
        pwdEditText = findViewById(R.id.pwdEditText);
        cpwdEditText = findViewById(R.id.cpwdEditText);
        birdayTextView = findViewById(R.id.birdayTextView);
        boyLinearL = findViewById(R.id.boyLinearL);
        girlLinearL = findViewById(R.id.girlLinearL);
        levelLl = findViewById(R.id.levelLl);
        experienceEt = findViewById(R.id.experienceEt);
        boyIv = findViewById(R.id.boyIv);
        girlIv = findViewById(R.id.girlIv);
        levelTv = findViewById(R.id.levelTv);

        levelLl.setOnClickListener(this);
        birdayTextView.setOnClickListener(this);
        boyLinearL.setOnClickListener(this);
        girlLinearL.setOnClickListener(this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The birthday starts as today, in the same yyyy-MM-dd form that onDateSet writes back.
        // Locale.US keeps the digits ASCII.
        birdayTextView.setText(sdf.format(new Date()));
        queryMemberLevelInfo();
        experienceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 只允许输入数字，非数字的最后一个字符会被删除
                try {
                    String str = s.toString();
                    int len = str.length();
                    // Only the last character is checked, so typing "12a" deletes the 'a' and
                    // leaves "12". The delete fires this watcher again; the new last character is
                    // a digit, so it stops there. On empty text, substring(-1, 0) throws, and the
                    // catch ignores it.
                    String lastStr = str.substring(len - 1, len);
                    char[] ch = lastStr.toCharArray();
                    if (ch[0] < '0' || ch[0] > '9') {
                        s.delete(len - 1, len);
                    }
                } catch (Exception e) {
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.titleLeftIv || i == R.id.cancelTextview) {
            finish();

        } else if (i == R.id.levelLl) {
            // Rapid repeat taps are dropped, so two popups do not open on top of each other.
            if (ClickUtils.isFastDoubleClick())
                return;
            // Hides the soft keyboard first so it does not cover the drop-down.
            KeyboardUtils.hideInput(cardNoEditText, this);
            selectMemberLevel(levelTv, levelInfos);

        } else if (i == R.id.birdayTextView) {
            XLog.d("修改生日");
            // Focus is cleared from every input before the date dialog opens.
            phoneEditText.clearFocus();
            cardNoEditText.clearFocus();
            nameEditText.clearFocus();
            pwdEditText.clearFocus();
            cpwdEditText.clearFocus();
            selectBright();

        } else if (i == R.id.boyLinearL) {
            // The sex code sent on submit is "1" for this row and "2" for the other; the field
            // starts as "1".
            sex = "1";
            boyIv.setImageResource(R.mipmap.pic_new_select);
            girlIv.setImageResource(R.mipmap.pic_new_no_select);

        } else if (i == R.id.girlLinearL) {
            sex = "2";
            boyIv.setImageResource(R.mipmap.pic_new_no_select);
            girlIv.setImageResource(R.mipmap.pic_new_select);

        } else if (i == R.id.subitTextView) {
            submit();

        }
    }


    void selectBright() {
        Calendar calendar = Calendar.getInstance();
        String dataStr = birdayTextView.getText().toString();
        // A fixed time is appended before DateFormatUtils parses the shown date, so the picker
        // opens on the date already displayed.
        dataStr += " 18:00";
        if (!TextUtils.isEmpty(dataStr)) {
            long timeL = DateFormatUtils.str2Long(dataStr, false, false);
            calendar.setTimeInMillis(timeL);
        }
        DatePickerDialog picker = new DatePickerDialog(VipRegisterActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int dayOfMonth) {
                // The picker's month is zero-based, so month 0 and day 9 become "-01-09", with the
                // year padded to four digits.
                String dateStr = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                birdayTextView.setText(dateStr);

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH));

        // Dates after the current moment cannot be picked.
        picker.getDatePicker().setMaxDate(System.currentTimeMillis());//不能晚于今天
        picker.show();
    }

    private CustomPopWindow memberLevelPW;
    /**
     * Shared with the popup adapter. It is cleared and refilled on each level query, so repeated
     * queries do not pile up duplicates.
     */
    private List<MemberLevelInfo> levelInfos = new ArrayList<>();

    /**
     * Builds the level list inside the popup. Selection is matched by levelName, so every level
     * with the selected name is drawn highlighted with its tick shown.
     */
    private void handleScreenListView(View contentView, TextView textView, final List<MemberLevelInfo> list) {
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        QuickAdapter<MemberLevelInfo> quickAdapter = new QuickAdapter<MemberLevelInfo>(list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_select_member_level;
            }

            @Override
            public void convert(QuickAdapter.VH holder, final MemberLevelInfo data, int position) {
                holder.setText(R.id.memberLevelNameTv, data.levelName);
                ImageView selectIv = (ImageView) holder.getView(R.id.selectIv);
                if (data.levelName.equals(selectMemberLevel.levelName)) {
                    selectIv.setVisibility(View.VISIBLE);
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.welcome_bg));
                } else {
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.main_bg));
                    selectIv.setVisibility(View.INVISIBLE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking the current level changes nothing. Any pick dismisses the popup.
                        if (!TextUtils.equals(data.levelName, selectMemberLevel.levelName)) {
                            selectMemberLevel = data;
                            textView.setText(data.levelName);
                        }
                        memberLevelPW.dissmiss();
                    }
                });
            }
        };
        recyclerView.setAdapter(quickAdapter);
    }

    private void selectMemberLevel(TextView textView, List<MemberLevelInfo> list) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_more_list, null);
        handleScreenListView(contentView, textView, list);
        // The popup is as wide as the level text view and 40 (through pxToDip) tall per row,
        // capped at four rows: six levels give four rows, two levels give two. It drops down 2
        // pixels below the text view and does not take focus.
        memberLevelPW = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .setFocusable(false)
                .size(textView.getMeasuredWidth(), ViewHelps.pxToDip(40) * (list.size() <= 4 ? list.size() : 4))
                .create()
                .showAsDropDown(textView, 0, 2);
        memberLevelPW.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

    }

    /**
     * Null until levels load. While it stays null, submit sends level value 1.
     */
    private MemberLevelInfo selectMemberLevel = null;

    /**
     * On failure, or with an empty list, the level row is hidden. Otherwise the row shows and the
     * first level becomes the default. The result object is cast to a list of MemberLevelInfo.
     */
    public void queryMemberLevelInfo() {
        DataManager.getInstance().queryMemLevelInfoList(new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                levelInfos.clear();
                if (httpStatus.success) {
                    levelInfos.addAll((List<MemberLevelInfo>) httpStatus.obj);
                }
                if (!levelInfos.isEmpty()) {
                    levelLl.setVisibility(View.VISIBLE);
                    selectMemberLevel = levelInfos.get(0);
                    levelTv.setText(selectMemberLevel.levelName);
                } else
                    levelLl.setVisibility(View.GONE);
            }
        });

    }

    private String sex = "1";

    //提交会员注册
    private void submit() {
        RegsiterCustomerParams registerParams = new RegsiterCustomerParams();
        String phone = phoneEditText.getText().toString();
        String cardNo = cardNoEditText.getText().toString();
        // At least one of phone and card number is required; each one given is then checked on its
        // own.
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(cardNo)) {
            toast("实体卡号/手机号必须填写一个");
            return;
        }
        if (!TextUtils.isEmpty(phone)) {
            // A phone number must have at least 11 characters and start with '1'; a 10-character
            // number, for example, is rejected.
            if (phone.length() < 11 || phone.charAt(0) != '1') {
                toast("请输入正确手机号码");
                return;
            }
        }
        if (!TextUtils.isEmpty(cardNo)) {
            // The card number is rejected if it is all digits with length 11, if it has a letter
            // and is longer than 10, or if it has length 17 of any content.
            if (StringHelp.isDigit(cardNo) && cardNo.length() == 11) {
                toast("实体卡号长度不能等于" + cardNo.length());
                return;
            }
            if (StringHelp.hasLetter(cardNo) && cardNo.length() > 10) {
                toast("实体卡号包含字母，长度不能大于10");
                return;
            }

            if (cardNo.length() == 17) {
                toast("实体卡号长度不能等于" + cardNo.length());
                return;
            }
        }
        int levelValue = 1;
        if (selectMemberLevel != null) levelValue = selectMemberLevel.levelValue;
        registerParams.levelValue = levelValue;
        String experience = experienceEt.getText().toString();
        if (!TextUtils.isEmpty(experience)) {
            // intValue drops any fraction of the parsed BigDecimal.
            BigDecimal experienceDecimal = AmtHelps.strToBigDecimal(experience);
            registerParams.experience = experienceDecimal.intValue();
        }

        registerParams.offlineCardNo = cardNo;
        registerParams.phone = phone;
        String cardPwd = pwdEditText.getText().toString();
        String cardPwdCon = cpwdEditText.getText().toString();
        String memberPwd = "";
        // The password is optional. Once entered, it needs at least 6 characters and a matching,
        // non-empty confirmation. With no password, an empty string is sent.
        if (!TextUtils.isEmpty(cardPwd)) {
            if (cardPwd.length() < 6) {
                AppInfoUtils.toast("会员支付密码不小于6位");
                return;
            }
            if (TextUtils.isEmpty(cardPwdCon)) {
                AppInfoUtils.toast("请再次输入会员支付密码");
                return;
            }
            if (!cardPwd.equals(cardPwdCon)) {
                AppInfoUtils.toast("输入密码不一致，请确认");
                return;
            }
            memberPwd = cardPwd;
        }
        // A confirmation without a password is refused, and the password field's hint is shown as
        // the message.
        if (!TextUtils.isEmpty(cardPwdCon) && TextUtils.isEmpty(cardPwd)) {
            AppInfoUtils.toast(pwdEditText.getHint().toString());
            return;
        }
        registerParams.pwd = memberPwd;

        String name = nameEditText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            AppInfoUtils.toast(nameEditText.getHint().toString());
            return;
        }

        String birth = birdayTextView.getText().toString();
        registerParams.userName = name;
        registerParams.sex = sex;
        registerParams.userbirth = birth;
        // reservelistStr is cleared so it goes out empty.
        registerParams.reservelistStr.clear();
        ActivityManager.getInstance().showDialog("", true);
        // A blocking dialog stays up until the callback, which always dismisses it and shows the
        // server message. On failure the form stays open for correction. On success the activity
        // finishes, and it sets RESULT_OK with the member number under INTENT_QUERY_MEMBER only
        // when that number is non-empty.
        DataManager.getInstance().regsiterCustomer(registerParams, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                AppInfoUtils.toast(httpStatus.msg);
                if (httpStatus.success) {
                    String memberNo = (String) httpStatus.obj;
                    if (!TextUtils.isEmpty(memberNo)) {
                        Intent memberIntent = new Intent();
                        memberIntent.putExtra(INTENT_QUERY_MEMBER, memberNo);
                        setResult(RESULT_OK, memberIntent);
                    }
                    finish();
                }
            }
        });
    }


    @Override
    public void onPause() {
        // Scans stop reaching this screen once it leaves the foreground, and the level popup is
        // dismissed so it does not outlive the activity's visible state.
        InputScannerManager.getInstance().setOnScannerListener(null);
        super.onPause();
        if (memberLevelPW != null) {
            memberLevelPW.dissmiss();
        }
    }


    public static final int MEMBER_REFISTER = 99;
    public static final String INTENT_QUERY_MEMBER = "intent_query";

    public static void toThere(Activity activity, long cardId) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(activity,
                R.anim.in, R.anim.out);
        Intent intent = new Intent(activity, VipRegisterActivity.class);
        // Started for a result under MEMBER_REFISTER, with custom enter and exit animations; no
        // extras are added to the intent.
        ActivityCompat.startActivityForResult(activity, intent, MEMBER_REFISTER, options.toBundle());
    }

    @Override
    public void onEventMainThread(BaseMessage baseMessage) {
        super.onEventMainThread(baseMessage);
        // Only ReadCardMessage events carrying a non-empty card number overwrite the card field.
        if (baseMessage.what == ReadCardMessage.WHAT) {
            ReadCardMessage readCardMessage = (ReadCardMessage) baseMessage;
            if (readCardMessage != null && !TextUtils.isEmpty(readCardMessage.cardNo)) {
                cardNoEditText.setText(readCardMessage.cardNo);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining window focus, for example when the date dialog closes, registers this screen
        // as the scanner listener again, on top of the registration in onResume.
        if (hasFocus) {
            InputScannerManager.getInstance().setOnScannerListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        InputScannerManager.getInstance().setOnScannerListener(this);
    }

    /**
     * Minimum gap, in milliseconds, between two accepted scans.
     */
    private static final long SCAN_SPACE_SCOIND = 2000;
    private long scanTime;

    @Override
    public void onScannerResult(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Scans longer than 50 characters are refused with a toast and do not touch the debounce
        // time.
        if (content.length() > 50) {
            AppInfoUtils.toast("码长度超过50位，扫码失败！！！");
            return;
        }
        // scanTime starts at 0, so the first scan passes. After a scan accepted at t, one at
        // t+1500 is dropped and one at t+2100 is accepted.
        if ((System.currentTimeMillis() - scanTime) < SCAN_SPACE_SCOIND) {
            return;
        }
        scanTime = System.currentTimeMillis();

        cardNoEditText.setText(content);
        // The cursor moves to the end of the scanned text only when the card field actually gets
        // focus.
        if (cardNoEditText.requestFocus()) {
            cardNoEditText.setSelection(content.length());
        }
    }
}
