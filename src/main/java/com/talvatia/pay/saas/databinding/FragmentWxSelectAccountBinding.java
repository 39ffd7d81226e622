/*
 * Builds the account selection screen's binding from a tree of fragment_wx_select_account, either
 * through inflate or from a caller-supplied root through bind. bind checks five IDs in nested
 * order. Only after all five are found does it wrap the included search view in its own
 * LayoutSearchBinding, so that nested binding is never created for a tree that would be rejected.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.NoDataView;
import com.talvatia.pay.saas.views.TitleBarLayout;

/**
 * Binds the fragment_wx_select_account layout: title bar, search box, the accounts bound to the
 * WeChat user with their shops, the empty view and "bind another account".
 */
public final class FragmentWxSelectAccountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TitleBarLayout titleBar;
    /**
     * A nested binding rather than a View; it is built by passing the included view to
     * LayoutSearchBinding.bind.
     */
    @NonNull
    public final LayoutSearchBinding inclueSearch;
    @NonNull
    public final ExpandableListView accountRw;
    @NonNull
    public final NoDataView noDataView;
    @NonNull
    public final TextView bindOtherAccountTv;

    private FragmentWxSelectAccountBinding(@NonNull LinearLayout rootView, @NonNull TitleBarLayout titleBar,
                                           @NonNull LayoutSearchBinding inclueSearch, @NonNull ExpandableListView accountRw,
                                           @NonNull NoDataView noDataView, @NonNull TextView bindOtherAccountTv) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.inclueSearch = inclueSearch;
        this.accountRw = accountRw;
        this.noDataView = noDataView;
        this.bindOtherAccountTv = bindOtherAccountTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWxSelectAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_* attributes are dropped, and passes the
        // root straight to bind.
        return bind(inflater.inflate(R.layout.fragment_wx_select_account, null, false));
    }

    @NonNull
    public static FragmentWxSelectAccountBinding bind(@NonNull View rootView) {
        // id tracks the ID being looked up. When any nested check fails, control falls through to
        // the code after the ifs with id still naming that view; for example, an absent accountRw
        // is reported as accountRw.
        int id = R.id.titleBar;
        TitleBarLayout titleBar = ViewBindings.findChildViewById(rootView, id);
        if (titleBar != null) {
            id = R.id.inclueSearch;
            // Found as a plain View because only the include's root is needed here; the typed
            // wrapper is built below.
            View inclueSearch = ViewBindings.findChildViewById(rootView, id);
            if (inclueSearch != null) {
                id = R.id.accountRw;
                ExpandableListView accountRw = ViewBindings.findChildViewById(rootView, id);
                if (accountRw != null) {
                    id = R.id.noDataView;
                    NoDataView noDataView = ViewBindings.findChildViewById(rootView, id);
                    if (noDataView != null) {
                        id = R.id.bindOtherAccountTv;
                        TextView bindOtherAccountTv = ViewBindings.findChildViewById(rootView, id);
                        if (bindOtherAccountTv != null) {
                            return new FragmentWxSelectAccountBinding((LinearLayout) rootView, titleBar,
                                    LayoutSearchBinding.bind(inclueSearch), accountRw, noDataView, bindOtherAccountTv);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
