/*
 * Gives typed access to the views of the item_attri_spec layout: a RelativeLayout root holding
 * three ImageViews, the app's MyEditText and three TextViews. Instances come only from bind,
 * reached directly or through either inflate method, and bind will not construct one unless all
 * seven children are found.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.MyEditText;

public final class ItemAttriSpecBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final MyEditText jjEditText;

  @NonNull
  public final TextView jjTipsTv;

  @NonNull
  public final ImageView moveIv;

  @NonNull
  public final ImageView moveupIv;

  @NonNull
  public final TextView specTextV;

  @NonNull
  public final TextView specTipsTv;

  /**
   * Each argument is a child already confirmed non-null by bind; the fields are final, so the
   * references never change for the life of the binding.
   */
  private ItemAttriSpecBinding(@NonNull RelativeLayout rootView, @NonNull ImageView deleteIv,
      @NonNull MyEditText jjEditText, @NonNull TextView jjTipsTv, @NonNull ImageView moveIv,
      @NonNull ImageView moveupIv, @NonNull TextView specTextV, @NonNull TextView specTipsTv) {
    this.rootView = rootView;
    this.deleteIv = deleteIv;
    this.jjEditText = jjEditText;
    this.jjTipsTv = jjTipsTv;
    this.moveIv = moveIv;
    this.moveupIv = moveupIv;
    this.specTextV = specTextV;
    this.specTipsTv = specTipsTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttriSpecBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttriSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the inflated root is returned and attached by hand, so
    // bind always receives the item's own RelativeLayout.
    View root = inflater.inflate(R.layout.item_attri_spec, parent, false);
    // Must not be true when parent is null, since addView would then be called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttriSpecBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // and its id is reported.
    int id;
    missingId: {
      id = R.id.deleteIv;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.jjEditText;
      // The view with this id has to be a MyEditText; any other class fails the assignment with
      // ClassCastException.
      MyEditText jjEditText = ViewBindings.findChildViewById(rootView, id);
      if (jjEditText == null) {
        break missingId;
      }

      id = R.id.jjTipsTv;
      TextView jjTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (jjTipsTv == null) {
        break missingId;
      }

      id = R.id.moveIv;
      ImageView moveIv = ViewBindings.findChildViewById(rootView, id);
      if (moveIv == null) {
        break missingId;
      }

      id = R.id.moveupIv;
      ImageView moveupIv = ViewBindings.findChildViewById(rootView, id);
      if (moveupIv == null) {
        break missingId;
      }

      id = R.id.specTextV;
      TextView specTextV = ViewBindings.findChildViewById(rootView, id);
      if (specTextV == null) {
        break missingId;
      }

      id = R.id.specTipsTv;
      TextView specTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (specTipsTv == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which here matches the lookup
      // order above.
      return new ItemAttriSpecBinding((RelativeLayout) rootView, deleteIv, jjEditText, jjTipsTv,
          moveIv, moveupIv, specTextV, specTipsTv);
    }
    // For a layout lacking only specTipsTv, all six earlier lookups succeed and the message ends
    // with id/specTipsTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
