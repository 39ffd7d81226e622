/*
 * Resolves the shop-creation form's views into public fields. Both inflate overloads build the
 * tree from activity_create_shop and end in bind, which looks up each required ID and passes the
 * results to the constructor in one call. bind can also be used on a tree inflated elsewhere,
 * provided its root is a LinearLayout holding all twenty-two IDs. Lookups throw on the first
 * absent view, so an instance is never created with a missing field.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.PhoneAreaView;
import com.talvatia.pay.saas.views.SmsCodeButton;

/**
 * Holds the views of activity_create_shop.
 */
public final class ActivityCreateShopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView agreeIv;
  @NonNull
  public final LinearLayout agreeLl;
  @NonNull
  public final TextView agreeTitleTv;
  @NonNull
  public final LinearLayout busiModelLl;
  @NonNull
  public final Spinner busiModelSp;
  @NonNull
  public final LinearLayout districtLl;
  @NonNull
  public final TextView districtTitleTv;
  @NonNull
  public final TextView districtTv;
  @NonNull
  public final EditText emailtEt;
  @NonNull
  public final ImageView flagIv;
  @NonNull
  public final Button immediateCreateShopBtn;
  @NonNull
  public final EditText nmEt;
  @NonNull
  public final TextView noRecommendationCodeTv;
  @NonNull
  public final PhoneAreaView phoneAreaView;
  @NonNull
  public final EditText phoneEt;
  @NonNull
  public final TextView phoneTitleTv;
  /**
   * Declared as a plain View, so the lookup accepts whatever view class the layout uses for
   * phoneView without a cast failure.
   */
  @NonNull
  public final View phoneView;
  @NonNull
  public final EditText recommendationCodeEt;
  @NonNull
  public final TextView recommendationHintTv;
  @NonNull
  public final SmsCodeButton smsCodeBtn;
  @NonNull
  public final EditText smsCodeEt;
  @NonNull
  public final RelativeLayout smsCodeRl;

  /**
   * Only stores its arguments; every null check has already happened in bind before this call.
   */
  private ActivityCreateShopBinding(@NonNull LinearLayout rootView, @NonNull ImageView agreeIv, @NonNull LinearLayout agreeLl, @NonNull TextView agreeTitleTv, @NonNull LinearLayout busiModelLl, @NonNull Spinner busiModelSp, @NonNull LinearLayout districtLl, @NonNull TextView districtTitleTv, @NonNull TextView districtTv, @NonNull EditText emailtEt, @NonNull ImageView flagIv, @NonNull Button immediateCreateShopBtn, @NonNull EditText nmEt, @NonNull TextView noRecommendationCodeTv, @NonNull PhoneAreaView phoneAreaView, @NonNull EditText phoneEt, @NonNull TextView phoneTitleTv, @NonNull View phoneView, @NonNull EditText recommendationCodeEt, @NonNull TextView recommendationHintTv, @NonNull SmsCodeButton smsCodeBtn, @NonNull EditText smsCodeEt, @NonNull RelativeLayout smsCodeRl) {
    this.rootView = rootView;
    this.agreeIv = agreeIv;
    this.agreeLl = agreeLl;
    this.agreeTitleTv = agreeTitleTv;
    this.busiModelLl = busiModelLl;
    this.busiModelSp = busiModelSp;
    this.districtLl = districtLl;
    this.districtTitleTv = districtTitleTv;
    this.districtTv = districtTv;
    this.emailtEt = emailtEt;
    this.flagIv = flagIv;
    this.immediateCreateShopBtn = immediateCreateShopBtn;
    this.nmEt = nmEt;
    this.noRecommendationCodeTv = noRecommendationCodeTv;
    this.phoneAreaView = phoneAreaView;
    this.phoneEt = phoneEt;
    this.phoneTitleTv = phoneTitleTv;
    this.phoneView = phoneView;
    this.recommendationCodeEt = recommendationCodeEt;
    this.recommendationHintTv = recommendationHintTv;
    this.smsCodeBtn = smsCodeBtn;
    this.smsCodeEt = smsCodeEt;
    this.smsCodeRl = smsCodeRl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateShopBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, so the root's layout_* attributes are dropped
    // because no parent exists to generate LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build correct
    // LayoutParams for the root, and attaching is done separately. When attachToParent is true,
    // parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_create_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateShopBinding bind(@NonNull View rootView) {
    // Java evaluates arguments left to right, so the cast of rootView happens first and then each
    // find in this order. With both districtTv and smsCodeRl missing, the message names
    // districtTv.
    return new ActivityCreateShopBinding((LinearLayout) rootView, find(rootView, R.id.agreeIv), find(rootView, R.id.agreeLl), find(rootView, R.id.agreeTitleTv), find(rootView, R.id.busiModelLl), find(rootView, R.id.busiModelSp), find(rootView, R.id.districtLl), find(rootView, R.id.districtTitleTv), find(rootView, R.id.districtTv), find(rootView, R.id.emailtEt), find(rootView, R.id.flagIv), find(rootView, R.id.immediateCreateShopBtn), find(rootView, R.id.nmEt), find(rootView, R.id.noRecommendationCodeTv), find(rootView, R.id.phoneAreaView), find(rootView, R.id.phoneEt), find(rootView, R.id.phoneTitleTv), find(rootView, R.id.phoneView), find(rootView, R.id.recommendationCodeEt), find(rootView, R.id.recommendationHintTv), find(rootView, R.id.smsCodeBtn), find(rootView, R.id.smsCodeEt), find(rootView, R.id.smsCodeRl));
  }

  /**
   * Uses View.findViewById, which matches the root itself as well as its descendants. The inferred
   * T is checked by an erased cast at the bind call site, so a view of the wrong class raises
   * ClassCastException there.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
