/*
 * Binds the children of one inflated item layout to typed fields, so callers reach its edit
 * fields, row containers, serial label and delete icon without repeated lookups. Callers either
 * call inflate, which inflates the layout and passes the root to bind, or call bind on a view they
 * inflated elsewhere. Both paths end in bind, which resolves every id and fails on the first one
 * that is absent. The resulting instance holds only final references, so it stays tied to the one
 * view tree it was built from.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

/**
 * Instances come only from bind through the private constructor, so every binding has all sixteen
 * child fields filled with views that were actually found.
 */
public final class ViewEditSpecItemBinding implements ViewBinding {
  /**
   * The top view of the layout, kept private and exposed through getRoot so that callers add or
   * attach this one view rather than any child.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText barcodeEt;

  @NonNull
  public final LinearLayout barcodeLl;

  @NonNull
  public final EditText buyCountEt;

  @NonNull
  public final LinearLayout buyCountLl;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final EditText limitCountEt;

  @NonNull
  public final LinearLayout limitCountLl;

  @NonNull
  public final LinearLayout nameLl;

  @NonNull
  public final LinearLayout priceLl;

  @NonNull
  public final EditText sepcVipPriceEt;

  @NonNull
  public final EditText speEt;

  @NonNull
  public final EditText spePriceEt;

  @NonNull
  public final TextView specSnTv;

  @NonNull
  public final EditText stockCountEt;

  @NonNull
  public final LinearLayout stockCountLl;

  @NonNull
  public final LinearLayout vipPriceLl;

  /**
   * Stores the references as given; nulls are kept out only because bind checks each lookup before
   * calling here.
   */
  private ViewEditSpecItemBinding(@NonNull LinearLayout rootView, @NonNull EditText barcodeEt,
      @NonNull LinearLayout barcodeLl, @NonNull EditText buyCountEt,
      @NonNull LinearLayout buyCountLl, @NonNull ImageView deleteIv, @NonNull EditText limitCountEt,
      @NonNull LinearLayout limitCountLl, @NonNull LinearLayout nameLl,
      @NonNull LinearLayout priceLl, @NonNull EditText sepcVipPriceEt, @NonNull EditText speEt,
      @NonNull EditText spePriceEt, @NonNull TextView specSnTv, @NonNull EditText stockCountEt,
      @NonNull LinearLayout stockCountLl, @NonNull LinearLayout vipPriceLl) {
    this.rootView = rootView;
    this.barcodeEt = barcodeEt;
    this.barcodeLl = barcodeLl;
    this.buyCountEt = buyCountEt;
    this.buyCountLl = buyCountLl;
    this.deleteIv = deleteIv;
    this.limitCountEt = limitCountEt;
    this.limitCountLl = limitCountLl;
    this.nameLl = nameLl;
    this.priceLl = priceLl;
    this.sepcVipPriceEt = sepcVipPriceEt;
    this.speEt = speEt;
    this.spePriceEt = spePriceEt;
    this.specSnTv = specSnTv;
    this.stockCountEt = stockCountEt;
    this.stockCountLl = stockCountLl;
    this.vipPriceLl = vipPriceLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditSpecItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditSpecItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still giving the parent lets the inflater build the root's layout params
    // for that parent without adding it; adding happens just below under the caller's flag.
    View root = inflater.inflate(R.layout.view_edit_spec_item, parent, false);
    // A true flag with a null parent fails with a NullPointerException on the next line, so
    // attachToParent true needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditSpecItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first child view that is missing.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it holds the id that was not found;
      // for example, if barcode_et exists but barcode_ll does not, id ends as R.id.barcode_ll.
      id = R.id.barcode_et;
      EditText barcodeEt = ViewBindings.findChildViewById(rootView, id);
      if (barcodeEt == null) {
        break missingId;
      }

      id = R.id.barcode_ll;
      LinearLayout barcodeLl = ViewBindings.findChildViewById(rootView, id);
      if (barcodeLl == null) {
        break missingId;
      }

      id = R.id.buy_count_et;
      EditText buyCountEt = ViewBindings.findChildViewById(rootView, id);
      if (buyCountEt == null) {
        break missingId;
      }

      id = R.id.buy_count_ll;
      LinearLayout buyCountLl = ViewBindings.findChildViewById(rootView, id);
      if (buyCountLl == null) {
        break missingId;
      }

      id = R.id.deleteIv;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.limit_count_et;
      EditText limitCountEt = ViewBindings.findChildViewById(rootView, id);
      if (limitCountEt == null) {
        break missingId;
      }

      id = R.id.limit_count_ll;
      LinearLayout limitCountLl = ViewBindings.findChildViewById(rootView, id);
      if (limitCountLl == null) {
        break missingId;
      }

      id = R.id.name_ll;
      LinearLayout nameLl = ViewBindings.findChildViewById(rootView, id);
      if (nameLl == null) {
        break missingId;
      }

      id = R.id.price_ll;
      LinearLayout priceLl = ViewBindings.findChildViewById(rootView, id);
      if (priceLl == null) {
        break missingId;
      }

      id = R.id.sepc_vip_price_et;
      EditText sepcVipPriceEt = ViewBindings.findChildViewById(rootView, id);
      if (sepcVipPriceEt == null) {
        break missingId;
      }

      id = R.id.speEt;
      EditText speEt = ViewBindings.findChildViewById(rootView, id);
      if (speEt == null) {
        break missingId;
      }

      id = R.id.spePriceEt;
      EditText spePriceEt = ViewBindings.findChildViewById(rootView, id);
      if (spePriceEt == null) {
        break missingId;
      }

      id = R.id.specSnTv;
      TextView specSnTv = ViewBindings.findChildViewById(rootView, id);
      if (specSnTv == null) {
        break missingId;
      }

      id = R.id.stock_count_et;
      EditText stockCountEt = ViewBindings.findChildViewById(rootView, id);
      if (stockCountEt == null) {
        break missingId;
      }

      id = R.id.stock_count_ll;
      LinearLayout stockCountLl = ViewBindings.findChildViewById(rootView, id);
      if (stockCountLl == null) {
        break missingId;
      }

      id = R.id.vip_price_ll;
      LinearLayout vipPriceLl = ViewBindings.findChildViewById(rootView, id);
      if (vipPriceLl == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, which is the sole place a binding is created.
      return new ViewEditSpecItemBinding((LinearLayout) rootView, barcodeEt, barcodeLl, buyCountEt,
          buyCountLl, deleteIv, limitCountEt, limitCountLl, nameLl, priceLl, sepcVipPriceEt, speEt,
          spePriceEt, specSnTv, stockCountEt, stockCountLl, vipPriceLl);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view, for example one ending in id/barcode_ll.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown for any view passed to bind that lacks one of the required ids, such as a root
    // inflated from a different layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
