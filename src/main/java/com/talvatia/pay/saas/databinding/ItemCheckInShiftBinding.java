/*
 * Wraps the check-in shift item layout in a typed holder whose final fields point at its date
 * header, text views, shift card and status icon. Both inflate overloads end in bind, which looks
 * up every required child and fails fast if one is absent, so every holder that exists has all its
 * fields set. The root must be a LinearLayout because bind casts it.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * 签到班次 Item
 */
public final class ItemCheckInShiftBinding implements ViewBinding {
    /**
     * Top of the layout tree; getRoot is the only way callers reach it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout dateHeader;

    @NonNull
    public final TextView dateTv;

    @NonNull
    public final TextView nameTv;

    @NonNull
    public final LinearLayout shiftCard;

    @NonNull
    public final ImageView statusIv;

    @NonNull
    public final TextView timeTv;

    @NonNull
    public final TextView weekdayTv;

    /**
     * Private so that instances come only from bind, after every argument has been found in the
     * view tree.
     */
    private ItemCheckInShiftBinding(
        @NonNull LinearLayout rootView,
        @NonNull LinearLayout dateHeader,
        @NonNull TextView dateTv,
        @NonNull TextView nameTv,
        @NonNull LinearLayout shiftCard,
        @NonNull ImageView statusIv,
        @NonNull TextView timeTv,
        @NonNull TextView weekdayTv
    ) {
        this.rootView = rootView;
        this.dateHeader = dateHeader;
        this.dateTv = dateTv;
        this.nameTv = nameTv;
        this.shiftCard = shiftCard;
        this.statusIv = statusIv;
        this.timeTv = timeTv;
        this.weekdayTv = weekdayTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCheckInShiftBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCheckInShiftBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Always inflates with attachToRoot false, so the returned view is the layout root and not
        // the parent; parent still supplies layout params. When attachToParent is true, parent
        // must be non-null or addView throws.
        View root = inflater.inflate(R.layout.item_check_in_shift, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCheckInShiftBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its ID into id before searching, so a break leaves id naming the
        // missing view. For example, if dateHeader and dateTv are found but nameTv is absent, the
        // error names nameTv and the later lookups never run.
        missingId:
        {
            id = R.id.dateHeader;
            LinearLayout dateHeader = ViewBindings.findChildViewById(rootView, id);
            if (dateHeader == null) {
                break missingId;
            }

            id = R.id.dateTv;
            TextView dateTv = ViewBindings.findChildViewById(rootView, id);
            if (dateTv == null) {
                break missingId;
            }

            id = R.id.nameTv;
            TextView nameTv = ViewBindings.findChildViewById(rootView, id);
            if (nameTv == null) {
                break missingId;
            }

            id = R.id.shiftCard;
            LinearLayout shiftCard = ViewBindings.findChildViewById(rootView, id);
            if (shiftCard == null) {
                break missingId;
            }

            id = R.id.statusIv;
            ImageView statusIv = ViewBindings.findChildViewById(rootView, id);
            if (statusIv == null) {
                break missingId;
            }

            id = R.id.timeTv;
            TextView timeTv = ViewBindings.findChildViewById(rootView, id);
            if (timeTv == null) {
                break missingId;
            }

            id = R.id.weekdayTv;
            TextView weekdayTv = ViewBindings.findChildViewById(rootView, id);
            if (weekdayTv == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new ItemCheckInShiftBinding((LinearLayout) rootView, dateHeader, dateTv, nameTv,
                shiftCard, statusIv, timeTv, weekdayTv);
        }
        // Reached only through a break; turns the recorded ID into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
