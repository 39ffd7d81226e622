/*
 * Gives typed access to the views of the fragment_check_scan_in layout: a RelativeLayout root
 * holding the app's StockProductListView, two ImageViews, a SurfaceView and a ViewfinderView. bind
 * looks up the five children in order and constructs the binding only if each is present; the
 * inflate methods produce a tree and route it through bind.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.StockProductListView;
import com.king.zxing.ViewfinderView;

public final class FragmentCheckScanInBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the app's own StockProductListView, so the layout element with this id must be that
   * class or a subclass.
   */
  @NonNull
  public final StockProductListView cpListView;

  @NonNull
  public final ImageView imageIv;

  @NonNull
  public final ImageView ivTorch;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final ViewfinderView viewfinderView;

  private FragmentCheckScanInBinding(@NonNull RelativeLayout rootView,
      @NonNull StockProductListView cpListView, @NonNull ImageView imageIv,
      @NonNull ImageView ivTorch, @NonNull SurfaceView surfaceView,
      @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.cpListView = cpListView;
    this.imageIv = imageIv;
    this.ivTorch = ivTorch;
    this.surfaceView = surfaceView;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckScanInBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckScanInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, the inflater returns the new root rather than parent, and bind
    // below depends on receiving that root.
    View root = inflater.inflate(R.layout.fragment_check_scan_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckScanInBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // and its id is reported.
    int id;
    missingId: {
      id = R.id.cpListView;
      StockProductListView cpListView = ViewBindings.findChildViewById(rootView, id);
      if (cpListView == null) {
        break missingId;
      }

      id = R.id.imageIv;
      ImageView imageIv = ViewBindings.findChildViewById(rootView, id);
      if (imageIv == null) {
        break missingId;
      }

      id = R.id.ivTorch;
      ImageView ivTorch = ViewBindings.findChildViewById(rootView, id);
      if (ivTorch == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.viewfinderView;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; a root that is not a RelativeLayout fails
      // this cast with ClassCastException.
      return new FragmentCheckScanInBinding((RelativeLayout) rootView, cpListView, imageIv, ivTorch,
          surfaceView, viewfinderView);
    }
    // Only the first missing id is reported: with both imageIv and ivTorch absent, the message
    // names imageIv, and ivTorch is reported only on a later run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
