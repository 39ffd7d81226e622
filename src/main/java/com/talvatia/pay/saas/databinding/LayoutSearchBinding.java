/*
 * Finds the search box and its clear button inside a layout that is already inflated, and keeps
 * them with the root in typed fields; if either view is absent, it fails at once.
 */
package com.talvatia.pay.saas.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * Binds the layout_search layout: the search box and its clear button.
 */
public final class LayoutSearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final EditText searchEt;
    @NonNull
    public final View searchDeleteIv;

    private LayoutSearchBinding(@NonNull LinearLayout rootView, @NonNull EditText searchEt, @NonNull View searchDeleteIv) {
        this.rootView = rootView;
        this.searchEt = searchEt;
        this.searchDeleteIv = searchDeleteIv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks the children up in order and stops at the first one missing. At that point id holds
     * that view's ID, so the exception names it: when searchEt is found but the clear button is
     * not, the message carries searchDeleteIv's resource name. The cast to LinearLayout expects
     * the view passed in to be the layout's root.
     */
    @NonNull
    public static LayoutSearchBinding bind(@NonNull View rootView) {
        int id = R.id.searchEt;
        EditText searchEt = ViewBindings.findChildViewById(rootView, id);
        if (searchEt != null) {
            id = R.id.searchDeleteIv;
            View searchDeleteIv = ViewBindings.findChildViewById(rootView, id);
            if (searchDeleteIv != null) {
                return new LayoutSearchBinding((LinearLayout) rootView, searchEt, searchDeleteIv);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
