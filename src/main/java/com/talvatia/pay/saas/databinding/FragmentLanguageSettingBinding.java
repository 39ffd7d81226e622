/*
 * Turns an inflated language settings root into a binding by finding its two child views. It fails
 * with an exception if either one is missing.
 */
package com.talvatia.pay.saas.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * Binds the fragment_language_setting layout: the language list and the save button.
 */
public final class FragmentLanguageSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView languageRw;

    @NonNull
    public final TextView saveBtn;

    private FragmentLanguageSettingBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView languageRw,
                                           @NonNull TextView saveBtn) {
        this.rootView = rootView;
        this.languageRw = languageRw;
        this.saveBtn = saveBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLanguageSettingBinding bind(@NonNull View rootView) {
        // id always holds the last ID looked up, so when a lookup returns null the code after the
        // nested ifs reports that ID. For example, a present list with an absent button reports
        // saveBtn.
        int id = R.id.languageRw;
        RecyclerView languageRw = ViewBindings.findChildViewById(rootView, id);
        if (languageRw != null) {
            id = R.id.saveBtn;
            TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
            if (saveBtn != null) {
                // The root cast happens only after both lookups succeed. A root that is not a
                // LinearLayout but contains both views throws ClassCastException here.
                return new FragmentLanguageSettingBinding((LinearLayout) rootView, languageRw, saveBtn);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
