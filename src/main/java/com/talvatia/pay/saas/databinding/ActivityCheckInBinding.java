/*
 * Binds the activity_check_in layout to typed, final view references, so callers use fields
 * instead of repeated findViewById calls. inflate creates the view tree and passes it to bind.
 * bind looks up each of the eleven required child views by ID and builds the binding only if all
 * of them exist; otherwise it throws a NullPointerException naming the first ID it could not find.
 * getRoot returns the LinearLayout root of that tree.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.TitleBarView;

public final class ActivityCheckInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLocationSettings;

  @NonNull
  public final TitleBarView includeTitleBarLayout;

  @NonNull
  public final ImageView ivCanCheckInStatus;

  @NonNull
  public final ImageView ivDownStatus;

  @NonNull
  public final ImageView ivUpStatus;

  @NonNull
  public final TextView layoutCheckIn;

  @NonNull
  public final TextView layoutCheckOut;

  @NonNull
  public final TextView tvCanCheckInStatus;

  @NonNull
  public final TextView tvDownStatus;

  @NonNull
  public final TextView tvShiftInfo;

  @NonNull
  public final TextView tvUpStatus;

  private ActivityCheckInBinding(@NonNull LinearLayout rootView, @NonNull Button btnLocationSettings,
      @NonNull TitleBarView includeTitleBarLayout, @NonNull ImageView ivCanCheckInStatus,
      @NonNull ImageView ivDownStatus, @NonNull ImageView ivUpStatus,
      @NonNull TextView layoutCheckIn, @NonNull TextView layoutCheckOut,
      @NonNull TextView tvCanCheckInStatus, @NonNull TextView tvDownStatus,
      @NonNull TextView tvShiftInfo, @NonNull TextView tvUpStatus) {
    this.rootView = rootView;
    this.btnLocationSettings = btnLocationSettings;
    this.includeTitleBarLayout = includeTitleBarLayout;
    this.ivCanCheckInStatus = ivCanCheckInStatus;
    this.ivDownStatus = ivDownStatus;
    this.ivUpStatus = ivUpStatus;
    this.layoutCheckIn = layoutCheckIn;
    this.layoutCheckOut = layoutCheckOut;
    this.tvCanCheckInStatus = tvCanCheckInStatus;
    this.tvDownStatus = tvDownStatus;
    this.tvShiftInfo = tvShiftInfo;
    this.tvUpStatus = tvUpStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add getRoot() to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches by hand afterward, so the returned
    // root is the layout root and not the parent. When attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_check_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckInBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its ID in id before the lookup, so a break out of this labeled block leaves
    // id pointing at the first missing view, and the later lookups are skipped. For example, if
    // iv_down_status is absent, the error names that ID and tv_up_status is never checked.
    missingId: {
      id = R.id.btn_location_settings;
      // findChildViewById searches beneath rootView and returns null when nothing matches. Its
      // generic result is cast to the local's type, so a view of another class under this ID
      // throws ClassCastException instead of reaching the missing-ID error.
      Button btnLocationSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnLocationSettings == null) {
        break missingId;
      }

      id = R.id.include_title_bar_layout;
      TitleBarView includeTitleBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBarLayout == null) {
        break missingId;
      }

      id = R.id.iv_can_check_in_status;
      ImageView ivCanCheckInStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivCanCheckInStatus == null) {
        break missingId;
      }

      id = R.id.iv_down_status;
      ImageView ivDownStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDownStatus == null) {
        break missingId;
      }

      id = R.id.iv_up_status;
      ImageView ivUpStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivUpStatus == null) {
        break missingId;
      }

      id = R.id.layout_check_in;
      TextView layoutCheckIn = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckIn == null) {
        break missingId;
      }

      id = R.id.layout_check_out;
      TextView layoutCheckOut = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckOut == null) {
        break missingId;
      }

      id = R.id.tv_can_check_in_status;
      TextView tvCanCheckInStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCanCheckInStatus == null) {
        break missingId;
      }

      id = R.id.tv_down_status;
      TextView tvDownStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDownStatus == null) {
        break missingId;
      }

      id = R.id.tv_shift_info;
      TextView tvShiftInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvShiftInfo == null) {
        break missingId;
      }

      id = R.id.tv_up_status;
      TextView tvUpStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvUpStatus == null) {
        break missingId;
      }

      return new ActivityCheckInBinding((LinearLayout) rootView, btnLocationSettings,
          includeTitleBarLayout, ivCanCheckInStatus, ivDownStatus, ivUpStatus, layoutCheckIn,
          layoutCheckOut, tvCanCheckInStatus, tvDownStatus, tvShiftInfo, tvUpStatus);
    }
    // This is reached only through a break. getResourceName turns the numeric ID into a readable
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
