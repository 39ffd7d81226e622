/*
 * Holds typed references to the views of the item_small_spec layout, whose root is a
 * RelativeLayout. Both inflate overloads lead into bind, which looks up 13 child views by id in
 * the order the fields are declared and passes them to the private constructor, so bind is the
 * only way to get an instance. If a lookup returns null, bind stops at that view and throws a
 * NullPointerException naming its resource id, and the views after it are not searched. Every view
 * field is final and set once, so callers read them directly instead of calling findViewById
 * again.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * Each instance wraps one inflated layout. Holding the binding keeps every bound view reachable
 * for as long as the binding itself is referenced.
 */
public final class ItemSmallSpecBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivDetlete;

    @NonNull
    public final TextView moreSettingTv;

    @NonNull
    public final TextView productCountTv;

    @NonNull
    public final TextView productTv;

    @NonNull
    public final RelativeLayout sellStatusRl;

    @NonNull
    public final EditText smallSpecNameEt;

    @NonNull
    public final TextView smallSpecNameTv;

    @NonNull
    public final EditText smallSpecPriceEt;

    @NonNull
    public final TextView smallSpecPriceTv;

    @NonNull
    public final LinearLayout specNameLl;

    @NonNull
    public final ImageView specSelectIv;

    @NonNull
    public final TextView stateTitleTv;

    @NonNull
    public final TextView stateTv;

    /**
     * The constructor is private, so fields are assigned only from bind after every lookup has
     * succeeded. No field can be null even though the constructor does not check its arguments.
     */
    private ItemSmallSpecBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDetlete,
                                 @NonNull TextView moreSettingTv, @NonNull TextView productCountTv,
                                 @NonNull TextView productTv, @NonNull RelativeLayout sellStatusRl,
                                 @NonNull EditText smallSpecNameEt, @NonNull TextView smallSpecNameTv,
                                 @NonNull EditText smallSpecPriceEt, @NonNull TextView smallSpecPriceTv,
                                 @NonNull LinearLayout specNameLl, @NonNull ImageView specSelectIv,
                                 @NonNull TextView stateTitleTv, @NonNull TextView stateTv) {
        this.rootView = rootView;
        this.ivDetlete = ivDetlete;
        this.moreSettingTv = moreSettingTv;
        this.productCountTv = productCountTv;
        this.productTv = productTv;
        this.sellStatusRl = sellStatusRl;
        this.smallSpecNameEt = smallSpecNameEt;
        this.smallSpecNameTv = smallSpecNameTv;
        this.smallSpecPriceEt = smallSpecPriceEt;
        this.smallSpecPriceTv = smallSpecPriceTv;
        this.specNameLl = specNameLl;
        this.specSelectIv = specSelectIv;
        this.stateTitleTv = stateTitleTv;
        this.stateTv = stateTv;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSmallSpecBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach flag. The layout's own root layout_* attributes then get
        // no parent to resolve against, and the caller must add the returned root to a hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSmallSpecBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. Passing parent still lets the inflater build layout
        // parameters of the parent's type from the root's attributes, while attaching is done
        // separately below.
        View root = inflater.inflate(R.layout.item_small_spec, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, which needs a non-null parent. The view is
            // added before bind runs, so if a child is missing, the exception is thrown after the
            // view is already attached.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * ViewBindings.findChildViewById searches the children of rootView and their descendants, not
     * rootView itself, so the root's own id is never matched.
     */
    @NonNull
    public static ItemSmallSpecBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that the first missing view can be reported by name.
        int id;
        missingId:
        {
            // Each lookup is typed by its local variable. A view that exists under this id but is
            // a different widget class therefore fails with a ClassCastException, not the
            // missing-view message.
            id = R.id.iv_detlete;
            ImageView ivDetlete = ViewBindings.findChildViewById(rootView, id);
            if (ivDetlete == null) {
                break missingId;
            }

            id = R.id.moreSettingTv;
            TextView moreSettingTv = ViewBindings.findChildViewById(rootView, id);
            if (moreSettingTv == null) {
                break missingId;
            }

            id = R.id.productCountTv;
            TextView productCountTv = ViewBindings.findChildViewById(rootView, id);
            if (productCountTv == null) {
                break missingId;
            }

            id = R.id.productTv;
            TextView productTv = ViewBindings.findChildViewById(rootView, id);
            if (productTv == null) {
                break missingId;
            }

            id = R.id.sellStatusRl;
            RelativeLayout sellStatusRl = ViewBindings.findChildViewById(rootView, id);
            if (sellStatusRl == null) {
                break missingId;
            }

            id = R.id.small_spec_name_et;
            EditText smallSpecNameEt = ViewBindings.findChildViewById(rootView, id);
            if (smallSpecNameEt == null) {
                break missingId;
            }

            id = R.id.small_spec_name_tv;
            TextView smallSpecNameTv = ViewBindings.findChildViewById(rootView, id);
            if (smallSpecNameTv == null) {
                break missingId;
            }

            id = R.id.small_spec_price_et;
            EditText smallSpecPriceEt = ViewBindings.findChildViewById(rootView, id);
            if (smallSpecPriceEt == null) {
                break missingId;
            }

            id = R.id.small_spec_price_tv;
            TextView smallSpecPriceTv = ViewBindings.findChildViewById(rootView, id);
            if (smallSpecPriceTv == null) {
                break missingId;
            }

            id = R.id.specNameLl;
            LinearLayout specNameLl = ViewBindings.findChildViewById(rootView, id);
            if (specNameLl == null) {
                break missingId;
            }

            id = R.id.specSelectIv;
            ImageView specSelectIv = ViewBindings.findChildViewById(rootView, id);
            if (specSelectIv == null) {
                break missingId;
            }

            id = R.id.stateTitleTv;
            TextView stateTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (stateTitleTv == null) {
                break missingId;
            }

            id = R.id.stateTv;
            TextView stateTv = ViewBindings.findChildViewById(rootView, id);
            if (stateTv == null) {
                break missingId;
            }

            // The cast assumes the view passed in is a RelativeLayout. A root of another type
            // fails here only after all 13 lookups have succeeded.
            return new ItemSmallSpecBinding((RelativeLayout) rootView, ivDetlete, moreSettingTv,
                    productCountTv, productTv, sellStatusRl, smallSpecNameEt, smallSpecNameTv,
                    smallSpecPriceEt, smallSpecPriceTv, specNameLl, specSelectIv, stateTitleTv,
                    stateTv);
        }
        // This line is reached only through a break, so id holds the first id whose lookup failed.
        // For example, if only productTv is missing, the three lookups before it succeed, and the
        // message ends with package:id/productTv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
