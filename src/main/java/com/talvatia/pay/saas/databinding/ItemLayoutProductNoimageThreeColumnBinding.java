/*
 * Wraps the three-column product item layout without an image in a typed holder for its name,
 * price, member price, count, stock and out-of-stock views. Callers use an inflate overload or
 * pass an existing root to bind, and every route ends in bind. bind resolves all eleven children
 * in a fixed order and throws on the first one it cannot find, so a returned holder never has a
 * null field. The root must be a ConstraintLayout because bind casts it.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * 无图片三列项指定实现的[ViewBinding]。
 */
public final class ItemLayoutProductNoimageThreeColumnBinding implements ViewBinding {
    /**
     * Top of the layout tree, exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView countTv;

    @NonNull
    public final ImageView hyIv;

    /**
     * Typed as a plain View, so the layout may use any view class under this ID without breaking
     * the lookup.
     */
    @NonNull
    public final View itemCardBg;

    @NonNull
    public final TextView memberPriceTv;

    @NonNull
    public final TextView nameTv;

    @NonNull
    public final View noStockBg;

    /**
     * A ConstraintLayout Group is a helper that sets the visibility of the views it references
     * together. The view under this ID must be a Group, because bind assigns it to a Group
     * variable.
     */
    @NonNull
    public final Group noStockGroup;

    @NonNull
    public final ImageView noStockIv;

    @NonNull
    public final TextView orderedCount;

    @NonNull
    public final TextView priceTv;

    @NonNull
    public final TextView stockCountTv;

    /**
     * Private so that instances come only from bind, which has already checked every argument.
     */
    private ItemLayoutProductNoimageThreeColumnBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull TextView countTv,
        @NonNull ImageView hyIv,
        @NonNull View itemCardBg,
        @NonNull TextView memberPriceTv,
        @NonNull TextView nameTv,
        @NonNull View noStockBg,
        @NonNull Group noStockGroup,
        @NonNull ImageView noStockIv,
        @NonNull TextView orderedCount,
        @NonNull TextView priceTv,
        @NonNull TextView stockCountTv
    ) {
        this.rootView = rootView;
        this.countTv = countTv;
        this.hyIv = hyIv;
        this.itemCardBg = itemCardBg;
        this.memberPriceTv = memberPriceTv;
        this.nameTv = nameTv;
        this.noStockBg = noStockBg;
        this.noStockGroup = noStockGroup;
        this.noStockIv = noStockIv;
        this.orderedCount = orderedCount;
        this.priceTv = priceTv;
        this.stockCountTv = stockCountTv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLayoutProductNoimageThreeColumnBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is left unattached and gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLayoutProductNoimageThreeColumnBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflates with attachToRoot false so that root is the item's own ConstraintLayout; the
        // parent only supplies layout params. When attachToParent is true, parent must be non-null
        // or addView throws.
        View root = inflater.inflate(R.layout.item_layout_product_noimage_three_column, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLayoutProductNoimageThreeColumnBinding bind(@NonNull View rootView) {
        int id;
// Every step sets id before looking up its view, so the break carries out the ID of the first view
// that is missing. If countTv through nameTv resolve but noStockBg does not, id holds
// R.id.noStockBg and the later six lookups are skipped. The order of these steps decides which ID
// is reported when several are missing.
missingId: {
            id = R.id.countTv;
            TextView countTv = ViewBindings.findChildViewById(rootView, id);
            if (countTv == null) {
                break missingId;
            }

            id = R.id.hyIv;
            ImageView hyIv = ViewBindings.findChildViewById(rootView, id);
            if (hyIv == null) {
                break missingId;
            }

            id = R.id.itemCardBg;
            View itemCardBg = ViewBindings.findChildViewById(rootView, id);
            if (itemCardBg == null) {
                break missingId;
            }

            id = R.id.memberPriceTv;
            TextView memberPriceTv = ViewBindings.findChildViewById(rootView, id);
            if (memberPriceTv == null) {
                break missingId;
            }

            id = R.id.nameTv;
            TextView nameTv = ViewBindings.findChildViewById(rootView, id);
            if (nameTv == null) {
                break missingId;
            }

            id = R.id.noStockBg;
            View noStockBg = ViewBindings.findChildViewById(rootView, id);
            if (noStockBg == null) {
                break missingId;
            }

            id = R.id.noStockGroup;
            Group noStockGroup = ViewBindings.findChildViewById(rootView, id);
            if (noStockGroup == null) {
                break missingId;
            }

            id = R.id.noStockIv;
            ImageView noStockIv = ViewBindings.findChildViewById(rootView, id);
            if (noStockIv == null) {
                break missingId;
            }

            id = R.id.orderedCount;
            TextView orderedCount = ViewBindings.findChildViewById(rootView, id);
            if (orderedCount == null) {
                break missingId;
            }

            id = R.id.priceTv;
            TextView priceTv = ViewBindings.findChildViewById(rootView, id);
            if (priceTv == null) {
                break missingId;
            }

            id = R.id.stockCountTv;
            TextView stockCountTv = ViewBindings.findChildViewById(rootView, id);
            if (stockCountTv == null) {
                break missingId;
            }

            // Throws ClassCastException if the root view is not a ConstraintLayout, even when
            // every child was found.
            return new ItemLayoutProductNoimageThreeColumnBinding((ConstraintLayout) rootView,
                countTv, hyIv, itemCardBg, memberPriceTv, nameTv, noStockBg, noStockGroup,
                noStockIv, orderedCount, priceTv, stockCountTv);
        }
        // Runs only after a failed lookup. It turns the numeric ID into its resource name so the
        // exception says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
