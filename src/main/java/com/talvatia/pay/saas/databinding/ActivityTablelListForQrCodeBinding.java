/*
 * Binds the views of the activity_tablel_list_for_qr_code layout to typed fields, so an activity
 * can reach them without repeated lookups. Callers either inflate the layout through one of the
 * inflate overloads, which both end in bind, or pass an already inflated root straight to bind.
 * bind looks up six child views by resource id and builds the holder only when every one of them
 * is found. Otherwise it throws, naming the first id it could not find. The root itself must be a
 * ConstraintLayout, because bind casts it.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.NoDataView;
import com.talvatia.pay.saas.views.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityTablelListForQrCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView Rw;

  @NonNull
  public final TextView generateTableQrCodeBtn;

  @NonNull
  public final TitleBarView includeTitleBarLayout;

  @NonNull
  public final NoDataView noDataView;

  @NonNull
  public final TextView scanBindBtn;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  private ActivityTablelListForQrCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView Rw, @NonNull TextView generateTableQrCodeBtn,
      @NonNull TitleBarView includeTitleBarLayout, @NonNull NoDataView noDataView,
      @NonNull TextView scanBindBtn, @NonNull SmartRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.Rw = Rw;
    this.generateTableQrCodeBtn = generateTableQrCodeBtn;
    this.includeTitleBarLayout = includeTitleBarLayout;
    this.noDataView = noDataView;
    this.scanBindBtn = scanBindBtn;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTablelListForQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTablelListForQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the parent only supplies layout params; the
    // view is added just below and only on request, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tablel_list_for_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTablelListForQrCodeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path; reaching the return
    // means all six views exist.
    missingId: {
      id = R.id.Rw;
      RecyclerView Rw = rootView.findViewById(id);
      if (Rw == null) {
        break missingId;
      }

      id = R.id.generateTableQrCodeBtn;
      TextView generateTableQrCodeBtn = rootView.findViewById(id);
      if (generateTableQrCodeBtn == null) {
        break missingId;
      }

      id = R.id.include_title_bar_layout;
      TitleBarView includeTitleBarLayout = rootView.findViewById(id);
      if (includeTitleBarLayout == null) {
        break missingId;
      }

      id = R.id.noDataView;
      NoDataView noDataView = rootView.findViewById(id);
      if (noDataView == null) {
        break missingId;
      }

      id = R.id.scanBindBtn;
      TextView scanBindBtn = rootView.findViewById(id);
      if (scanBindBtn == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = rootView.findViewById(id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new ActivityTablelListForQrCodeBinding((ConstraintLayout) rootView, Rw,
          generateTableQrCodeBtn, includeTitleBarLayout, noDataView, scanBindBtn,
          smartRefreshLayout);
    }
    // Turns the numeric id into its full resource name of the form package:id/scanBindBtn, so the
    // message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
