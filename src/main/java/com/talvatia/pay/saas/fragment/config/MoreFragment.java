/*
 * Routes four rows of the more tab through one click handler: the settings screen, a language
 * dialog, a notice-settings dialog given the switches read from local storage, and an on-demand
 * version check that toasts its result. Fast repeat taps are dropped before any branch runs. The
 * notice model is parsed once when the fragment is created, from the saved JSON or an empty
 * object, and the same instance is passed each time the dialog opens.
 */
package com.talvatia.pay.saas.fragment.config;

import android.view.View;

import com.talvatia.pay.baselibrary.util.ObjectJsonMapper;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.activity.SettingActivity;
import com.talvatia.pay.saas.fragment.BaseFragment;
import com.talvatia.pay.saas.fragment.NoticeSettingFragment;
import com.talvatia.pay.saas.manager.AppUpgradeManager;
import com.talvatia.pay.saas.params.UpdateMsgModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.MmkvUtil;
import com.talvatia.pay.translate.I18nUtils;

/**
 * The "more" tab of the main screen: the settings screen, the language and notice settings, and a
 * check for a newer version.
 */
public class MoreFragment extends BaseFragment {
    /** The notice switches as last saved on this device (the notice dialog writes them back). */
    private final UpdateMsgModel updateMsgModel = ObjectJsonMapper.parseJsonObject(MmkvUtil.get(NoticeSettingFragment.SAVE_NOTICE_SET, "{}"), UpdateMsgModel.class);

    @Override
    protected Object contentViewId() {
        return R.layout.fragment_more;
    }

    @Override
    protected void initView() {
        // Every row goes to onClick, which tells them apart by view id.
        findViewById(R.id.settingTv).setOnClickListener(this);
        findViewById(R.id.langSettingTv).setOnClickListener(this);
        findViewById(R.id.noticeSettingTv).setOnClickListener(this);
        findViewById(R.id.checkUpdateTv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.settingTv) {
            startActivity(SettingActivity.class);
        } else if (v.getId() == R.id.langSettingTv) {
            // Both dialogs are shown through this fragment's child fragment manager, so they are
            // tied to this fragment.
            LangSettingFragment.Companion.newInstance().show(getChildFragmentManager(), "lang");
        } else if (v.getId() == R.id.noticeSettingTv) {
            NoticeSettingFragment dialog = NoticeSettingFragment.Companion.newInstance();
            // This hands over the instance parsed at creation, not a fresh read of storage.
            dialog.setUpdateMsgModel(updateMsgModel);
            dialog.show(getChildFragmentManager(), "notice");
        } else if (v.getId() == R.id.checkUpdateTv) {
            // getActivity is cast to BaseActivity, so the host screen must be one.
            AppUpgradeManager.INSTANCE.checkAppVersion((BaseActivity) getActivity(), true, true, null, status -> {
                // A failed check toasts its message, and a success with no newer version toasts
                // that this is the latest. When a newer version exists, nothing is shown here.
                if (!status.success) {
                    AppInfoUtils.toast(status.msg);
                } else if (!status.obj.getCanUpgrate()) {
                    AppInfoUtils.toast(I18nUtils.getString(R.string.yi_shi_zui_xin_ban_ben));
                }
            });
        }
    }
}
