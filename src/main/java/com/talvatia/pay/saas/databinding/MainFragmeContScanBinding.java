/*
 * Ties the continuous-scan page's views to typed fields. inflate builds the view tree and hands
 * its root to bind, which finds the five required children and, if one is absent, fails with that
 * view's resource name. Callers reach the views through the public fields and the whole tree
 * through getRoot.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.StockProductListView;

/**
 * Binds R.layout.main_fragme_cont_scan, the continuous-scan page: the camera's container, the
 * stop, continue and torch buttons, and the product list.
 */
public final class MainFragmeContScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView conScanBbtn;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final StockProductListView cpListView;

  @NonNull
  public final ImageView flushBtn;

  @NonNull
  public final TextView stopScanBtn;

  private MainFragmeContScanBinding(@NonNull LinearLayout rootView, @NonNull TextView conScanBbtn,
      @NonNull FrameLayout container, @NonNull StockProductListView cpListView,
      @NonNull ImageView flushBtn, @NonNull TextView stopScanBtn) {
    this.rootView = rootView;
    this.conScanBbtn = conScanBbtn;
    this.container = container;
    this.cpListView = cpListView;
    this.flushBtn = flushBtn;
    this.stopScanBtn = stopScanBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is attached
   * nowhere.
   */
  @NonNull
  public static MainFragmeContScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached and then added by hand when attachToParent is set, so
   * bind receives the layout's own root and not the parent. Passing true for attachToParent needs
   * a non-null parent.
   */
  @NonNull
  public static MainFragmeContScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_fragme_cont_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmeContScanBinding bind(@NonNull View rootView) {
    // The labelled block lets every failed lookup jump to one shared error path. id is set before
    // each lookup, so after a break it names the first view that was not found.
    int id;
    missingId: {
      id = R.id.conScanBbtn;
      TextView conScanBbtn = ViewBindings.findChildViewById(rootView, id);
      if (conScanBbtn == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.cpListView;
      StockProductListView cpListView = ViewBindings.findChildViewById(rootView, id);
      if (cpListView == null) {
        break missingId;
      }

      id = R.id.flushBtn;
      ImageView flushBtn = ViewBindings.findChildViewById(rootView, id);
      if (flushBtn == null) {
        break missingId;
      }

      id = R.id.stopScanBtn;
      TextView stopScanBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopScanBtn == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast expects the root view to be a
      // LinearLayout.
      return new MainFragmeContScanBinding((LinearLayout) rootView, conScanBbtn, container,
          cpListView, flushBtn, stopScanBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
