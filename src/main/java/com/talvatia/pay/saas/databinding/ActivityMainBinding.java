/*
 * Binds the main screen's container, its six MainTabView fields and a ConstraintLayout Group. bind
 * finds each child by ID in a fixed order inside a labelled block, and either returns a complete
 * binding or falls out of the block to throw. Both inflate overloads build the tree from
 * activity_main and delegate to bind, so every route to an instance goes through the same checks.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.MainTabView;

/**
 * Binding for activity_main: the page container and the bottom tab bar.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final ConstraintLayout bottomView;
  @NonNull
  public final MainTabView dataHtmlMv;
  @NonNull
  public final FrameLayout mainFl;
  @NonNull
  public final MainTabView mainMv;
  @NonNull
  public final MainTabView moreMv;
  @NonNull
  public final MainTabView orderMv;
  @NonNull
  public final MainTabView shopKeeperMv;
  @NonNull
  public final MainTabView workSpaceMv;
  /**
   * A ConstraintLayout Group draws nothing itself; it applies visibility and elevation to the
   * views it references.
   */
  @NonNull
  public final Group zzbOrOilAppGroup;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bottomView,
      @NonNull MainTabView dataHtmlMv, @NonNull FrameLayout mainFl, @NonNull MainTabView mainMv,
      @NonNull MainTabView moreMv, @NonNull MainTabView orderMv, @NonNull MainTabView shopKeeperMv,
      @NonNull MainTabView workSpaceMv, @NonNull Group zzbOrOilAppGroup) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.dataHtmlMv = dataHtmlMv;
    this.mainFl = mainFl;
    this.mainMv = mainMv;
    this.moreMv = moreMv;
    this.orderMv = orderMv;
    this.shopKeeperMv = shopKeeperMv;
    this.workSpaceMv = workSpaceMv;
    this.zzbOrOilAppGroup = zzbOrOilAppGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. Attaching happens below, and parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it still holds the ID that came back
    // null. That is the ID the message after the block reports.
    int id;
    // The labelled block lets any failed lookup leave with break missingId, which skips the
    // constructor. The label and the String variable below share a name but live in separate
    // namespaces, so they do not clash.
    missingId: {
      id = R.id.bottomView;
      // ViewBindings.findChildViewById searches the root's descendants but not the root itself,
      // and returns null for a root that is not a ViewGroup.
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }
      id = R.id.dataHtmlMv;
      MainTabView dataHtmlMv = ViewBindings.findChildViewById(rootView, id);
      if (dataHtmlMv == null) {
        break missingId;
      }
      id = R.id.mainFl;
      FrameLayout mainFl = ViewBindings.findChildViewById(rootView, id);
      if (mainFl == null) {
        break missingId;
      }
      id = R.id.mainMv;
      MainTabView mainMv = ViewBindings.findChildViewById(rootView, id);
      if (mainMv == null) {
        break missingId;
      }
      id = R.id.moreMv;
      MainTabView moreMv = ViewBindings.findChildViewById(rootView, id);
      if (moreMv == null) {
        break missingId;
      }
      id = R.id.orderMv;
      MainTabView orderMv = ViewBindings.findChildViewById(rootView, id);
      if (orderMv == null) {
        break missingId;
      }
      id = R.id.shopKeeperMv;
      MainTabView shopKeeperMv = ViewBindings.findChildViewById(rootView, id);
      if (shopKeeperMv == null) {
        break missingId;
      }
      id = R.id.workSpaceMv;
      MainTabView workSpaceMv = ViewBindings.findChildViewById(rootView, id);
      if (workSpaceMv == null) {
        break missingId;
      }
      id = R.id.zzbOrOilAppGroup;
      Group zzbOrOilAppGroup = ViewBindings.findChildViewById(rootView, id);
      if (zzbOrOilAppGroup == null) {
        break missingId;
      }
      return new ActivityMainBinding((ConstraintLayout) rootView, bottomView, dataHtmlMv, mainFl,
          mainMv, moreMv, orderMv, shopKeeperMv, workSpaceMv, zzbOrOilAppGroup);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its package:id/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
