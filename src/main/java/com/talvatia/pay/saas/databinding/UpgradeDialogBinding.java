/*
 * Finds the upgrade dialog's four text views under a given root and keeps them in typed fields; if
 * one is absent, it fails with that view's resource name.
 */
package com.talvatia.pay.saas.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * Binds the upgrade_dialog layout: the version title, the release notes and the two buttons.
 */
public final class UpgradeDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView versionTitleTv;
    @NonNull
    public final TextView contentTv;
    @NonNull
    public final TextView cancelTv;
    @NonNull
    public final TextView confirmTv;

    private UpgradeDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView versionTitleTv,
                                 @NonNull TextView contentTv, @NonNull TextView cancelTv, @NonNull TextView confirmTv) {
        this.rootView = rootView;
        this.versionTitleTv = versionTitleTv;
        this.contentTv = contentTv;
        this.cancelTv = cancelTv;
        this.confirmTv = confirmTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UpgradeDialogBinding bind(@NonNull View rootView) {
        // The order of ids decides which slot each view lands in: views[0] is the title, views[1]
        // the notes, views[2] cancel and views[3] confirm, matching the constructor's arguments.
        // Reordering one without the other swaps the fields.
        int[] ids = {R.id.versionTitleTv, R.id.contentTv, R.id.cancelTv, R.id.confirmTv};
        TextView[] views = new TextView[ids.length];
        // Lookups stop at the first missing ID, so the later views are never searched once one
        // lookup fails.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        return new UpgradeDialogBinding((LinearLayout) rootView, views[0], views[1], views[2], views[3]);
    }
}
