/*
 * Holds typed references to the 27 child views of the od_item_error_order_layout layout, whose
 * root is a LinearLayout. The one-argument inflate delegates to the three-argument one, which
 * inflates the layout, optionally attaches it, and passes the root to bind. bind searches for each
 * child in the order the fields are declared, stops at the first absent one and throws a
 * NullPointerException naming its id. Only when all 27 are found does it call the private
 * constructor. So a binding either holds a full set of non-null views or is never created, and its
 * final fields stay tied to one inflated layout.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.ListViewForScrollView;

/**
 * Besides platform widgets, the binding exposes two lists typed as ListViewForScrollView from the
 * app's views package. bind looks these up the same way as the other views.
 */
public final class OdItemErrorOrderLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout bottomBtnLy;

    @NonNull
    public final ImageView callMealCodeIv;

    @NonNull
    public final Button changleRealAmtBtn;

    @NonNull
    public final TextView countProductTv;

    @NonNull
    public final TextView createTimeTv;

    @NonNull
    public final Button errorOrderRefundBtn;

    @NonNull
    public final TextView errorOrderTitleTv;

    @NonNull
    public final TextView finishTimeTv;

    @NonNull
    public final TextView guestsCountTv;

    @NonNull
    public final Button handleDishBtn;

    @NonNull
    public final TextView inTagTv;

    @NonNull
    public final TextView orderAmtTv;

    @NonNull
    public final TextView orderNoTv;

    @NonNull
    public final TextView orderStatusTv;

    @NonNull
    public final RelativeLayout orderTimeLayout;

    @NonNull
    public final TextView orderTypeTv;

    @NonNull
    public final LinearLayout payInfoLayout;

    @NonNull
    public final RelativeLayout payListLy;

    /**
     * The type is ListViewForScrollView rather than ListView, so the view under this id must be of
     * that class. A plain ListView with the same id would fail at the assignment in bind.
     */
    @NonNull
    public final ListViewForScrollView payListView;

    @NonNull
    public final TextView payStatusTv;

    @NonNull
    public final ListViewForScrollView productListView;

    @NonNull
    public final ImageView refreshBtn;

    @NonNull
    public final Button showPayListBtn;

    @NonNull
    public final Button showProductsBtn;

    @NonNull
    public final TextView termNameTv;

    @NonNull
    public final FrameLayout userMemoFy;

    @NonNull
    public final TextView userMemoTv;

    /**
     * Takes the root first and then the 27 children in field order. The argument list in bind must
     * stay in step with this order, because neighbouring parameters often share a type (runs of
     * TextView and Button), and a swap would still compile while binding the wrong widget.
     */
    private OdItemErrorOrderLayoutBinding(@NonNull LinearLayout rootView,
                                          @NonNull LinearLayout bottomBtnLy, @NonNull ImageView callMealCodeIv,
                                          @NonNull Button changleRealAmtBtn, @NonNull TextView countProductTv,
                                          @NonNull TextView createTimeTv, @NonNull Button errorOrderRefundBtn,
                                          @NonNull TextView errorOrderTitleTv, @NonNull TextView finishTimeTv,
                                          @NonNull TextView guestsCountTv, @NonNull Button handleDishBtn,
                                          @NonNull TextView inTagTv, @NonNull TextView orderAmtTv,
                                          @NonNull TextView orderNoTv, @NonNull TextView orderStatusTv,
                                          @NonNull RelativeLayout orderTimeLayout, @NonNull TextView orderTypeTv,
                                          @NonNull LinearLayout payInfoLayout, @NonNull RelativeLayout payListLy,
                                          @NonNull ListViewForScrollView payListView, @NonNull TextView payStatusTv,
                                          @NonNull ListViewForScrollView productListView,
                                          @NonNull ImageView refreshBtn, @NonNull Button showPayListBtn,
                                          @NonNull Button showProductsBtn, @NonNull TextView termNameTv,
                                          @NonNull FrameLayout userMemoFy, @NonNull TextView userMemoTv) {
        this.rootView = rootView;
        this.bottomBtnLy = bottomBtnLy;
        this.callMealCodeIv = callMealCodeIv;
        this.changleRealAmtBtn = changleRealAmtBtn;
        this.countProductTv = countProductTv;
        this.createTimeTv = createTimeTv;
        this.errorOrderRefundBtn = errorOrderRefundBtn;
        this.errorOrderTitleTv = errorOrderTitleTv;
        this.finishTimeTv = finishTimeTv;
        this.guestsCountTv = guestsCountTv;
        this.handleDishBtn = handleDishBtn;
        this.inTagTv = inTagTv;
        this.orderAmtTv = orderAmtTv;
        this.orderNoTv = orderNoTv;
        this.orderStatusTv = orderStatusTv;
        this.orderTimeLayout = orderTimeLayout;
        this.orderTypeTv = orderTypeTv;
        this.payInfoLayout = payInfoLayout;
        this.payListLy = payListLy;
        this.payListView = payListView;
        this.payStatusTv = payStatusTv;
        this.productListView = productListView;
        this.refreshBtn = refreshBtn;
        this.showPayListBtn = showPayListBtn;
        this.showProductsBtn = showProductsBtn;
        this.termNameTv = termNameTv;
        this.userMemoFy = userMemoFy;
        this.userMemoTv = userMemoTv;
    }

    /**
     * Narrows the return type so callers get the LinearLayout root without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OdItemErrorOrderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root's layout_* attributes have no
        // parent to resolve against and the caller adds the view to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OdItemErrorOrderLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. The parent, when given, is used only to build layout
        // parameters, and attaching is done by the explicit addView below.
        View root = inflater.inflate(R.layout.od_item_error_order_layout, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, which needs a non-null parent. Because the
            // view is added before bind, a missing child throws after the view is already in the
            // parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findChildViewById searches only the descendants of rootView, never rootView itself, so each
     * id must belong to a child somewhere below the root.
     */
    @NonNull
    public static OdItemErrorOrderLayoutBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that the first missing view can be reported by name.
        int id;
        missingId:
        {
            // Each id is assigned before its lookup, so when the break fires, id already names the
            // view that was not found. Assigning it after the lookup would report the previous
            // view instead.
            id = R.id.bottomBtnLy;
            LinearLayout bottomBtnLy = ViewBindings.findChildViewById(rootView, id);
            if (bottomBtnLy == null) {
                break missingId;
            }

            id = R.id.callMealCodeIv;
            ImageView callMealCodeIv = ViewBindings.findChildViewById(rootView, id);
            if (callMealCodeIv == null) {
                break missingId;
            }

            id = R.id.changleRealAmtBtn;
            Button changleRealAmtBtn = ViewBindings.findChildViewById(rootView, id);
            if (changleRealAmtBtn == null) {
                break missingId;
            }

            id = R.id.countProductTv;
            TextView countProductTv = ViewBindings.findChildViewById(rootView, id);
            if (countProductTv == null) {
                break missingId;
            }

            id = R.id.createTimeTv;
            TextView createTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (createTimeTv == null) {
                break missingId;
            }

            id = R.id.errorOrderRefundBtn;
            Button errorOrderRefundBtn = ViewBindings.findChildViewById(rootView, id);
            if (errorOrderRefundBtn == null) {
                break missingId;
            }

            id = R.id.errorOrderTitleTv;
            TextView errorOrderTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (errorOrderTitleTv == null) {
                break missingId;
            }

            id = R.id.finishTimeTv;
            TextView finishTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (finishTimeTv == null) {
                break missingId;
            }

            id = R.id.guestsCountTv;
            TextView guestsCountTv = ViewBindings.findChildViewById(rootView, id);
            if (guestsCountTv == null) {
                break missingId;
            }

            id = R.id.handleDishBtn;
            Button handleDishBtn = ViewBindings.findChildViewById(rootView, id);
            if (handleDishBtn == null) {
                break missingId;
            }

            id = R.id.inTagTv;
            TextView inTagTv = ViewBindings.findChildViewById(rootView, id);
            if (inTagTv == null) {
                break missingId;
            }

            id = R.id.orderAmtTv;
            TextView orderAmtTv = ViewBindings.findChildViewById(rootView, id);
            if (orderAmtTv == null) {
                break missingId;
            }

            id = R.id.orderNoTv;
            TextView orderNoTv = ViewBindings.findChildViewById(rootView, id);
            if (orderNoTv == null) {
                break missingId;
            }

            id = R.id.orderStatusTv;
            TextView orderStatusTv = ViewBindings.findChildViewById(rootView, id);
            if (orderStatusTv == null) {
                break missingId;
            }

            id = R.id.orderTimeLayout;
            RelativeLayout orderTimeLayout = ViewBindings.findChildViewById(rootView, id);
            if (orderTimeLayout == null) {
                break missingId;
            }

            id = R.id.orderTypeTv;
            TextView orderTypeTv = ViewBindings.findChildViewById(rootView, id);
            if (orderTypeTv == null) {
                break missingId;
            }

            id = R.id.payInfoLayout;
            LinearLayout payInfoLayout = ViewBindings.findChildViewById(rootView, id);
            if (payInfoLayout == null) {
                break missingId;
            }

            id = R.id.payListLy;
            RelativeLayout payListLy = ViewBindings.findChildViewById(rootView, id);
            if (payListLy == null) {
                break missingId;
            }

            id = R.id.payListView;
            // The search is by id only. The ListViewForScrollView type is enforced by the
            // assignment, so a view with this id but a different class raises ClassCastException
            // rather than reaching the break.
            ListViewForScrollView payListView = ViewBindings.findChildViewById(rootView, id);
            if (payListView == null) {
                break missingId;
            }

            id = R.id.payStatusTv;
            TextView payStatusTv = ViewBindings.findChildViewById(rootView, id);
            if (payStatusTv == null) {
                break missingId;
            }

            id = R.id.productListView;
            ListViewForScrollView productListView = ViewBindings.findChildViewById(rootView, id);
            if (productListView == null) {
                break missingId;
            }

            id = R.id.refreshBtn;
            ImageView refreshBtn = ViewBindings.findChildViewById(rootView, id);
            if (refreshBtn == null) {
                break missingId;
            }

            id = R.id.showPayListBtn;
            Button showPayListBtn = ViewBindings.findChildViewById(rootView, id);
            if (showPayListBtn == null) {
                break missingId;
            }

            id = R.id.showProductsBtn;
            Button showProductsBtn = ViewBindings.findChildViewById(rootView, id);
            if (showProductsBtn == null) {
                break missingId;
            }

            id = R.id.termNameTv;
            TextView termNameTv = ViewBindings.findChildViewById(rootView, id);
            if (termNameTv == null) {
                break missingId;
            }

            id = R.id.userMemoFy;
            FrameLayout userMemoFy = ViewBindings.findChildViewById(rootView, id);
            if (userMemoFy == null) {
                break missingId;
            }

            id = R.id.userMemoTv;
            TextView userMemoTv = ViewBindings.findChildViewById(rootView, id);
            if (userMemoTv == null) {
                break missingId;
            }

            // Reached only once all 27 lookups have found a view. The cast to LinearLayout is not
            // checked earlier, so a root of another type fails here after every search has run.
            return new OdItemErrorOrderLayoutBinding((LinearLayout) rootView, bottomBtnLy,
                    callMealCodeIv, changleRealAmtBtn, countProductTv, createTimeTv,
                    errorOrderRefundBtn, errorOrderTitleTv, finishTimeTv, guestsCountTv,
                    handleDishBtn, inTagTv, orderAmtTv, orderNoTv, orderStatusTv, orderTimeLayout,
                    orderTypeTv, payInfoLayout, payListLy, payListView, payStatusTv, productListView,
                    refreshBtn, showPayListBtn, showProductsBtn, termNameTv, userMemoFy, userMemoTv);
        }
        // id holds the value left by the failing lookup. For example, if userMemoFy is the only
        // missing view, the 25 lookups before it succeed, id becomes R.id.userMemoFy, and the
        // message ends with package:id/userMemoFy; userMemoTv is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        // The method throws rather than returning null, in line with the @NonNull contract on
        // bind. A missing view therefore surfaces when bind is called, not later as a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
