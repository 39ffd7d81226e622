/*
 * Holds typed references to the views of one inflated screen layout, among them a Banner, a
 * RecyclerView, a SmartRefreshLayout and custom title, tab and empty-state views. inflate builds
 * R.layout.fragment_shopkeeper_sever and passes its root to bind, and bind can also be called on a
 * tree inflated elsewhere. bind looks up each ID in a fixed order and builds an instance only when
 * every one is found, otherwise it throws a NullPointerException naming the first missing ID. The
 * loaddingView child is wrapped in its own LayoutContentLoadingViewBinding instead of being kept
 * as a plain view.
 */
package com.talvatia.pay.order.phone.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.order.phone.pos.R;
import com.talvatia.pay.saas.views.NoDataView;
import com.talvatia.pay.saas.views.SelectShopTitleBar;
import com.talvatia.pay.ui.databinding.LayoutContentLoadingViewBinding;
import com.talvatia.pay.ui.tab.top.FyTabTopLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

@SuppressWarnings("unused")
public final class FragmentShopkeeperSeverBinding implements ViewBinding {

  /**
   * Returned by getRoot; bind casts the root to ConstraintLayout only when building the instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backGroundView;
  @NonNull
  public final Banner bannerView;
  @NonNull
  public final LinearLayout containerLl;
  /**
   * Typed as plain View, so bind accepts any view class under this ID and only View methods are
   * available.
   */
  @NonNull
  public final View dividerView;
  @NonNull
  public final NoDataView emptyDataView;
  @NonNull
  public final RecyclerView funcRw;
  /**
   * Holds the nested binding for the loading view rather than the view, so its children are
   * reached through this object.
   */
  @NonNull
  public final LayoutContentLoadingViewBinding loaddingView;
  @NonNull
  public final SelectShopTitleBar selectShopBar;
  @NonNull
  public final SmartRefreshLayout srf;
  @NonNull
  public final FyTabTopLayout titleTopTab;

  /**
   * Called only from bind once every lookup has succeeded; it only stores the references.
   */
  private FragmentShopkeeperSeverBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backGroundView, @NonNull Banner bannerView,
      @NonNull LinearLayout containerLl, @NonNull View dividerView,
      @NonNull NoDataView emptyDataView, @NonNull RecyclerView funcRw,
      @NonNull LayoutContentLoadingViewBinding loaddingView,
      @NonNull SelectShopTitleBar selectShopBar, @NonNull SmartRefreshLayout srf,
      @NonNull FyTabTopLayout titleTopTab) {
    this.rootView = rootView;
    this.backGroundView = backGroundView;
    this.bannerView = bannerView;
    this.containerLl = containerLl;
    this.dividerView = dividerView;
    this.emptyDataView = emptyDataView;
    this.funcRw = funcRw;
    this.loaddingView = loaddingView;
    this.selectShopBar = selectShopBar;
    this.srf = srf;
    this.titleTopTab = titleTopTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopkeeperSeverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root itself, so bind always gets the inflated
   * root; attachToParent true requires a non-null parent for addView.
   */
  @NonNull
  public static FragmentShopkeeperSeverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shopkeeper_sever, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopkeeperSeverBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break out of the labeled block, it names the missing
    // view for the message.
    int id;
    missingId: {
      id = R.id.backGroundView;
      ImageView backGroundView = ViewBindings.findChildViewById(rootView, id);
      if (backGroundView == null) {
        break missingId;
      }

      id = R.id.bannerView;
      Banner bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.containerLl;
      LinearLayout containerLl = ViewBindings.findChildViewById(rootView, id);
      if (containerLl == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.emptyDataView;
      NoDataView emptyDataView = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataView == null) {
        break missingId;
      }

      id = R.id.funcRw;
      RecyclerView funcRw = ViewBindings.findChildViewById(rootView, id);
      if (funcRw == null) {
        break missingId;
      }

      id = R.id.loaddingView;
      // Found as a plain View because it is handed straight to
      // LayoutContentLoadingViewBinding.bind, which resolves that layout's own children.
      View loaddingView = ViewBindings.findChildViewById(rootView, id);
      if (loaddingView == null) {
        break missingId;
      }
      // The nested bind runs before selectShopBar, srf and titleTopTab are checked, so any failure
      // inside it surfaces ahead of those lookups.
      LayoutContentLoadingViewBinding binding_loaddingView = LayoutContentLoadingViewBinding.bind(loaddingView);

      id = R.id.selectShopBar;
      SelectShopTitleBar selectShopBar = ViewBindings.findChildViewById(rootView, id);
      if (selectShopBar == null) {
        break missingId;
      }

      id = R.id.srf;
      SmartRefreshLayout srf = ViewBindings.findChildViewById(rootView, id);
      if (srf == null) {
        break missingId;
      }

      id = R.id.titleTopTab;
      FyTabTopLayout titleTopTab = ViewBindings.findChildViewById(rootView, id);
      if (titleTopTab == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all lookups succeed, so a root of another
      // type fails here with ClassCastException rather than with the missing-ID exception.
      return new FragmentShopkeeperSeverBinding((ConstraintLayout) rootView, backGroundView,
          bannerView, containerLl, dividerView, emptyDataView, funcRw, binding_loaddingView,
          selectShopBar, srf, titleTopTab);
    }
    // Converts the numeric ID to its resource name so the thrown message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
