package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class DialogPayCouponGoodBinding implements ViewBinding {
    /**
     * Private root, exposed only through getRoot; it is the same object bind received, cast to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox allSelectCb;

    @NonNull
    public final ImageButton barcodeBtn;

    @NonNull
    public final Button cancelBtn;

    @NonNull
    public final Button cfCancelBtn;

    @NonNull
    public final Button cfSubmitBtn;

    @NonNull
    public final TextView codeEt;

    /**
     * confirmCodeLayout and inputCodeLayout are only held here; nothing in the binding changes
     * their visibility or content.
     */
    @NonNull
    public final LinearLayout confirmCodeLayout;

    @NonNull
    public final CheckBox couponDoneCb;

    @NonNull
    public final TextView couponPriceTv;

    @NonNull
    public final CheckBox couponWaitMakeCb;

    @NonNull
    public final LinearLayout inputCodeLayout;

    @NonNull
    public final TextView maxCountTv;

    @NonNull
    public final TextView nameTv;

    @NonNull
    public final ImageView payIv;

    /**
     * The binding sets no adapter, so this ListView shows no rows until a caller assigns one.
     */
    @NonNull
    public final ListView productListView;

    @NonNull
    public final TextView remarkTv;

    @NonNull
    public final TextView supTv;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final Button verifyBtn;

    /**
     * Private, so only bind creates instances, and every argument has already been checked for
     * null; it stores references and changes no view.
     */
    private DialogPayCouponGoodBinding(@NonNull LinearLayout rootView, @NonNull CheckBox allSelectCb,
            @NonNull ImageButton barcodeBtn, @NonNull Button cancelBtn, @NonNull Button cfCancelBtn,
            @NonNull Button cfSubmitBtn, @NonNull TextView codeEt, @NonNull LinearLayout confirmCodeLayout,
            @NonNull CheckBox couponDoneCb, @NonNull TextView couponPriceTv, @NonNull CheckBox couponWaitMakeCb,
            @NonNull LinearLayout inputCodeLayout, @NonNull TextView maxCountTv, @NonNull TextView nameTv,
            @NonNull ImageView payIv, @NonNull ListView productListView, @NonNull TextView remarkTv,
            @NonNull TextView supTv, @NonNull TextView titleTv, @NonNull Button verifyBtn) {
        this.rootView = rootView;
        this.allSelectCb = allSelectCb;
        this.barcodeBtn = barcodeBtn;
        this.cancelBtn = cancelBtn;
        this.cfCancelBtn = cfCancelBtn;
        this.cfSubmitBtn = cfSubmitBtn;
        this.codeEt = codeEt;
        this.confirmCodeLayout = confirmCodeLayout;
        this.couponDoneCb = couponDoneCb;
        this.couponPriceTv = couponPriceTv;
        this.couponWaitMakeCb = couponWaitMakeCb;
        this.inputCodeLayout = inputCodeLayout;
        this.maxCountTv = maxCountTv;
        this.nameTv = nameTv;
        this.payIv = payIv;
        this.productListView = productListView;
        this.remarkTv = remarkTv;
        this.supTv = supTv;
        this.titleTv = titleTv;
        this.verifyBtn = verifyBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPayCouponGoodBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment: layout attributes on the root have no parent to build
        // params from, and the caller must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPayCouponGoodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the dialog root itself and never the
        // parent; the parent is used only for layout params.
        View root = inflater.inflate(R.layout.dialog_pay_coupon_good, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws before bind
        // runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPayCouponGoodBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which names it in the exception.
        int id;
        // Every lookup stores its id in id before searching; a null result breaks out of the
        // labelled block, skips the constructor call and leaves id pointing at the missing view.
        missingId: {
            // The order decides which id is reported when several views are missing: with both
            // allSelectCb and verifyBtn absent, only allSelectCb is named.
            id = R.id.allSelectCb;
            CheckBox allSelectCb = ViewBindings.findChildViewById(rootView, id);
            if (allSelectCb == null) {
                break missingId;
            }

            id = R.id.barcodeBtn;
            ImageButton barcodeBtn = ViewBindings.findChildViewById(rootView, id);
            if (barcodeBtn == null) {
                break missingId;
            }

            id = R.id.cancelBtn;
            Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.cfCancelBtn;
            Button cfCancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cfCancelBtn == null) {
                break missingId;
            }

            id = R.id.cfSubmitBtn;
            Button cfSubmitBtn = ViewBindings.findChildViewById(rootView, id);
            if (cfSubmitBtn == null) {
                break missingId;
            }

            id = R.id.codeEt;
            // The result is checked against the declared type: a view of an unrelated class under
            // this id fails with a ClassCastException at the assignment, not with the missing-view
            // exception.
            TextView codeEt = ViewBindings.findChildViewById(rootView, id);
            if (codeEt == null) {
                break missingId;
            }

            id = R.id.confirmCodeLayout;
            LinearLayout confirmCodeLayout = ViewBindings.findChildViewById(rootView, id);
            if (confirmCodeLayout == null) {
                break missingId;
            }

            id = R.id.couponDoneCb;
            CheckBox couponDoneCb = ViewBindings.findChildViewById(rootView, id);
            if (couponDoneCb == null) {
                break missingId;
            }

            id = R.id.couponPriceTv;
            TextView couponPriceTv = ViewBindings.findChildViewById(rootView, id);
            if (couponPriceTv == null) {
                break missingId;
            }

            id = R.id.couponWaitMakeCb;
            CheckBox couponWaitMakeCb = ViewBindings.findChildViewById(rootView, id);
            if (couponWaitMakeCb == null) {
                break missingId;
            }

            id = R.id.inputCodeLayout;
            LinearLayout inputCodeLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputCodeLayout == null) {
                break missingId;
            }

            id = R.id.maxCountTv;
            TextView maxCountTv = ViewBindings.findChildViewById(rootView, id);
            if (maxCountTv == null) {
                break missingId;
            }

            id = R.id.nameTv;
            TextView nameTv = ViewBindings.findChildViewById(rootView, id);
            if (nameTv == null) {
                break missingId;
            }

            id = R.id.payIv;
            ImageView payIv = ViewBindings.findChildViewById(rootView, id);
            if (payIv == null) {
                break missingId;
            }

            id = R.id.productListView;
            ListView productListView = ViewBindings.findChildViewById(rootView, id);
            if (productListView == null) {
                break missingId;
            }

            id = R.id.remarkTv;
            TextView remarkTv = ViewBindings.findChildViewById(rootView, id);
            if (remarkTv == null) {
                break missingId;
            }

            id = R.id.supTv;
            TextView supTv = ViewBindings.findChildViewById(rootView, id);
            if (supTv == null) {
                break missingId;
            }

            id = R.id.titleTv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.verifyBtn;
            Button verifyBtn = ViewBindings.findChildViewById(rootView, id);
            if (verifyBtn == null) {
                break missingId;
            }

            // Constructor arguments must stay in the same order as the constructor's parameters;
            // several share the types TextView, Button or CheckBox, so a swap would still compile
            // and bind the wrong views.
            return new DialogPayCouponGoodBinding((LinearLayout) rootView, allSelectCb, barcodeBtn, cancelBtn,
                    cfCancelBtn, cfSubmitBtn, codeEt, confirmCodeLayout, couponDoneCb, couponPriceTv,
                    couponWaitMakeCb, inputCodeLayout, maxCountTv, nameTv, payIv, productListView, remarkTv,
                    supTv, titleTv, verifyBtn);
        }
        // getResourceName turns the int id into its package:type/name form; for example, a missing
        // verifyBtn gives a message ending in id/verifyBtn.
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing here catches this exception; it reaches whoever called inflate or bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
