/*
 * Wraps the dialog_check_in_shift_select layout so callers reach its cancel and submit labels, its
 * close icon and its RecyclerView as typed fields. Either inflate overload builds the view tree
 * and hands its root to bind, or a caller passes an already inflated tree to bind directly. bind
 * resolves every child first and calls the private constructor only after all are found, so an
 * instance never holds a null view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class DialogCheckInShiftSelectBinding implements ViewBinding {
    /**
     * The layout's top view, returned by getRoot; bind casts the root it receives to LinearLayout,
     * so a root of any other class fails with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final ImageView close;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView submit;

    private DialogCheckInShiftSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
            @NonNull ImageView close, @NonNull RecyclerView recyclerView, @NonNull TextView submit) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.close = close;
        this.recyclerView = recyclerView;
        this.submit = submit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCheckInShiftSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCheckInShiftSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here: the parent only supplies layout params, and attaching
        // is done below so that bind gets the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.dialog_check_in_shift_select, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCheckInShiftSelectBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which names it in the exception.
        int id;
        // Lookups run in field order, and the first null breaks out while id still holds that
        // view's id; for example, with cancel present and close absent, id stays R.id.close and
        // the exception names close.
        missingId: {
            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.submit;
            TextView submit = ViewBindings.findChildViewById(rootView, id);
            if (submit == null) {
                break missingId;
            }

            return new DialogCheckInShiftSelectBinding((LinearLayout) rootView, cancel, close, recyclerView,
                    submit);
        }
        // Reached only through a break, so id is always the id of the first view that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
