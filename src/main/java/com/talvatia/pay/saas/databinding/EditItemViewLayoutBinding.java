/*
 * Binds the edit_item_view_layout tree, a row made of a Switch, an icon, several text labels, a
 * divider and a content container. Its root is held as a plain View, so bind accepts a root of any
 * class without a cast. inflate builds the tree and passes its root to bind, which looks up nine
 * children and builds the binding only once all of them are present.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class EditItemViewLayoutBinding implements ViewBinding {
    /**
     * Held as View, so getRoot returns exactly what bind received, with no cast and no type check.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final Switch checkbox;

    @NonNull
    public final TextView content;

    /**
     * Typed View, so whatever view class carries this id is accepted.
     */
    @NonNull
    public final View contentLL;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final View line;

    /**
     * Not a separate child: bind passes the root here, so ll and getRoot() are the same object.
     */
    @NonNull
    public final View ll;

    @NonNull
    public final TextView testTv;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView title2Tv;

    @NonNull
    public final TextView unbindTv;

    /**
     * Private, so only bind creates instances; it assigns references only and changes no view
     * state.
     */
    private EditItemViewLayoutBinding(@NonNull View rootView, @NonNull Switch checkbox, @NonNull TextView content,
            @NonNull View contentLL, @NonNull ImageView icon, @NonNull View line, @NonNull View ll,
            @NonNull TextView testTv, @NonNull TextView title, @NonNull TextView title2Tv,
            @NonNull TextView unbindTv) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.content = content;
        this.contentLL = contentLL;
        this.icon = icon;
        this.line = line;
        this.ll = ll;
        this.testTv = testTv;
        this.title = title;
        this.title2Tv = title2Tv;
        this.unbindTv = unbindTv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static EditItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditItemViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the item root rather than the parent;
        // any attaching is done by the addView below.
        View root = inflater.inflate(R.layout.edit_item_view_layout, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditItemViewLayoutBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which names it in the exception.
        int id;
        // Each id is stored before its lookup, so a break leaves id on the first view not found;
        // for example, with checkbox present and content absent, the message names content.
        missingId: {
            id = R.id.checkbox;
            // checkbox is declared as Switch, so a view of an unrelated class under this id fails
            // with a ClassCastException at this assignment instead of reaching the missing-view
            // exception.
            Switch checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.contentLL;
            View contentLL = ViewBindings.findChildViewById(rootView, id);
            if (contentLL == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.testTv;
            TextView testTv = ViewBindings.findChildViewById(rootView, id);
            if (testTv == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.title2Tv;
            TextView title2Tv = ViewBindings.findChildViewById(rootView, id);
            if (title2Tv == null) {
                break missingId;
            }

            id = R.id.unbindTv;
            TextView unbindTv = ViewBindings.findChildViewById(rootView, id);
            if (unbindTv == null) {
                break missingId;
            }

            // rootView is passed twice, as the root and as ll, so changing ll's padding or
            // visibility changes the whole item.
            return new EditItemViewLayoutBinding(rootView, checkbox, content, contentLL, icon, line, rootView,
                    testTv, title, title2Tv, unbindTv);
        }
        // Reached only through a break; getResourceName gives the package:type/name form of the
        // missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
