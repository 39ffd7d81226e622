/*
 * Binds the views of the IP-edit dialog layout: a root LinearLayout holding four EditTexts for the
 * address parts, a title and a scan TextView, confirm and cancel Buttons, and a divider View. Both
 * inflate methods end in bind. bind looks up every child by ID and returns a binding holding all
 * of them, or throws an exception naming the first ID it could not find.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class LayoutDialogIpModifyBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed root to LinearLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final EditText firstIpEt;

  @NonNull
  public final EditText fourthIpEt;

  @NonNull
  public final TextView scanIpTv;

  @NonNull
  public final EditText secondIpEt;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final EditText thirdIpEt;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final View viewLine;

  private LayoutDialogIpModifyBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull EditText firstIpEt, @NonNull EditText fourthIpEt, @NonNull TextView scanIpTv,
      @NonNull EditText secondIpEt, @NonNull Button submitBtn, @NonNull EditText thirdIpEt,
      @NonNull TextView titleTv, @NonNull View viewLine) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.firstIpEt = firstIpEt;
    this.fourthIpEt = fourthIpEt;
    this.scanIpTv = scanIpTv;
    this.secondIpEt = secondIpEt;
    this.submitBtn = submitBtn;
    this.thirdIpEt = thirdIpEt;
    this.titleTv = titleTv;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogIpModifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogIpModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added here when attachToParent is
    // set, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.layout_dialog_ip_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogIpModifyBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, so after a break out of missingId the error message names
    // the view that was not found.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.firstIpEt;
      EditText firstIpEt = ViewBindings.findChildViewById(rootView, id);
      if (firstIpEt == null) {
        break missingId;
      }

      id = R.id.fourthIpEt;
      EditText fourthIpEt = ViewBindings.findChildViewById(rootView, id);
      if (fourthIpEt == null) {
        break missingId;
      }

      id = R.id.scanIpTv;
      TextView scanIpTv = ViewBindings.findChildViewById(rootView, id);
      if (scanIpTv == null) {
        break missingId;
      }

      id = R.id.secondIpEt;
      EditText secondIpEt = ViewBindings.findChildViewById(rootView, id);
      if (secondIpEt == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.thirdIpEt;
      EditText thirdIpEt = ViewBindings.findChildViewById(rootView, id);
      if (thirdIpEt == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all nine children were found; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new LayoutDialogIpModifyBinding((LinearLayout) rootView, cancelBtn, firstIpEt,
          fourthIpEt, scanIpTv, secondIpEt, submitBtn, thirdIpEt, titleTv, viewLine);
    }
    // getResourceName turns the numeric ID into its full name in package:type/entry form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
