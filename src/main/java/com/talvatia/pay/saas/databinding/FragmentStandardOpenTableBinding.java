/*
 * Resolves the open-table form's views into public fields under a ScrollView root. Both inflate
 * overloads build the tree from fragment_standard_open_table and end in bind, which looks up each
 * ID in argument order and passes the results to the constructor. The first absent ID aborts
 * construction with an exception naming it.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talvatia.pay.saas.R;

/**
 * Holds the views of fragment_standard_open_table.
 */
public final class FragmentStandardOpenTableBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;
  @NonNull
  public final ImageView closeIv;
  @NonNull
  public final TextView inputGuestCountTv;
  @NonNull
  public final TextView inputOpenCashierTv;
  @NonNull
  public final TextView inputRemarkTv;
  @NonNull
  public final TextView inputTimeTv;
  /**
   * Both menuGw and standardRw are RecyclerViews; the view found under each ID must be a
   * RecyclerView or one of its subclasses.
   */
  @NonNull
  public final RecyclerView menuGw;
  @NonNull
  public final Button openTableBtn;
  @NonNull
  public final RecyclerView standardRw;
  @NonNull
  public final TextView standardTv;
  @NonNull
  public final TextView timeTitleTv;

  private FragmentStandardOpenTableBinding(@NonNull ScrollView rootView, @NonNull ImageView closeIv, @NonNull TextView inputGuestCountTv, @NonNull TextView inputOpenCashierTv, @NonNull TextView inputRemarkTv, @NonNull TextView inputTimeTv, @NonNull RecyclerView menuGw, @NonNull Button openTableBtn, @NonNull RecyclerView standardRw, @NonNull TextView standardTv, @NonNull TextView timeTitleTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.inputGuestCountTv = inputGuestCountTv;
    this.inputOpenCashierTv = inputOpenCashierTv;
    this.inputRemarkTv = inputRemarkTv;
    this.inputTimeTv = inputTimeTv;
    this.menuGw = menuGw;
    this.openTableBtn = openTableBtn;
    this.standardRw = standardRw;
    this.standardTv = standardTv;
    this.timeTitleTv = timeTitleTv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStandardOpenTableBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStandardOpenTableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies LayoutParams for the ScrollView root; addView below attaches it. That
    // call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_standard_open_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStandardOpenTableBinding bind(@NonNull View rootView) {
    // The ScrollView cast is evaluated before any lookup, and then the finds run left to right.
    // The first missing ID in this list is therefore the one reported.
    return new FragmentStandardOpenTableBinding((ScrollView) rootView, find(rootView, R.id.closeIv), find(rootView, R.id.inputGuestCountTv), find(rootView, R.id.inputOpenCashierTv), find(rootView, R.id.inputRemarkTv), find(rootView, R.id.inputTimeTv), find(rootView, R.id.menuGw), find(rootView, R.id.openTableBtn), find(rootView, R.id.standardRw), find(rootView, R.id.standardTv), find(rootView, R.id.timeTitleTv));
  }

  /**
   * findViewById includes the root in its search. The message gives the ID's full resource name.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
