/*
 * Gives the checkout confirmation screen typed access to its views: inflate builds the view tree
 * from activity_confirm and hands its root to the private constructor, which resolves each public
 * field against that tree before the object is returned. A caller therefore gets either a binding
 * whose fields are all non-null or an exception. getRoot returns the same LinearLayout that the
 * lookups searched.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.OrderPayTypeListView;

/**
 * Binds the activity_confirm layout: the checkout's order, amounts, discounts, member, pay types
 * and buttons.
 */
public final class ActivityConfirmBinding implements ViewBinding {
    /**
     * Root of the inflated tree, and the view every constructor lookup searches beneath;
     * findViewById also checks the root itself.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView deskNameTv;
    @NonNull
    public final TextView seatNumTv;
    @NonNull
    public final TextView orderCreateTv;
    @NonNull
    public final TextView productNumTv;
    @NonNull
    public final TextView payAmtTv;
    @NonNull
    public final TextView noDisAmtTv;
    @NonNull
    public final TextView disountNameTv;
    @NonNull
    public final TextView selectDisBtnTv;
    @NonNull
    public final TextView manualDisAmtTv;
    @NonNull
    public final TextView memberDisNameTv;
    @NonNull
    public final TextView memberDisAmtTv;
    @NonNull
    public final TextView extPayTitleTv;
    @NonNull
    public final TextView extPayAmtTv;
    @NonNull
    public final TextView disAmtTv;
    @NonNull
    public final TextView realPayAmtTv;
    @NonNull
    public final TextView selectMemberTv;
    @NonNull
    public final TextView selectMechanicModelBtnTv;
    @NonNull
    public final TextView fapiaoHint1Tv;
    @NonNull
    public final TextView fapiaoHintTv;
    @NonNull
    public final TextView cancePayTv;
    @NonNull
    public final TextView confirmPayTv;
    @NonNull
    public final ImageView backIv;
    @NonNull
    public final ImageView paybigIv;
    @NonNull
    public final ImageView memberImgIv;
    @NonNull
    public final LinearLayout selectMemberLl;
    @NonNull
    public final RelativeLayout manualDisRl;
    @NonNull
    public final RelativeLayout memberDisRl;
    @NonNull
    public final RelativeLayout extPayRl;
    @NonNull
    public final CheckBox fapiaoCb;
    @NonNull
    public final OrderPayTypeListView payTypeView;

    /**
     * Lookups run in field order, so if several IDs are absent the exception names the first one
     * in this sequence. For example, a layout lacking both seatNumTv and fapiaoCb reports
     * seatNumTv. A view of the wrong class fails with ClassCastException at the assignment rather
     * than with the missing-view message.
     */
    private ActivityConfirmBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        deskNameTv = find(rootView, R.id.deskNameTv);
        seatNumTv = find(rootView, R.id.seatNumTv);
        orderCreateTv = find(rootView, R.id.orderCreateTv);
        productNumTv = find(rootView, R.id.productNumTv);
        payAmtTv = find(rootView, R.id.payAmtTv);
        noDisAmtTv = find(rootView, R.id.noDisAmtTv);
        disountNameTv = find(rootView, R.id.disountNameTv);
        selectDisBtnTv = find(rootView, R.id.selectDisBtnTv);
        manualDisAmtTv = find(rootView, R.id.manualDisAmtTv);
        memberDisNameTv = find(rootView, R.id.memberDisNameTv);
        memberDisAmtTv = find(rootView, R.id.memberDisAmtTv);
        extPayTitleTv = find(rootView, R.id.extPayTitleTv);
        extPayAmtTv = find(rootView, R.id.extPayAmtTv);
        disAmtTv = find(rootView, R.id.disAmtTv);
        realPayAmtTv = find(rootView, R.id.realPayAmtTv);
        selectMemberTv = find(rootView, R.id.selectMemberTv);
        selectMechanicModelBtnTv = find(rootView, R.id.selectMechanicModelBtnTv);
        fapiaoHint1Tv = find(rootView, R.id.fapiaoHint1Tv);
        fapiaoHintTv = find(rootView, R.id.fapiaoHintTv);
        cancePayTv = find(rootView, R.id.cancePayTv);
        confirmPayTv = find(rootView, R.id.confirmPayTv);
        backIv = find(rootView, R.id.backIv);
        paybigIv = find(rootView, R.id.paybigIv);
        memberImgIv = find(rootView, R.id.memberImgIv);
        selectMemberLl = find(rootView, R.id.selectMemberLl);
        manualDisRl = find(rootView, R.id.manualDisRl);
        memberDisRl = find(rootView, R.id.memberDisRl);
        extPayRl = find(rootView, R.id.extPayRl);
        fapiaoCb = find(rootView, R.id.fapiaoCb);
        payTypeView = find(rootView, R.id.payTypeView);
    }

    /**
     * The type T is inferred from the assignment target, and because generics are erased the
     * actual cast happens at the caller, not inside this method. A null result means the ID does
     * not occur anywhere in the tree. The NullPointerException message carries the ID's full
     * resource name in package:id/name form.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent there is nothing to build LayoutParams from, so the root's layout_*
        // attributes are dropped. The cast assumes the root element of activity_confirm is a
        // LinearLayout and throws ClassCastException otherwise.
        return new ActivityConfirmBinding((LinearLayout) inflater.inflate(R.layout.activity_confirm, null, false));
    }
}
