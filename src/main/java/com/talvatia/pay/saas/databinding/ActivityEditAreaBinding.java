/*
 * Resolves the area-editing screen's views into public fields. Both inflate overloads build the
 * tree from activity_edit_area and end in bind, which looks up each required ID in argument order
 * and hands the results to the constructor. Any absent ID stops construction with an exception
 * naming it.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.TitleBarView;

/**
 * Holds the views of activity_edit_area.
 */
public final class ActivityEditAreaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final EditText areaNameEt;
  @NonNull
  public final TextView bidianDishTv;
  @NonNull
  public final ImageView deleteIv;
  @NonNull
  public final LinearLayout deskBusiGroup;
  @NonNull
  public final TextView deskCountTv;
  @NonNull
  public final TextView groupTv;
  /**
   * The lookup for this field uses R.id.include_title_bar_layout, and the view found there must be
   * a TitleBarView.
   */
  @NonNull
  public final TitleBarView includeTitleBarLayout;
  @NonNull
  public final EditText minPayAmtEt;
  @NonNull
  public final TextView minPayAmtTitleTv;
  @NonNull
  public final Button saveBtn;
  @NonNull
  public final TextView shopNameTv;
  @NonNull
  public final TextView sortTv;
  @NonNull
  public final LinearLayout tableCountGroup;

  private ActivityEditAreaBinding(@NonNull LinearLayout rootView, @NonNull EditText areaNameEt, @NonNull TextView bidianDishTv, @NonNull ImageView deleteIv, @NonNull LinearLayout deskBusiGroup, @NonNull TextView deskCountTv, @NonNull TextView groupTv, @NonNull TitleBarView includeTitleBarLayout, @NonNull EditText minPayAmtEt, @NonNull TextView minPayAmtTitleTv, @NonNull Button saveBtn, @NonNull TextView shopNameTv, @NonNull TextView sortTv, @NonNull LinearLayout tableCountGroup) {
    this.rootView = rootView;
    this.areaNameEt = areaNameEt;
    this.bidianDishTv = bidianDishTv;
    this.deleteIv = deleteIv;
    this.deskBusiGroup = deskBusiGroup;
    this.deskCountTv = deskCountTv;
    this.groupTv = groupTv;
    this.includeTitleBarLayout = includeTitleBarLayout;
    this.minPayAmtEt = minPayAmtEt;
    this.minPayAmtTitleTv = minPayAmtTitleTv;
    this.saveBtn = saveBtn;
    this.shopNameTv = shopNameTv;
    this.sortTv = sortTv;
    this.tableCountGroup = tableCountGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is used only to generate the root's LayoutParams here. Attaching is done by the
    // explicit addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_edit_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditAreaBinding bind(@NonNull View rootView) {
    // Arguments are evaluated left to right, so the LinearLayout cast runs first. The exception
    // then names the earliest missing ID in this list; for example, groupTv is reported before
    // sortTv.
    return new ActivityEditAreaBinding((LinearLayout) rootView, find(rootView, R.id.areaNameEt), find(rootView, R.id.bidianDishTv), find(rootView, R.id.deleteIv), find(rootView, R.id.deskBusiGroup), find(rootView, R.id.deskCountTv), find(rootView, R.id.groupTv), find(rootView, R.id.include_title_bar_layout), find(rootView, R.id.minPayAmtEt), find(rootView, R.id.minPayAmtTitleTv), find(rootView, R.id.saveBtn), find(rootView, R.id.shopNameTv), find(rootView, R.id.sortTv), find(rootView, R.id.tableCountGroup));
  }

  /**
   * findViewById searches the root and all its descendants, so a null result means the ID is
   * absent from the tree. The message uses the full resource name from getResourceName.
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
