/*
 * Binds four required children of a merged layout to typed fields. bind looks each one up under
 * the given view through the generic find helper, which throws when a view is absent.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talvatia.pay.saas.R;

/**
 * Holds the views of view_select_more_times (a merge layout: its views sit in the parent given).
 */
public final class ViewSelectMoreTimesBinding implements ViewBinding {
  @NonNull
  private final View rootView;
  @NonNull
  public final ImageView addEatInHintIv;
  @NonNull
  public final RecyclerView eatInRw;
  @NonNull
  public final CheckBox isOverDayCb;
  @NonNull
  public final TextView titleTv;

  private ViewSelectMoreTimesBinding(@NonNull View rootView, @NonNull ImageView addEatInHintIv, @NonNull RecyclerView eatInRw, @NonNull CheckBox isOverDayCb, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.addEatInHintIv = addEatInHintIv;
    this.eatInRw = eatInRw;
    this.isOverDayCb = isOverDayCb;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSelectMoreTimesBinding bind(@NonNull View rootView) {
    // Arguments are evaluated left to right, so the error reports the first missing view in the
    // order addEatInHintIv, eatInRw, isOverDayCb, titleTv.
    return new ViewSelectMoreTimesBinding(rootView, find(rootView, R.id.addEatInHintIv), find(rootView, R.id.eatInRw), find(rootView, R.id.isOverDayCb), find(rootView, R.id.titleTv));
  }

  /**
   * T is inferred at each call site from the constructor parameter. A view of another class under
   * one of these IDs therefore fails with a ClassCastException in bind, not with the missing-view
   * error.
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
