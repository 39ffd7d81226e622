/*
 * View binding for a layout whose root view is itself the ProgressBar, so the root and
 * contentLoading are the same view. inflate creates the view without attaching it, adds it to
 * parent if asked, then passes it to bind.
 */
package com.talvatia.pay.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvatia.pay.ui.R;

/**
 * Binding for layout_content_loading_view: a loading spinner.
 */
public final class LayoutContentLoadingViewBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;
  @NonNull
  public final ProgressBar contentLoading;

  private LayoutContentLoadingViewBinding(@NonNull ProgressBar rootView, @NonNull ProgressBar contentLoading) {
    this.rootView = rootView;
    this.contentLoading = contentLoading;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then adding the view by hand means the inflated view itself
    // is what gets returned. If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.layout_content_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContentLoadingViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // This cast throws a ClassCastException if the layout's root is not a ProgressBar.
    ProgressBar contentLoading = (ProgressBar) rootView;
    return new LayoutContentLoadingViewBinding(contentLoading, contentLoading);
  }
}
