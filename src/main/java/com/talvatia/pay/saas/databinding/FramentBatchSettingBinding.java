/*
 * Resolves the batch settings screen's four views into public fields. Both inflate overloads build
 * the tree from frament_batch_setting and end in bind, which looks the views up in order and
 * throws on the first absent ID.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.TitleBarView;

/**
 * Holds the views of frament_batch_setting.
 */
public final class FramentBatchSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  /**
   * Looked up under R.id.include_title_bar_layout. The view carrying that ID must be a
   * TitleBarView, or the bind call fails with ClassCastException.
   */
  @NonNull
  public final TitleBarView includeTitleBarLayout;
  @NonNull
  public final Button nextBtn;
  @NonNull
  public final TextView selectMoreSettingTv;
  @NonNull
  public final RecyclerView settingRw;

  private FramentBatchSettingBinding(@NonNull LinearLayout rootView, @NonNull TitleBarView includeTitleBarLayout, @NonNull Button nextBtn, @NonNull TextView selectMoreSettingTv, @NonNull RecyclerView settingRw) {
    this.rootView = rootView;
    this.includeTitleBarLayout = includeTitleBarLayout;
    this.nextBtn = nextBtn;
    this.selectMoreSettingTv = selectMoreSettingTv;
    this.settingRw = settingRw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FramentBatchSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FramentBatchSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies LayoutParams; attaching is the separate addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.frament_batch_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FramentBatchSettingBinding bind(@NonNull View rootView) {
    // Arguments run left to right after the LinearLayout cast, so if both nextBtn and settingRw
    // are missing, the message reports nextBtn.
    return new FramentBatchSettingBinding((LinearLayout) rootView, find(rootView, R.id.include_title_bar_layout), find(rootView, R.id.nextBtn), find(rootView, R.id.selectMoreSettingTv), find(rootView, R.id.settingRw));
  }

  private static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
