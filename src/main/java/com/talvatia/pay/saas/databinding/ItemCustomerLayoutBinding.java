/*
 * Gives typed access to the views of the item_customer_layout layout: a CardView root holding
 * sixteen TextViews, two ImageViews and seven plain Views. bind checks all twenty-five children
 * one after another and builds the binding only if every lookup succeeds. The inflate methods
 * create the tree and pass it to bind, so a binding returned by any path has every field set. The
 * constructor copies each reference into a final field, and getRoot exposes the root as a
 * CardView.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * The class is final and its constructor private, so bind is the single point that creates
 * instances.
 */
public final class ItemCustomerLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot as a CardView; bind casts the root to this type, so the layout's top
   * element has to be a CardView or a subclass of it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final TextView balanceTitleTv;

  @NonNull
  public final TextView balanceTv;

  @NonNull
  public final TextView birdayTv;

  @NonNull
  public final TextView cardNoTv;

  @NonNull
  public final TextView cardTitleTv;

  @NonNull
  public final TextView couponCountTitleTv;

  @NonNull
  public final TextView couponCountTv;

  @NonNull
  public final TextView integerTitleTv;

  @NonNull
  public final TextView integerTv;

  @NonNull
  public final ImageView itemCheckIv;

  @NonNull
  public final TextView levelTv;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView phoneTitleTv;

  @NonNull
  public final TextView phoneTv;

  @NonNull
  public final TextView registDateTitleTv;

  @NonNull
  public final TextView registDateTv;

  /**
   * The seven viewLine fields are typed as plain View, so a view of any class carrying these ids
   * passes bind without a cast failure.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final View viewLine3;

  @NonNull
  public final View viewLine4;

  @NonNull
  public final View viewLine5;

  @NonNull
  public final View viewLine6;

  /**
   * All twenty-five children are positional and many share a type, so the compiler cannot catch
   * two swapped TextViews; bind's call must list them in exactly this order.
   */
  private ItemCustomerLayoutBinding(@NonNull CardView rootView, @NonNull TextView addressTv,
      @NonNull TextView balanceTitleTv, @NonNull TextView balanceTv, @NonNull TextView birdayTv,
      @NonNull TextView cardNoTv, @NonNull TextView cardTitleTv,
      @NonNull TextView couponCountTitleTv, @NonNull TextView couponCountTv,
      @NonNull TextView integerTitleTv, @NonNull TextView integerTv,
      @NonNull ImageView itemCheckIv, @NonNull TextView levelTv, @NonNull ImageView logoIv,
      @NonNull TextView nameTv, @NonNull TextView phoneTitleTv, @NonNull TextView phoneTv,
      @NonNull TextView registDateTitleTv, @NonNull TextView registDateTv, @NonNull View viewLine,
      @NonNull View viewLine1, @NonNull View viewLine2, @NonNull View viewLine3,
      @NonNull View viewLine4, @NonNull View viewLine5, @NonNull View viewLine6) {
    this.rootView = rootView;
    this.addressTv = addressTv;
    this.balanceTitleTv = balanceTitleTv;
    this.balanceTv = balanceTv;
    this.birdayTv = birdayTv;
    this.cardNoTv = cardNoTv;
    this.cardTitleTv = cardTitleTv;
    this.couponCountTitleTv = couponCountTitleTv;
    this.couponCountTv = couponCountTv;
    this.integerTitleTv = integerTitleTv;
    this.integerTv = integerTv;
    this.itemCheckIv = itemCheckIv;
    this.levelTv = levelTv;
    this.logoIv = logoIv;
    this.nameTv = nameTv;
    this.phoneTitleTv = phoneTitleTv;
    this.phoneTv = phoneTv;
    this.registDateTitleTv = registDateTitleTv;
    this.registDateTv = registDateTv;
    this.viewLine = viewLine;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
    this.viewLine3 = viewLine3;
    this.viewLine4 = viewLine4;
    this.viewLine5 = viewLine5;
    this.viewLine6 = viewLine6;
  }

  /**
   * Narrows ViewBinding's View return type to CardView, so callers can use the card directly
   * without casting.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the caller is responsible for
    // adding the returned root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the new CardView instead of parent, while
    // parent, if given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.item_customer_layout, parent, false);
    // Requires a non-null parent; true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomerLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // and its id is reported.
    int id;
    // Lookups run in the order listed, so a layout lacking several views reports them one at a
    // time: if logoIv and view_line_3 are both absent, the first failure names logoIv, and
    // view_line_3 shows up only after logoIv is restored.
    missingId: {
      id = R.id.addressTv;
      TextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.balanceTitleTv;
      TextView balanceTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (balanceTitleTv == null) {
        break missingId;
      }

      id = R.id.balanceTv;
      TextView balanceTv = ViewBindings.findChildViewById(rootView, id);
      if (balanceTv == null) {
        break missingId;
      }

      id = R.id.birdayTv;
      TextView birdayTv = ViewBindings.findChildViewById(rootView, id);
      if (birdayTv == null) {
        break missingId;
      }

      id = R.id.cardNoTv;
      TextView cardNoTv = ViewBindings.findChildViewById(rootView, id);
      if (cardNoTv == null) {
        break missingId;
      }

      id = R.id.cardTitleTv;
      TextView cardTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (cardTitleTv == null) {
        break missingId;
      }

      id = R.id.couponCountTitleTv;
      TextView couponCountTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (couponCountTitleTv == null) {
        break missingId;
      }

      id = R.id.couponCountTv;
      TextView couponCountTv = ViewBindings.findChildViewById(rootView, id);
      if (couponCountTv == null) {
        break missingId;
      }

      id = R.id.integerTitleTv;
      TextView integerTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (integerTitleTv == null) {
        break missingId;
      }

      id = R.id.integerTv;
      TextView integerTv = ViewBindings.findChildViewById(rootView, id);
      if (integerTv == null) {
        break missingId;
      }

      id = R.id.itemCheckIv;
      // One of the two ImageView lookups; a view with this id of any other class throws
      // ClassCastException on assignment instead of reaching the missing-id path.
      ImageView itemCheckIv = ViewBindings.findChildViewById(rootView, id);
      if (itemCheckIv == null) {
        break missingId;
      }

      id = R.id.levelTv;
      TextView levelTv = ViewBindings.findChildViewById(rootView, id);
      if (levelTv == null) {
        break missingId;
      }

      id = R.id.logoIv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.phoneTitleTv;
      TextView phoneTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneTitleTv == null) {
        break missingId;
      }

      id = R.id.phoneTv;
      TextView phoneTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneTv == null) {
        break missingId;
      }

      id = R.id.registDateTitleTv;
      TextView registDateTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (registDateTitleTv == null) {
        break missingId;
      }

      id = R.id.registDateTv;
      TextView registDateTv = ViewBindings.findChildViewById(rootView, id);
      if (registDateTv == null) {
        break missingId;
      }

      // The id resources use underscores, view_line through view_line_6, while the fields are
      // camel-cased viewLine through viewLine6, so search the layout by the id names.
      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_line_1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.view_line_2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      id = R.id.view_line_3;
      View viewLine3 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine3 == null) {
        break missingId;
      }

      id = R.id.view_line_4;
      View viewLine4 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine4 == null) {
        break missingId;
      }

      id = R.id.view_line_5;
      View viewLine5 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine5 == null) {
        break missingId;
      }

      id = R.id.view_line_6;
      View viewLine6 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine6 == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups returned non-null; the CardView cast is done
      // last and throws ClassCastException if the root is some other type.
      return new ItemCustomerLayoutBinding((CardView) rootView, addressTv, balanceTitleTv,
          balanceTv, birdayTv, cardNoTv, cardTitleTv, couponCountTitleTv, couponCountTv,
          integerTitleTv, integerTv, itemCheckIv, levelTv, logoIv, nameTv, phoneTitleTv, phoneTv,
          registDateTitleTv, registDateTv, viewLine, viewLine1, viewLine2, viewLine3, viewLine4,
          viewLine5, viewLine6);
    }
    // getResourceName returns the package:type/entry form, so a missing cardNoTv gives a message
    // ending in id/cardNoTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
