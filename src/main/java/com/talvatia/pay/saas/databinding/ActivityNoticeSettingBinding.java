/*
 * Binds the notice settings screen by casting a root inflated by the caller and resolving its
 * views in the constructor. bind is the only entry point, and it either returns a binding with
 * every field set or throws.
 */
package com.talvatia.pay.saas.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.TitleBarLayout;

/**
 * Binds the activity_notice_setting layout: the system notification state and one row with a
 * switch for each push notice.
 */
public final class ActivityNoticeSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TitleBarLayout titleBar;
    @NonNull
    public final TextView deviceNoticeTv;
    /**
     * Six rows declared together, each with its own lookup in the constructor. The CheckBox for
     * each row below has the same name prefix.
     */
    @NonNull
    public final RelativeLayout turnoverRl, stockRl, supplyRl, sensitiveOperateRl, sensitiveAuditRl, colltionAmtRl;
    @NonNull
    public final CheckBox turnoverCb, stockCb, supplyCb, sensitiveOperateCb, sensitiveAuditCb, colltionAmtCb;

    /**
     * Lookups run in this order: title bar, text, all rows, then all checkboxes. If a row and a
     * checkbox are both absent, the row's ID is the one reported.
     */
    private ActivityNoticeSettingBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        titleBar = find(rootView, R.id.titleBar);
        deviceNoticeTv = find(rootView, R.id.deviceNoticeTv);
        turnoverRl = find(rootView, R.id.turnoverRl);
        stockRl = find(rootView, R.id.stockRl);
        supplyRl = find(rootView, R.id.supplyRl);
        sensitiveOperateRl = find(rootView, R.id.sensitiveOperateRl);
        sensitiveAuditRl = find(rootView, R.id.sensitiveAuditRl);
        colltionAmtRl = find(rootView, R.id.colltionAmtRl);
        turnoverCb = find(rootView, R.id.turnoverCb);
        stockCb = find(rootView, R.id.stockCb);
        supplyCb = find(rootView, R.id.supplyCb);
        sensitiveOperateCb = find(rootView, R.id.sensitiveOperateCb);
        sensitiveAuditCb = find(rootView, R.id.sensitiveAuditCb);
        colltionAmtCb = find(rootView, R.id.colltionAmtCb);
    }

    private static <T extends View> T find(View rootView, int id) {
        // Searches only beneath rootView, not rootView itself, and yields null when the root is
        // not a ViewGroup. The ID's resource name then goes into the exception message.
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return view;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNoticeSettingBinding bind(@NonNull View rootView) {
        // Throws ClassCastException before any child lookup if the root is not a LinearLayout.
        return new ActivityNoticeSettingBinding((LinearLayout) rootView);
    }
}
