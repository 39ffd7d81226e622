/*
 * Gives typed access to the views of the custom_capture_activity layout: a ConstraintLayout root
 * with two ImageViews, a Switch, a RelativeLayout, a SurfaceView and a ViewfinderView from the
 * com.king.zxing package. inflate builds the tree and hands it to bind, and bind can also be
 * called on a tree inflated elsewhere. In both cases all six children must be found, in the fixed
 * order of bind, or no binding is returned.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.king.zxing.ViewfinderView;

public final class CustomCaptureActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cameraBackIv;

  @NonNull
  public final Switch continuousScanCb;

  @NonNull
  public final RelativeLayout continuousScanRl;

  @NonNull
  public final ImageView ivFlash;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final ViewfinderView viewfinderView;

  /**
   * Private so that only bind creates instances, and only after it has confirmed every argument is
   * non-null.
   */
  private CustomCaptureActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cameraBackIv, @NonNull Switch continuousScanCb,
      @NonNull RelativeLayout continuousScanRl, @NonNull ImageView ivFlash,
      @NonNull SurfaceView surfaceView, @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.cameraBackIv = cameraBackIv;
    this.continuousScanCb = continuousScanCb;
    this.continuousScanRl = continuousScanRl;
    this.ivFlash = ivFlash;
    this.surfaceView = surfaceView;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomCaptureActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomCaptureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the inflater returns the new root rather than parent;
    // parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.custom_capture_activity, parent, false);
    // Attachment is requested here, so parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCaptureActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // and its id is reported.
    int id;
    missingId: {
      id = R.id.cameraBackIv;
      ImageView cameraBackIv = ViewBindings.findChildViewById(rootView, id);
      if (cameraBackIv == null) {
        break missingId;
      }

      id = R.id.continuousScanCb;
      // findChildViewById is generic, so if the layout gives this id to a view that is not a
      // Switch, the assignment throws ClassCastException instead of breaking to the error path.
      Switch continuousScanCb = ViewBindings.findChildViewById(rootView, id);
      if (continuousScanCb == null) {
        break missingId;
      }

      id = R.id.continuousScanRl;
      RelativeLayout continuousScanRl = ViewBindings.findChildViewById(rootView, id);
      if (continuousScanRl == null) {
        break missingId;
      }

      id = R.id.ivFlash;
      ImageView ivFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivFlash == null) {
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

      // The constructor takes the views positionally; any reordering here must match its parameter
      // list.
      return new CustomCaptureActivityBinding((ConstraintLayout) rootView, cameraBackIv,
          continuousScanCb, continuousScanRl, ivFlash, surfaceView, viewfinderView);
    }
    // The message names the last id tried, for example ending in id/ivFlash when cameraBackIv,
    // continuousScanCb and continuousScanRl are found but ivFlash is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
