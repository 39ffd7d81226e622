/*
 * Binds the views of the od_item_order_layout resource to typed fields, so that callers reach each
 * child of one order row without making their own findViewById calls. inflate builds the view tree
 * from that layout, adds it to a parent only when asked, and passes the root to bind. bind can
 * also be called on a tree that is already inflated. It looks up every child id in a fixed order
 * and either builds an instance that holds all of them or throws for the first id it cannot find.
 * Once built, an instance never changes which views it refers to: every field is final and points
 * into the same tree that getRoot returns.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.ListViewForScrollView;

/**
 * Holds the root plus one reference for each bound child. Implementing ViewBinding lets generic
 * code reach the row's root through getRoot without knowing the concrete class.
 */
public final class OdItemOrderLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a LinearLayout rather than
   * the plain View the interface declares. Callers therefore get the concrete type without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed Button even though its name ends in Tv, and several other fields follow
   * the same pattern. The type here must match the element in the layout. bind assigns the lookup
   * result straight to this type, so a mismatch fails there with a ClassCastException instead of
   * the missing-view error.
   */
  @NonNull
  public final Button actionBuyTv;

  @NonNull
  public final Button actionOrderTv;

  @NonNull
  public final Button actionPayTv;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final Button antiCheckoutTv;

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
   * The declared type is the project's own list class, not a platform ListView. The layout element
   * with this id must be that class, or one derived from it, for the assignment in bind to
   * succeed.
   */
  @NonNull
  public final ListViewForScrollView cellStatusListView;

  @NonNull
  public final TextView cellStatusTv;

  @NonNull
  public final LinearLayout cellUserLayout;

  @NonNull
  public final TextView cellUserTv;

  @NonNull
  public final ImageView channelIv;

  @NonNull
  public final Button confirmOrderTv;

  @NonNull
  public final TextView countProductTv;

  @NonNull
  public final TextView createTimeTv;

  @NonNull
  public final LinearLayout customerLayout;

  @NonNull
  public final ImageButton customerVipIv;

  @NonNull
  public final Button finishOrderTv;

  @NonNull
  public final TextView finishTimeTv;

  @NonNull
  public final TextView guestsCountTv;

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

  @NonNull
  public final LinearLayout orderTimeLayout;

  @NonNull
  public final TextView orderTypeTv;

  @NonNull
  public final LinearLayout payInfoLayout;

  @NonNull
  public final TextView payStatusTv;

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
   * Declared as an ImageView although its name ends in Btn. Code that uses it can rely only on
   * ImageView members.
   */
  @NonNull
  public final ImageView refreshBtn;

  @NonNull
  public final Button showCellStatusBtn;

  @NonNull
  public final Button showProductsBtn;

  @NonNull
  public final TextView sortNoTv;

  @NonNull
  public final TextView termNameTv;

  @NonNull
  public final ImageButton userAddressBtn;

  /**
   * A FrameLayout that sits beside userMemoTv in this binding. Both are looked up independently by
   * id, so neither depends on the other being its parent.
   */
  @NonNull
  public final FrameLayout userMemoFy;

  @NonNull
  public final TextView userMemoTv;

  @NonNull
  public final TextView userNameTv;

  @NonNull
  public final ImageButton userPhoneBtn;

  /**
   * The constructor is private, so instances come only from bind, which calls it after every
   * lookup has succeeded. It performs no checks of its own. Many parameters share a type (Button,
   * TextView), so swapping two arguments at the call in bind would still compile but bind the
   * wrong view. Adding a view therefore means keeping the field, this parameter, the assignment,
   * the lookup and the argument position all in step.
   */
  private OdItemOrderLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button actionBuyTv,
      @NonNull Button actionOrderTv, @NonNull Button actionPayTv, @NonNull TextView addressTv,
      @NonNull Button antiCheckoutTv, @NonNull ImageView callMealCodeIv,
      @NonNull Button cancelAgreeTv, @NonNull Button cancelExpressTv, @NonNull Button cancelOrderTv,
      @NonNull Button cancelRejectTv, @NonNull TextView cellAmtTv,
      @NonNull LinearLayout cellContentLayout, @NonNull ImageButton cellPhoneBtn,
      @NonNull ListViewForScrollView cellStatusListView, @NonNull TextView cellStatusTv,
      @NonNull LinearLayout cellUserLayout, @NonNull TextView cellUserTv,
      @NonNull ImageView channelIv, @NonNull Button confirmOrderTv, @NonNull TextView countProductTv,
      @NonNull TextView createTimeTv, @NonNull LinearLayout customerLayout,
      @NonNull ImageButton customerVipIv, @NonNull Button finishOrderTv,
      @NonNull TextView finishTimeTv, @NonNull TextView guestsCountTv, @NonNull TextView inTagTv,
      @NonNull ImageView invoiceStateIv, @NonNull TextView newTimeTv, @NonNull TextView orderAmtTv,
      @NonNull TextView orderErrorTv, @NonNull TextView orderIndexTagTv,
      @NonNull Button orderInvoiceTv, @NonNull TextView orderNoTv, @NonNull Button orderRefundTv,
      @NonNull TextView orderStatusTv, @NonNull LinearLayout orderTimeLayout,
      @NonNull TextView orderTypeTv, @NonNull LinearLayout payInfoLayout,
      @NonNull TextView payStatusTv, @NonNull TextView printBackTv, @NonNull TextView printLabelTv,
      @NonNull LinearLayout printLayout, @NonNull TextView printOrderTv,
      @NonNull ListViewForScrollView productListView, @NonNull ImageView refreshBtn,
      @NonNull Button showCellStatusBtn, @NonNull Button showProductsBtn,
      @NonNull TextView sortNoTv, @NonNull TextView termNameTv,
      @NonNull ImageButton userAddressBtn, @NonNull FrameLayout userMemoFy,
      @NonNull TextView userMemoTv, @NonNull TextView userNameTv,
      @NonNull ImageButton userPhoneBtn) {
    this.rootView = rootView;
    this.actionBuyTv = actionBuyTv;
    this.actionOrderTv = actionOrderTv;
    this.actionPayTv = actionPayTv;
    this.addressTv = addressTv;
    this.antiCheckoutTv = antiCheckoutTv;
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
    this.channelIv = channelIv;
    this.confirmOrderTv = confirmOrderTv;
    this.countProductTv = countProductTv;
    this.createTimeTv = createTimeTv;
    this.customerLayout = customerLayout;
    this.customerVipIv = customerVipIv;
    this.finishOrderTv = finishOrderTv;
    this.finishTimeTv = finishTimeTv;
    this.guestsCountTv = guestsCountTv;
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
    this.payStatusTv = payStatusTv;
    this.printBackTv = printBackTv;
    this.printLabelTv = printLabelTv;
    this.printLayout = printLayout;
    this.printOrderTv = printOrderTv;
    this.productListView = productListView;
    this.refreshBtn = refreshBtn;
    this.showCellStatusBtn = showCellStatusBtn;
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
   * Returns the same LinearLayout that bind received, so adding it to a container or removing it
   * moves the whole row along with every bound child.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. LayoutInflater then has nothing to read the root's layout_ attributes
   * against, so they are dropped. Whoever later adds the root to a container supplies its layout
   * params.
   */
  @NonNull
  public static OdItemOrderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because the root is added to it
   * directly. A null parent is accepted only when attachToParent is false.
   */
  @NonNull
  public static OdItemOrderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false keeps two behaviours apart. The inflater still builds layout
    // params suited to the parent's type from the root's layout_ attributes. It also returns the
    // inflated root itself rather than the parent, which would be returned if true were passed.
    // bind needs the root, so the attach step is done separately below.
    View root = inflater.inflate(R.layout.od_item_order_layout, parent, false);
    // Adding happens before binding, so the view is already in the parent's hierarchy even if bind
    // then throws for a missing id.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any failure to find a required child surfaces here as the exception from bind. For example,
    // a layout variant that lacks one of the ids cannot be inflated through this method.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a LinearLayout and which contains every required id, such
   * as a row view reused by an adapter. A second call on the same tree yields a new instance that
   * refers to the same views.
   */
  @NonNull
  public static OdItemOrderLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labelled block lets each failed lookup jump to the single error path below, skipping the
    // constructor call, with id still naming the view that was not found.
    missingId: {
      // id is set before each lookup so that, after a break, it holds the failing view's id rather
      // than the last successful one. Lookups run in this fixed order and stop at the first miss.
      // If both addressTv and userPhoneBtn were absent, only addressTv would be reported.
      id = R.id.actionBuyTv;
      // findChildViewById searches the tree under rootView for the id and returns null when
      // nothing matches. The result is cast to the declared type of the local.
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
      // If the element with this id exists but is not the project's list class, the cast fails
      // here with a ClassCastException rather than reaching the missing-view message.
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

      id = R.id.channelIv;
      ImageView channelIv = ViewBindings.findChildViewById(rootView, id);
      if (channelIv == null) {
        break missingId;
      }

      id = R.id.confirmOrderTv;
      Button confirmOrderTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmOrderTv == null) {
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

      id = R.id.customerVipIv;
      ImageButton customerVipIv = ViewBindings.findChildViewById(rootView, id);
      if (customerVipIv == null) {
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
      LinearLayout orderTimeLayout = ViewBindings.findChildViewById(rootView, id);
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
      // Looked up as an ImageView. Any ImageView subclass in the layout, including an ImageButton,
      // satisfies it.
      ImageView refreshBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshBtn == null) {
        break missingId;
      }

      id = R.id.showCellStatusBtn;
      Button showCellStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (showCellStatusBtn == null) {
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
      // Must be a FrameLayout or a subclass of it in the layout. Any other view group with this id
      // would fail the cast rather than count as missing.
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

      // This is the last required lookup. Reaching the return below means every child was found,
      // so none of the constructor's non-null arguments can be null.
      id = R.id.userPhoneBtn;
      ImageButton userPhoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (userPhoneBtn == null) {
        break missingId;
      }

      // The cast to LinearLayout assumes the layout's root element is a LinearLayout. A root of
      // any other type throws ClassCastException here, after all the child lookups have already
      // succeeded. The arguments follow the constructor's parameter order exactly.
      return new OdItemOrderLayoutBinding((LinearLayout) rootView, actionBuyTv, actionOrderTv,
          actionPayTv, addressTv, antiCheckoutTv, callMealCodeIv, cancelAgreeTv, cancelExpressTv,
          cancelOrderTv, cancelRejectTv, cellAmtTv, cellContentLayout, cellPhoneBtn,
          cellStatusListView, cellStatusTv, cellUserLayout, cellUserTv, channelIv, confirmOrderTv,
          countProductTv, createTimeTv, customerLayout, customerVipIv, finishOrderTv, finishTimeTv,
          guestsCountTv, inTagTv, invoiceStateIv, newTimeTv, orderAmtTv, orderErrorTv,
          orderIndexTagTv, orderInvoiceTv, orderNoTv, orderRefundTv, orderStatusTv, orderTimeLayout,
          orderTypeTv, payInfoLayout, payStatusTv, printBackTv, printLabelTv, printLayout,
          printOrderTv, productListView, refreshBtn, showCellStatusBtn, showProductsBtn, sortNoTv,
          termNameTv, userAddressBtn, userMemoFy, userMemoTv, userNameTv, userPhoneBtn);
    }
    // Reached only through a break. getResourceName turns the numeric id left in id into its
    // readable resource name, so the message points at the missing entry instead of an opaque
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null. A missing view stops the caller immediately with this exception,
    // and the message names the first id that failed in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
