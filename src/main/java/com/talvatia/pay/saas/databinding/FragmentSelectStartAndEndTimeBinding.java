/*
 * Binds the fragment_select_start_and_end_time layout: cancel and complete labels, start and end
 * time labels, a divider and an IntervalTimePicker, all under a ConstraintLayout root. inflate
 * builds the tree and hands its root to bind, which checks each child in a fixed order and throws,
 * naming the first one missing. Only a complete binding is ever returned.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.IntervalTimePicker;

public final class FragmentSelectStartAndEndTimeBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the root it receives to ConstraintLayout, so a root of
     * another class fails with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView cancelTv;

    @NonNull
    public final TextView completeTv;

    @NonNull
    public final TextView endTimeTv;

    @NonNull
    public final View line;

    @NonNull
    public final TextView startTimeTv;

    /**
     * Custom picker from com.talvatia.pay.saas.views; the binding only holds it and sets no time on
     * it.
     */
    @NonNull
    public final IntervalTimePicker timeTp;

    private FragmentSelectStartAndEndTimeBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView cancelTv, @NonNull TextView completeTv, @NonNull TextView endTimeTv,
            @NonNull View line, @NonNull TextView startTimeTv, @NonNull IntervalTimePicker timeTp) {
        this.rootView = rootView;
        this.cancelTv = cancelTv;
        this.completeTv = completeTv;
        this.endTimeTv = endTimeTv;
        this.line = line;
        this.startTimeTv = startTimeTv;
        this.timeTp = timeTp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSelectStartAndEndTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSelectStartAndEndTimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the ConstraintLayout root, not the parent, is what bind
        // receives.
        View root = inflater.inflate(R.layout.fragment_select_start_and_end_time, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSelectStartAndEndTimeBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which names it in the exception.
        int id;
        // Every lookup writes its id first, so a break leaves the missing view's id in id; with
        // only startTimeTv absent, the message names startTimeTv.
        missingId: {
            id = R.id.cancelTv;
            TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
            if (cancelTv == null) {
                break missingId;
            }

            id = R.id.completeTv;
            TextView completeTv = ViewBindings.findChildViewById(rootView, id);
            if (completeTv == null) {
                break missingId;
            }

            id = R.id.endTimeTv;
            TextView endTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (endTimeTv == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.startTimeTv;
            TextView startTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (startTimeTv == null) {
                break missingId;
            }

            id = R.id.timeTp;
            IntervalTimePicker timeTp = ViewBindings.findChildViewById(rootView, id);
            if (timeTp == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed, so every field of the new binding is
            // non-null.
            return new FragmentSelectStartAndEndTimeBinding((ConstraintLayout) rootView, cancelTv,
                    completeTv, endTimeTv, line, startTimeTv, timeTp);
        }
        // getResourceName converts the int id into its package:type/name form for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
