/*
 * Binds one inflated layout resource to typed final fields, so callers reach each widget without
 * searching the view tree again. Callers get an instance from inflate, which inflates the layout
 * and passes its root to bind, or from bind on a view tree that is already inflated. bind looks up
 * every required child by id in a fixed order. It then either builds the binding with all of them
 * or throws, so no returned binding has a null widget field. The root must be a LinearLayout, and
 * getRoot returns it to the caller.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.ListViewForScrollView;

/**
 * Holds the root LinearLayout and one final reference for each required child view. The
 * constructor is private, so instances come only from bind, and every field is set once and never
 * reassigned. A binding stays tied to the one view tree it was built from; binding another tree
 * needs a new instance.
 */
public final class OdItemErrorOrderLayoutTestBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot. bind fills it by casting the view it was given to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as Button although the name ends in Tv. Button extends TextView, so the text setters
   * still work on it. In bind, a view with this id that is not a Button fails with a
   * ClassCastException rather than reaching the null check.
   */
  @NonNull
  public final Button actionBuyTv;

  @NonNull
  public final Button actionOrderTv;

  @NonNull
  public final Button actionPayTv;

  @NonNull
  public final TextView addressTv;

  /**
   * Also a Button despite the Tv suffix, like the cancel, finish, refund and invoice fields below.
   * Calls that work only on a plain TextView still compile against it.
   */
  @NonNull
  public final Button antiCheckoutTv;

  /**
   * A LinearLayout container. bind finds its children directly from the root, not through this
   * field, so the container and each child id must all exist in the layout.
   */
  @NonNull
  public final LinearLayout bottomBtnLy;

  @NonNull
  public final LinearLayout btnLayout;

  /**
   * An ImageView, so only View and ImageView members are available through this field.
   */
  @NonNull
  public final ImageView callMealCodeIv;

  @NonNull
  public final Button cancelAgreeTv;

  @NonNull
  public final Button cancelExpressTv;

  @NonNull
  public final Button cancelOrderTv;

  @NonNull
  public final Button cancelRejectTv;

  @NonNull
  public final TextView cellAmtTv;

  @NonNull
  public final LinearLayout cellContentLayout;

  @NonNull
  public final ImageButton cellPhoneBtn;

  /**
   * One of three fields typed ListViewForScrollView, with payListView and productListView. bind
   * requires all three, so a layout that lacks any one of them makes bind throw.
   */
  @NonNull
  public final ListViewForScrollView cellStatusListView;

  @NonNull
  public final TextView cellStatusTv;

  @NonNull
  public final LinearLayout cellUserLayout;

  @NonNull
  public final TextView cellUserTv;

  /**
   * A Button. The name is kept exactly as it is spelled, because the matching id in bind must use
   * the same spelling.
   */
  @NonNull
  public final Button changleRealAmtBtn;

  @NonNull
  public final ImageView channelIv;

  @NonNull
  public final TextView countProductTv;

  @NonNull
  public final TextView createTimeTv;

  @NonNull
  public final LinearLayout customerLayout;

  /**
   * A FrameLayout, like userMemoFy. Both are found by id like any leaf widget, so both are
   * required.
   */
  @NonNull
  public final FrameLayout errorOrderFy;

  @NonNull
  public final Button errorOrderRefundTv;

  @NonNull
  public final TextView errorOrderTitleTv;

  @NonNull
  public final Button finishOrderTv;

  @NonNull
  public final TextView finishTimeTv;

  @NonNull
  public final TextView guestsCountTv;

  @NonNull
  public final Button handleDishBtn;

  @NonNull
  public final TextView inTagTv;

  @NonNull
  public final ImageView invoiceStateIv;

  @NonNull
  public final TextView newTimeTv;

  @NonNull
  public final TextView orderAmtTv;

  @NonNull
  public final TextView orderErrorTv;

  @NonNull
  public final TextView orderIndexTagTv;

  @NonNull
  public final Button orderInvoiceTv;

  @NonNull
  public final TextView orderNoTv;

  @NonNull
  public final Button orderRefundTv;

  @NonNull
  public final TextView orderStatusTv;

  /**
   * A RelativeLayout, as is payListLy. Code that needs LinearLayout-specific members cannot use
   * either field without a cast.
   */
  @NonNull
  public final RelativeLayout orderTimeLayout;

  @NonNull
  public final TextView orderTypeTv;

  @NonNull
  public final LinearLayout payInfoLayout;

  @NonNull
  public final RelativeLayout payListLy;

  @NonNull
  public final ListViewForScrollView payListView;

  @NonNull
  public final TextView payStatusTv;

  /**
   * Unlike the Button fields ending in Tv, printBackTv, printLabelTv and printOrderTv are plain
   * TextViews. Code that treats them as Buttons will not compile.
   */
  @NonNull
  public final TextView printBackTv;

  @NonNull
  public final TextView printLabelTv;

  @NonNull
  public final LinearLayout printLayout;

  @NonNull
  public final TextView printOrderTv;

  @NonNull
  public final ListViewForScrollView productListView;

  /**
   * An ImageView, not a Button or ImageButton, despite the Btn suffix. Only View and ImageView
   * members are available on it.
   */
  @NonNull
  public final ImageView refreshBtn;

  @NonNull
  public final Button showCellStatusBtn;

  @NonNull
  public final Button showPayListBtn;

  @NonNull
  public final Button showProductsBtn;

  @NonNull
  public final TextView sortNoTv;

  @NonNull
  public final TextView termNameTv;

  /**
   * An ImageButton, as are cellPhoneBtn and userPhoneBtn. ImageButton extends ImageView, so image
   * setters work on it and no text setters exist.
   */
  @NonNull
  public final ImageButton userAddressBtn;

  @NonNull
  public final FrameLayout userMemoFy;

  @NonNull
  public final TextView userMemoTv;

  @NonNull
  public final TextView userNameTv;

  @NonNull
  public final ImageButton userPhoneBtn;

  private OdItemErrorOrderLayoutTestBinding(@NonNull LinearLayout rootView,
      @NonNull Button actionBuyTv, @NonNull Button actionOrderTv, @NonNull Button actionPayTv,
      @NonNull TextView addressTv, @NonNull Button antiCheckoutTv,
      @NonNull LinearLayout bottomBtnLy, @NonNull LinearLayout btnLayout,
      @NonNull ImageView callMealCodeIv, @NonNull Button cancelAgreeTv,
      @NonNull Button cancelExpressTv, @NonNull Button cancelOrderTv,
      @NonNull Button cancelRejectTv, @NonNull TextView cellAmtTv,
      @NonNull LinearLayout cellContentLayout, @NonNull ImageButton cellPhoneBtn,
      @NonNull ListViewForScrollView cellStatusListView, @NonNull TextView cellStatusTv,
      @NonNull LinearLayout cellUserLayout, @NonNull TextView cellUserTv,
      @NonNull Button changleRealAmtBtn, @NonNull ImageView channelIv,
      @NonNull TextView countProductTv, @NonNull TextView createTimeTv,
      @NonNull LinearLayout customerLayout, @NonNull FrameLayout errorOrderFy,
      @NonNull Button errorOrderRefundTv, @NonNull TextView errorOrderTitleTv,
      @NonNull Button finishOrderTv, @NonNull TextView finishTimeTv,
      @NonNull TextView guestsCountTv, @NonNull Button handleDishBtn, @NonNull TextView inTagTv,
      @NonNull ImageView invoiceStateIv, @NonNull TextView newTimeTv,
      @NonNull TextView orderAmtTv, @NonNull TextView orderErrorTv,
      @NonNull TextView orderIndexTagTv, @NonNull Button orderInvoiceTv,
      @NonNull TextView orderNoTv, @NonNull Button orderRefundTv,
      @NonNull TextView orderStatusTv, @NonNull RelativeLayout orderTimeLayout,
      @NonNull TextView orderTypeTv, @NonNull LinearLayout payInfoLayout,
      @NonNull RelativeLayout payListLy, @NonNull ListViewForScrollView payListView,
      @NonNull TextView payStatusTv, @NonNull TextView printBackTv,
      @NonNull TextView printLabelTv, @NonNull LinearLayout printLayout,
      @NonNull TextView printOrderTv, @NonNull ListViewForScrollView productListView,
      @NonNull ImageView refreshBtn, @NonNull Button showCellStatusBtn,
      @NonNull Button showPayListBtn, @NonNull Button showProductsBtn, @NonNull TextView sortNoTv,
      @NonNull TextView termNameTv, @NonNull ImageButton userAddressBtn,
      @NonNull FrameLayout userMemoFy, @NonNull TextView userMemoTv, @NonNull TextView userNameTv,
      @NonNull ImageButton userPhoneBtn) {
    // Only the references are kept, and the views stay in the inflated tree. Any state a caller
    // reads or changes through a field is the live view's current state.
    this.rootView = rootView;
    this.actionBuyTv = actionBuyTv;
    this.actionOrderTv = actionOrderTv;
    this.actionPayTv = actionPayTv;
    this.addressTv = addressTv;
    this.antiCheckoutTv = antiCheckoutTv;
    this.bottomBtnLy = bottomBtnLy;
    this.btnLayout = btnLayout;
    this.callMealCodeIv = callMealCodeIv;
    this.cancelAgreeTv = cancelAgreeTv;
    this.cancelExpressTv = cancelExpressTv;
    this.cancelOrderTv = cancelOrderTv;
    this.cancelRejectTv = cancelRejectTv;
    this.cellAmtTv = cellAmtTv;
    this.cellContentLayout = cellContentLayout;
    this.cellPhoneBtn = cellPhoneBtn;
    this.cellStatusListView = cellStatusListView;
    this.cellStatusTv = cellStatusTv;
    this.cellUserLayout = cellUserLayout;
    this.cellUserTv = cellUserTv;
    this.changleRealAmtBtn = changleRealAmtBtn;
    this.channelIv = channelIv;
    this.countProductTv = countProductTv;
    this.createTimeTv = createTimeTv;
    this.customerLayout = customerLayout;
    this.errorOrderFy = errorOrderFy;
    this.errorOrderRefundTv = errorOrderRefundTv;
    this.errorOrderTitleTv = errorOrderTitleTv;
    this.finishOrderTv = finishOrderTv;
    this.finishTimeTv = finishTimeTv;
    this.guestsCountTv = guestsCountTv;
    this.handleDishBtn = handleDishBtn;
    this.inTagTv = inTagTv;
    this.invoiceStateIv = invoiceStateIv;
    this.newTimeTv = newTimeTv;
    this.orderAmtTv = orderAmtTv;
    this.orderErrorTv = orderErrorTv;
    this.orderIndexTagTv = orderIndexTagTv;
    this.orderInvoiceTv = orderInvoiceTv;
    this.orderNoTv = orderNoTv;
    this.orderRefundTv = orderRefundTv;
    this.orderStatusTv = orderStatusTv;
    this.orderTimeLayout = orderTimeLayout;
    this.orderTypeTv = orderTypeTv;
    this.payInfoLayout = payInfoLayout;
    this.payListLy = payListLy;
    this.payListView = payListView;
    this.payStatusTv = payStatusTv;
    this.printBackTv = printBackTv;
    this.printLabelTv = printLabelTv;
    this.printLayout = printLayout;
    this.printOrderTv = printOrderTv;
    this.productListView = productListView;
    this.refreshBtn = refreshBtn;
    this.showCellStatusBtn = showCellStatusBtn;
    this.showPayListBtn = showPayListBtn;
    this.showProductsBtn = showProductsBtn;
    this.sortNoTv = sortNoTv;
    this.termNameTv = termNameTv;
    this.userAddressBtn = userAddressBtn;
    this.userMemoFy = userMemoFy;
    this.userMemoTv = userMemoTv;
    this.userNameTv = userNameTv;
    this.userPhoneBtn = userPhoneBtn;
  }

  /**
   * Returns the same LinearLayout that bind received. The narrower return type lets callers skip
   * the cast they would need with ViewBinding's View result.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the result is detached. With no parent, the root's layout_
   * attributes cannot be turned into LayoutParams during inflation.
   */
  @NonNull
  public static OdItemErrorOrderLayoutTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false. That is the only combination that works
    // without a parent, because true would call addView on null.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and may attach it to parent. When attachToParent is true, parent must be
   * non-null, or the addView call throws a NullPointerException.
   */
  @NonNull
  public static OdItemErrorOrderLayoutTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching. The parent is still used here so the root
    // gets LayoutParams built from its attributes. Attaching in a separate step keeps root as the
    // inflated LinearLayout, because the inflater returns the parent when it attaches.
    View root = inflater.inflate(R.layout.od_item_error_order_layout_test, parent, false);
    if (attachToParent) {
      // The root is added after inflation as the parent's last child, carrying the LayoutParams
      // made in the inflate call.
      parent.addView(root);
    }
    // Binding runs after the root is attached. If a required view is missing, the exception is
    // thrown after the root has already been added to parent.
    return bind(root);
  }

  /**
   * Looks up each required child under rootView in field order and builds the binding only when
   * all of them are found. It works on any inflated view whose tree has these ids, but the root
   * itself must be a LinearLayout.
   */
  @NonNull
  public static OdItemErrorOrderLayoutTestBinding bind(@NonNull View rootView) {
    // Every lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block lets a failed check jump straight to the exception code after it. id is
    // declared outside the block so it still holds the failing id once the block is left. The
    // success path returns from inside the block and never reaches that code.
    missingId: {
      // Lookups run in field order, so when several views are missing the error names the
      // earliest. For example, if cellAmtTv and userMemoTv are both absent, the message names
      // cellAmtTv, and userMemoTv is reported only after cellAmtTv exists.
      id = R.id.actionBuyTv;
      // The result is cast to the declared type without an explicit cast. A view with this id of
      // another class fails here with a ClassCastException instead of reaching the null check.
      Button actionBuyTv = ViewBindings.findChildViewById(rootView, id);
      if (actionBuyTv == null) {
        break missingId;
      }

      id = R.id.actionOrderTv;
      Button actionOrderTv = ViewBindings.findChildViewById(rootView, id);
      if (actionOrderTv == null) {
        break missingId;
      }

      id = R.id.actionPayTv;
      Button actionPayTv = ViewBindings.findChildViewById(rootView, id);
      if (actionPayTv == null) {
        break missingId;
      }

      id = R.id.addressTv;
      TextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.antiCheckoutTv;
      Button antiCheckoutTv = ViewBindings.findChildViewById(rootView, id);
      if (antiCheckoutTv == null) {
        break missingId;
      }

      // Container lookups work like leaf lookups. Finding the container does not narrow later
      // searches, which all start again from rootView.
      id = R.id.bottomBtnLy;
      LinearLayout bottomBtnLy = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtnLy == null) {
        break missingId;
      }

      id = R.id.btnLayout;
      LinearLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.callMealCodeIv;
      ImageView callMealCodeIv = ViewBindings.findChildViewById(rootView, id);
      if (callMealCodeIv == null) {
        break missingId;
      }

      id = R.id.cancelAgreeTv;
      Button cancelAgreeTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelAgreeTv == null) {
        break missingId;
      }

      id = R.id.cancelExpressTv;
      Button cancelExpressTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelExpressTv == null) {
        break missingId;
      }

      id = R.id.cancelOrderTv;
      Button cancelOrderTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelOrderTv == null) {
        break missingId;
      }

      id = R.id.cancelRejectTv;
      Button cancelRejectTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelRejectTv == null) {
        break missingId;
      }

      id = R.id.cellAmtTv;
      TextView cellAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (cellAmtTv == null) {
        break missingId;
      }

      id = R.id.cellContentLayout;
      LinearLayout cellContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellContentLayout == null) {
        break missingId;
      }

      id = R.id.cellPhoneBtn;
      ImageButton cellPhoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (cellPhoneBtn == null) {
        break missingId;
      }

      id = R.id.cellStatusListView;
      // The view with this id must be a ListViewForScrollView or a subclass of it, or the
      // assignment fails with a ClassCastException.
      ListViewForScrollView cellStatusListView = ViewBindings.findChildViewById(rootView, id);
      if (cellStatusListView == null) {
        break missingId;
      }

      id = R.id.cellStatusTv;
      TextView cellStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (cellStatusTv == null) {
        break missingId;
      }

      id = R.id.cellUserLayout;
      LinearLayout cellUserLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellUserLayout == null) {
        break missingId;
      }

      id = R.id.cellUserTv;
      TextView cellUserTv = ViewBindings.findChildViewById(rootView, id);
      if (cellUserTv == null) {
        break missingId;
      }

      id = R.id.changleRealAmtBtn;
      Button changleRealAmtBtn = ViewBindings.findChildViewById(rootView, id);
      if (changleRealAmtBtn == null) {
        break missingId;
      }

      id = R.id.channelIv;
      ImageView channelIv = ViewBindings.findChildViewById(rootView, id);
      if (channelIv == null) {
        break missingId;
      }

      id = R.id.countProductTv;
      TextView countProductTv = ViewBindings.findChildViewById(rootView, id);
      if (countProductTv == null) {
        break missingId;
      }

      id = R.id.createTimeTv;
      TextView createTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (createTimeTv == null) {
        break missingId;
      }

      id = R.id.customerLayout;
      LinearLayout customerLayout = ViewBindings.findChildViewById(rootView, id);
      if (customerLayout == null) {
        break missingId;
      }

      id = R.id.errorOrderFy;
      FrameLayout errorOrderFy = ViewBindings.findChildViewById(rootView, id);
      if (errorOrderFy == null) {
        break missingId;
      }

      id = R.id.errorOrderRefundTv;
      Button errorOrderRefundTv = ViewBindings.findChildViewById(rootView, id);
      if (errorOrderRefundTv == null) {
        break missingId;
      }

      id = R.id.errorOrderTitleTv;
      TextView errorOrderTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (errorOrderTitleTv == null) {
        break missingId;
      }

      id = R.id.finishOrderTv;
      Button finishOrderTv = ViewBindings.findChildViewById(rootView, id);
      if (finishOrderTv == null) {
        break missingId;
      }

      id = R.id.finishTimeTv;
      TextView finishTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (finishTimeTv == null) {
        break missingId;
      }

      id = R.id.guestsCountTv;
      TextView guestsCountTv = ViewBindings.findChildViewById(rootView, id);
      if (guestsCountTv == null) {
        break missingId;
      }

      id = R.id.handleDishBtn;
      Button handleDishBtn = ViewBindings.findChildViewById(rootView, id);
      if (handleDishBtn == null) {
        break missingId;
      }

      id = R.id.inTagTv;
      TextView inTagTv = ViewBindings.findChildViewById(rootView, id);
      if (inTagTv == null) {
        break missingId;
      }

      id = R.id.invoiceStateIv;
      ImageView invoiceStateIv = ViewBindings.findChildViewById(rootView, id);
      if (invoiceStateIv == null) {
        break missingId;
      }

      id = R.id.newTimeTv;
      TextView newTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (newTimeTv == null) {
        break missingId;
      }

      id = R.id.orderAmtTv;
      TextView orderAmtTv = ViewBindings.findChildViewById(rootView, id);
      if (orderAmtTv == null) {
        break missingId;
      }

      id = R.id.orderErrorTv;
      TextView orderErrorTv = ViewBindings.findChildViewById(rootView, id);
      if (orderErrorTv == null) {
        break missingId;
      }

      id = R.id.orderIndexTagTv;
      TextView orderIndexTagTv = ViewBindings.findChildViewById(rootView, id);
      if (orderIndexTagTv == null) {
        break missingId;
      }

      id = R.id.orderInvoiceTv;
      Button orderInvoiceTv = ViewBindings.findChildViewById(rootView, id);
      if (orderInvoiceTv == null) {
        break missingId;
      }

      id = R.id.orderNoTv;
      TextView orderNoTv = ViewBindings.findChildViewById(rootView, id);
      if (orderNoTv == null) {
        break missingId;
      }

      id = R.id.orderRefundTv;
      Button orderRefundTv = ViewBindings.findChildViewById(rootView, id);
      if (orderRefundTv == null) {
        break missingId;
      }

      id = R.id.orderStatusTv;
      TextView orderStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (orderStatusTv == null) {
        break missingId;
      }

      id = R.id.orderTimeLayout;
      RelativeLayout orderTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderTimeLayout == null) {
        break missingId;
      }

      id = R.id.orderTypeTv;
      TextView orderTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeTv == null) {
        break missingId;
      }

      id = R.id.payInfoLayout;
      LinearLayout payInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (payInfoLayout == null) {
        break missingId;
      }

      id = R.id.payListLy;
      RelativeLayout payListLy = ViewBindings.findChildViewById(rootView, id);
      if (payListLy == null) {
        break missingId;
      }

      id = R.id.payListView;
      ListViewForScrollView payListView = ViewBindings.findChildViewById(rootView, id);
      if (payListView == null) {
        break missingId;
      }

      id = R.id.payStatusTv;
      TextView payStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (payStatusTv == null) {
        break missingId;
      }

      id = R.id.printBackTv;
      TextView printBackTv = ViewBindings.findChildViewById(rootView, id);
      if (printBackTv == null) {
        break missingId;
      }

      id = R.id.printLabelTv;
      TextView printLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (printLabelTv == null) {
        break missingId;
      }

      id = R.id.printLayout;
      LinearLayout printLayout = ViewBindings.findChildViewById(rootView, id);
      if (printLayout == null) {
        break missingId;
      }

      id = R.id.printOrderTv;
      TextView printOrderTv = ViewBindings.findChildViewById(rootView, id);
      if (printOrderTv == null) {
        break missingId;
      }

      id = R.id.productListView;
      ListViewForScrollView productListView = ViewBindings.findChildViewById(rootView, id);
      if (productListView == null) {
        break missingId;
      }

      id = R.id.refreshBtn;
      // The target type is ImageView, so an ImageButton with this id would also pass, because
      // ImageButton extends ImageView.
      ImageView refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.showCellStatusBtn;
      Button showCellStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (showCellStatusBtn == null) {
        break missingId;
      }

      id = R.id.showPayListBtn;
      Button showPayListBtn = ViewBindings.findChildViewById(rootView, id);
      if (showPayListBtn == null) {
        break missingId;
      }

      id = R.id.showProductsBtn;
      Button showProductsBtn = ViewBindings.findChildViewById(rootView, id);
      if (showProductsBtn == null) {
        break missingId;
      }

      id = R.id.sortNoTv;
      TextView sortNoTv = ViewBindings.findChildViewById(rootView, id);
      if (sortNoTv == null) {
        break missingId;
      }

      id = R.id.termNameTv;
      TextView termNameTv = ViewBindings.findChildViewById(rootView, id);
      if (termNameTv == null) {
        break missingId;
      }

      id = R.id.userAddressBtn;
      ImageButton userAddressBtn = ViewBindings.findChildViewById(rootView, id);
      if (userAddressBtn == null) {
        break missingId;
      }

      id = R.id.userMemoFy;
      FrameLayout userMemoFy = ViewBindings.findChildViewById(rootView, id);
      if (userMemoFy == null) {
        break missingId;
      }

      id = R.id.userMemoTv;
      TextView userMemoTv = ViewBindings.findChildViewById(rootView, id);
      if (userMemoTv == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      // This is the last lookup. Passing this check means every field's view has been found.
      id = R.id.userPhoneBtn;
      ImageButton userPhoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (userPhoneBtn == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast to LinearLayout happens last, so a root
      // of another type fails only after all children were found, and a wrong root with missing
      // children reports the missing id instead. The arguments must stay in the constructor's
      // parameter order. Many neighbours share a type, such as the Buttons cancelAgreeTv and
      // cancelExpressTv, so a swap would still compile but store each widget in the wrong field.
      return new OdItemErrorOrderLayoutTestBinding((LinearLayout) rootView, actionBuyTv,
          actionOrderTv, actionPayTv, addressTv, antiCheckoutTv, bottomBtnLy, btnLayout,
          callMealCodeIv, cancelAgreeTv, cancelExpressTv, cancelOrderTv, cancelRejectTv, cellAmtTv,
          cellContentLayout, cellPhoneBtn, cellStatusListView, cellStatusTv, cellUserLayout,
          cellUserTv, changleRealAmtBtn, channelIv, countProductTv, createTimeTv, customerLayout,
          errorOrderFy, errorOrderRefundTv, errorOrderTitleTv, finishOrderTv, finishTimeTv,
          guestsCountTv, handleDishBtn, inTagTv, invoiceStateIv, newTimeTv, orderAmtTv,
          orderErrorTv, orderIndexTagTv, orderInvoiceTv, orderNoTv, orderRefundTv, orderStatusTv,
          orderTimeLayout, orderTypeTv, payInfoLayout, payListLy, payListView, payStatusTv,
          printBackTv, printLabelTv, printLayout, printOrderTv, productListView, refreshBtn,
          showCellStatusBtn, showPayListBtn, showProductsBtn, sortNoTv, termNameTv, userAddressBtn,
          userMemoFy, userMemoTv, userNameTv, userPhoneBtn);
    }
    // Reached only by a break. Turns the numeric id into its resource name, in package:type/entry
    // form such as <package>:id/userPhoneBtn, so the message names the view instead of a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the name, for example "Missing required view with
    // ID: <package>:id/cellAmtTv". Callers never get a partly filled binding, and both inflate
    // overloads pass the same exception on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
