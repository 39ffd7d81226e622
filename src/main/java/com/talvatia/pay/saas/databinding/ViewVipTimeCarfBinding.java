/*
 * Binds the children of a small card layout, with a title, content text, icon and button label, to
 * typed fields. inflate inflates the layout and hands the root to bind, and bind resolves each
 * child id in order, throwing with the name of the first one that is absent. The ll field is not
 * looked up; it is the root view itself, so ll and getRoot return the same object.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;

public final class ViewVipTimeCarfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnTv;

  @NonNull
  public final TextView content;

  @NonNull
  public final LinearLayout contentLL;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final TextView title;

  private ViewVipTimeCarfBinding(@NonNull LinearLayout rootView, @NonNull TextView btnTv,
      @NonNull TextView content, @NonNull LinearLayout contentLL, @NonNull ImageView icon,
      @NonNull LinearLayout ll, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnTv = btnTv;
    this.content = content;
    this.contentLL = contentLL;
    this.icon = icon;
    this.ll = ll;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVipTimeCarfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVipTimeCarfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens below under the flag, and
    // a true flag with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_vip_time_carf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVipTimeCarfBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.btnTv;
      TextView btnTv = ViewBindings.findChildViewById(rootView, id);
      if (btnTv == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contentLL;
      LinearLayout contentLL = ViewBindings.findChildViewById(rootView, id);
      if (contentLL == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // ll is the root cast rather than a child lookup, so id is left unchanged here and no
      // missing-id error can ever name it.
      LinearLayout ll = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and ll receive the same object, so getRoot() and ll refer to one view.
      return new ViewVipTimeCarfBinding((LinearLayout) rootView, btnTv, content, contentLL, icon,
          ll, title);
    }
    // After a break, id holds the first missing child, for example R.id.icon when btnTv, content
    // and contentLL were found but icon was not; getResourceName makes it readable for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
