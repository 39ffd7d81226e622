/*
 * Binds the fragment_account_set layout: logout and sync labels, an address label, a license block
 * made of a container, a title, a content label and a divider, and six EditItemView rows. inflate
 * builds the tree without attaching it through the inflater, attaches it afterwards only on
 * request, and then calls bind. bind finds fourteen children in a fixed order and creates the
 * binding only when all exist; the first one missing ends the search and is named in a
 * NullPointerException.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.EditItemView;

public final class FragmentAccountSetBinding implements ViewBinding {
    /**
     * Private root returned by getRoot; bind casts the root it receives to LinearLayout, so a root
     * of another class fails with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView accountSetBtnLogoutBtn;

    @NonNull
    public final TextView accountSetBtnSyncBtn;

    @NonNull
    public final TextView addressTv;

    /**
     * The six EditItemView fields are custom views from com.talvatia.pay.saas.views; the binding
     * configures none of them and only holds the references.
     */
    @NonNull
    public final EditItemView cashierNameEditItemView;

    @NonNull
    public final TextView licenseContentTv;

    /**
     * Typed View, so any view class under this id is accepted.
     */
    @NonNull
    public final View licenseLine;

    @NonNull
    public final LinearLayout licenseLl;

    @NonNull
    public final TextView licenseTitleTv;

    @NonNull
    public final EditItemView openHouseEditItemView;

    @NonNull
    public final EditItemView padAppSnEditItemView;

    @NonNull
    public final EditItemView shopNameEditItemView;

    @NonNull
    public final EditItemView snEditItemView;

    @NonNull
    public final EditItemView takeOutOpenTimeEditItemView;

    @NonNull
    public final EditItemView termNameEditItemView;

    /**
     * Private, so instances come only from bind, after every argument has been found non-null; it
     * performs plain assignments and nothing else.
     */
    private FragmentAccountSetBinding(@NonNull LinearLayout rootView,
            @NonNull TextView accountSetBtnLogoutBtn, @NonNull TextView accountSetBtnSyncBtn,
            @NonNull TextView addressTv, @NonNull EditItemView cashierNameEditItemView,
            @NonNull TextView licenseContentTv, @NonNull View licenseLine, @NonNull LinearLayout licenseLl,
            @NonNull TextView licenseTitleTv, @NonNull EditItemView openHouseEditItemView,
            @NonNull EditItemView padAppSnEditItemView, @NonNull EditItemView shopNameEditItemView,
            @NonNull EditItemView snEditItemView, @NonNull EditItemView takeOutOpenTimeEditItemView,
            @NonNull EditItemView termNameEditItemView) {
        this.rootView = rootView;
        this.accountSetBtnLogoutBtn = accountSetBtnLogoutBtn;
        this.accountSetBtnSyncBtn = accountSetBtnSyncBtn;
        this.addressTv = addressTv;
        this.cashierNameEditItemView = cashierNameEditItemView;
        this.licenseContentTv = licenseContentTv;
        this.licenseLine = licenseLine;
        this.licenseLl = licenseLl;
        this.licenseTitleTv = licenseTitleTv;
        this.openHouseEditItemView = openHouseEditItemView;
        this.padAppSnEditItemView = padAppSnEditItemView;
        this.shopNameEditItemView = shopNameEditItemView;
        this.snEditItemView = snEditItemView;
        this.takeOutOpenTimeEditItemView = takeOutOpenTimeEditItemView;
        this.termNameEditItemView = termNameEditItemView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAccountSetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach; the caller is responsible for placing
        // getRoot() in a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAccountSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the returned view is the fragment root itself, which
        // bind requires; the parent only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_account_set, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAccountSetBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which names it in the exception.
        int id;
        // The labelled block exits by break on the first null lookup; id then still holds that
        // view's id, and the code after the block turns it into the error message.
        missingId: {
            id = R.id.accountSetBtnLogoutBtn;
            TextView accountSetBtnLogoutBtn = ViewBindings.findChildViewById(rootView, id);
            if (accountSetBtnLogoutBtn == null) {
                break missingId;
            }

            id = R.id.accountSetBtnSyncBtn;
            TextView accountSetBtnSyncBtn = ViewBindings.findChildViewById(rootView, id);
            if (accountSetBtnSyncBtn == null) {
                break missingId;
            }

            id = R.id.addressTv;
            TextView addressTv = ViewBindings.findChildViewById(rootView, id);
            if (addressTv == null) {
                break missingId;
            }

            id = R.id.cashierNameEditItemView;
            // The lookup's generic return is checked against EditItemView at this assignment; an
            // id that resolves to another view class throws a ClassCastException instead of the
            // missing-view exception.
            EditItemView cashierNameEditItemView = ViewBindings.findChildViewById(rootView, id);
            if (cashierNameEditItemView == null) {
                break missingId;
            }

            id = R.id.licenseContentTv;
            TextView licenseContentTv = ViewBindings.findChildViewById(rootView, id);
            if (licenseContentTv == null) {
                break missingId;
            }

            id = R.id.licenseLine;
            View licenseLine = ViewBindings.findChildViewById(rootView, id);
            if (licenseLine == null) {
                break missingId;
            }

            id = R.id.licenseLl;
            LinearLayout licenseLl = ViewBindings.findChildViewById(rootView, id);
            if (licenseLl == null) {
                break missingId;
            }

            id = R.id.licenseTitleTv;
            TextView licenseTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (licenseTitleTv == null) {
                break missingId;
            }

            id = R.id.openHouseEditItemView;
            EditItemView openHouseEditItemView = ViewBindings.findChildViewById(rootView, id);
            if (openHouseEditItemView == null) {
                break missingId;
            }

            id = R.id.padAppSnEditItemView;
            EditItemView padAppSnEditItemView = ViewBindings.findChildViewById(rootView, id);
            if (padAppSnEditItemView == null) {
                break missingId;
            }

            id = R.id.shopNameEditItemView;
            EditItemView shopNameEditItemView = ViewBindings.findChildViewById(rootView, id);
            if (shopNameEditItemView == null) {
                break missingId;
            }

            id = R.id.snEditItemView;
            EditItemView snEditItemView = ViewBindings.findChildViewById(rootView, id);
            if (snEditItemView == null) {
                break missingId;
            }

            id = R.id.takeOutOpenTimeEditItemView;
            EditItemView takeOutOpenTimeEditItemView = ViewBindings.findChildViewById(rootView, id);
            if (takeOutOpenTimeEditItemView == null) {
                break missingId;
            }

            id = R.id.termNameEditItemView;
            EditItemView termNameEditItemView = ViewBindings.findChildViewById(rootView, id);
            if (termNameEditItemView == null) {
                break missingId;
            }

            // The arguments follow the constructor's parameter order; several share the TextView
            // or EditItemView type, so swapping two of them would compile but bind the wrong
            // views.
            return new FragmentAccountSetBinding((LinearLayout) rootView, accountSetBtnLogoutBtn,
                    accountSetBtnSyncBtn, addressTv, cashierNameEditItemView, licenseContentTv, licenseLine,
                    licenseLl, licenseTitleTv, openHouseEditItemView, padAppSnEditItemView,
                    shopNameEditItemView, snEditItemView, takeOutOpenTimeEditItemView, termNameEditItemView);
        }
        // For example, a layout without termNameEditItemView passes all earlier checks and fails
        // here with a message naming id/termNameEditItemView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
