/*
 * Binds the fragment_pos_home layout to typed, final references for its 28 named child views plus
 * the ConstraintLayout root, so fragment code reads fields instead of calling findViewById.
 * inflate builds the tree and always delegates to bind. bind resolves each ID in turn and
 * constructs the binding only when every lookup succeeds; otherwise it throws a
 * NullPointerException that names the first missing ID. The fields are assigned once in the
 * private constructor and never change, so a binding stays tied to the one view tree it was built
 * from.
 */
package com.talvatia.pay.saas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.views.SelectShopTitleBar;
import com.talvatia.pay.saas.views.TextHintView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentPosHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView customerCareIv;

  @NonNull
  public final CardView fastCarishCv;

  @NonNull
  public final TextView fastOrderTv;

  /**
   * This is a ConstraintLayout Group, which passes visibility changes to the views it references,
   * so toggling it shows or hides several views together.
   */
  @NonNull
  public final Group hasFastPayGp;

  @NonNull
  public final LinearLayout immediateOrderLl;

  @NonNull
  public final CardView makeOrderCv;

  @NonNull
  public final TextView makeOrderTv;

  @NonNull
  public final RecyclerView menuRw;

  @NonNull
  public final CardView midView;

  @NonNull
  public final LinearLayout noFastPayView;

  @NonNull
  public final TextView oilHanleCouponTv;

  @NonNull
  public final ConstraintLayout oilMainView;

  @NonNull
  public final TextView oilReceiveRmbIv;

  @NonNull
  public final LinearLayout queryVipLl;

  @NonNull
  public final SmartRefreshLayout refreshRl;

  /**
   * selectShopBar1 and selectShopBar2 share a type but are separate views under separate IDs, and
   * each must exist for bind to succeed.
   */
  @NonNull
  public final SelectShopTitleBar selectShopBar1;

  @NonNull
  public final SelectShopTitleBar selectShopBar2;

  @NonNull
  public final TextHintView textHintView;

  @NonNull
  public final TextView todayRealAmt;

  @NonNull
  public final TextView todayRealAmtTitleTv;

  @NonNull
  public final FrameLayout topFl;

  @NonNull
  public final ImageView topImgIv;

  /**
   * Declared as a plain View, so the layout may place any view class under topView without failing
   * the cast in bind.
   */
  @NonNull
  public final View topView;

  @NonNull
  public final TextView tvNewVipCount;

  @NonNull
  public final TextView tvNewVipTitle;

  @NonNull
  public final TextView tvOrderCount;

  @NonNull
  public final TextView tvOrderCountTitle;

  @NonNull
  public final ConstraintLayout zzbCl;

  /**
   * The parameter order must match the call at the end of bind exactly. Many parameters share a
   * type, such as the TextViews, so swapping two of them would still compile but would bind the
   * wrong views to those fields.
   */
  private FragmentPosHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView customerCareIv, @NonNull CardView fastCarishCv,
      @NonNull TextView fastOrderTv, @NonNull Group hasFastPayGp,
      @NonNull LinearLayout immediateOrderLl, @NonNull CardView makeOrderCv,
      @NonNull TextView makeOrderTv, @NonNull RecyclerView menuRw, @NonNull CardView midView,
      @NonNull LinearLayout noFastPayView, @NonNull TextView oilHanleCouponTv,
      @NonNull ConstraintLayout oilMainView, @NonNull TextView oilReceiveRmbIv,
      @NonNull LinearLayout queryVipLl, @NonNull SmartRefreshLayout refreshRl,
      @NonNull SelectShopTitleBar selectShopBar1, @NonNull SelectShopTitleBar selectShopBar2,
      @NonNull TextHintView textHintView, @NonNull TextView todayRealAmt,
      @NonNull TextView todayRealAmtTitleTv, @NonNull FrameLayout topFl,
      @NonNull ImageView topImgIv, @NonNull View topView, @NonNull TextView tvNewVipCount,
      @NonNull TextView tvNewVipTitle, @NonNull TextView tvOrderCount,
      @NonNull TextView tvOrderCountTitle, @NonNull ConstraintLayout zzbCl) {
    this.rootView = rootView;
    this.customerCareIv = customerCareIv;
    this.fastCarishCv = fastCarishCv;
    this.fastOrderTv = fastOrderTv;
    this.hasFastPayGp = hasFastPayGp;
    this.immediateOrderLl = immediateOrderLl;
    this.makeOrderCv = makeOrderCv;
    this.makeOrderTv = makeOrderTv;
    this.menuRw = menuRw;
    this.midView = midView;
    this.noFastPayView = noFastPayView;
    this.oilHanleCouponTv = oilHanleCouponTv;
    this.oilMainView = oilMainView;
    this.oilReceiveRmbIv = oilReceiveRmbIv;
    this.queryVipLl = queryVipLl;
    this.refreshRl = refreshRl;
    this.selectShopBar1 = selectShopBar1;
    this.selectShopBar2 = selectShopBar2;
    this.textHintView = textHintView;
    this.todayRealAmt = todayRealAmt;
    this.todayRealAmtTitleTv = todayRealAmtTitleTv;
    this.topFl = topFl;
    this.topImgIv = topImgIv;
    this.topView = topView;
    this.tvNewVipCount = tvNewVipCount;
    this.tvNewVipTitle = tvNewVipTitle;
    this.tvOrderCount = tvOrderCount;
    this.tvOrderCountTitle = tvOrderCountTitle;
    this.zzbCl = zzbCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPosHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, so the caller must add getRoot() to a view hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPosHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation rather than passed to inflate, so inflate
    // returns the layout root itself. A true flag with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.fragment_pos_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPosHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order listed and stop at the first miss; id is written before each
    // lookup, so after a break it holds the ID that failed. For example, if only zzbCl is absent,
    // the 27 earlier lookups succeed, id equals R.id.zzbCl, and the exception text ends with
    // id/zzbCl.
    missingId: {
      id = R.id.customerCareIv;
      // findChildViewById searches beneath rootView and returns null when nothing matches. Its
      // generic result is cast to the local's type, so a view of the wrong class under this ID
      // throws ClassCastException rather than breaking to the missing-ID error.
      ImageView customerCareIv = ViewBindings.findChildViewById(rootView, id);
      if (customerCareIv == null) {
        break missingId;
      }

      id = R.id.fastCarishCv;
      CardView fastCarishCv = ViewBindings.findChildViewById(rootView, id);
      if (fastCarishCv == null) {
        break missingId;
      }

      id = R.id.fastOrderTv;
      TextView fastOrderTv = ViewBindings.findChildViewById(rootView, id);
      if (fastOrderTv == null) {
        break missingId;
      }

      // Resource IDs keep their XML spelling while the fields are camelCase; for example,
      // has_fast_pay_gp maps to hasFastPayGp and mid_view to midView, so search for the snake_case
      // form when tracing an ID to its field.
      id = R.id.has_fast_pay_gp;
      Group hasFastPayGp = ViewBindings.findChildViewById(rootView, id);
      if (hasFastPayGp == null) {
        break missingId;
      }

      id = R.id.immediateOrderLl;
      LinearLayout immediateOrderLl = ViewBindings.findChildViewById(rootView, id);
      if (immediateOrderLl == null) {
        break missingId;
      }

      id = R.id.makeOrderCv;
      CardView makeOrderCv = ViewBindings.findChildViewById(rootView, id);
      if (makeOrderCv == null) {
        break missingId;
      }

      id = R.id.makeOrderTv;
      TextView makeOrderTv = ViewBindings.findChildViewById(rootView, id);
      if (makeOrderTv == null) {
        break missingId;
      }

      id = R.id.menuRw;
      RecyclerView menuRw = ViewBindings.findChildViewById(rootView, id);
      if (menuRw == null) {
        break missingId;
      }

      id = R.id.mid_view;
      CardView midView = ViewBindings.findChildViewById(rootView, id);
      if (midView == null) {
        break missingId;
      }

      id = R.id.noFastPayView;
      LinearLayout noFastPayView = ViewBindings.findChildViewById(rootView, id);
      if (noFastPayView == null) {
        break missingId;
      }

      id = R.id.oilHanleCouponTv;
      TextView oilHanleCouponTv = ViewBindings.findChildViewById(rootView, id);
      if (oilHanleCouponTv == null) {
        break missingId;
      }

      id = R.id.oil_main_view;
      ConstraintLayout oilMainView = ViewBindings.findChildViewById(rootView, id);
      if (oilMainView == null) {
        break missingId;
      }

      id = R.id.oilReceiveRmbIv;
      TextView oilReceiveRmbIv = ViewBindings.findChildViewById(rootView, id);
      if (oilReceiveRmbIv == null) {
        break missingId;
      }

      id = R.id.queryVipLl;
      LinearLayout queryVipLl = ViewBindings.findChildViewById(rootView, id);
      if (queryVipLl == null) {
        break missingId;
      }

      id = R.id.refreshRl;
      SmartRefreshLayout refreshRl = ViewBindings.findChildViewById(rootView, id);
      if (refreshRl == null) {
        break missingId;
      }

      id = R.id.selectShopBar1;
      SelectShopTitleBar selectShopBar1 = ViewBindings.findChildViewById(rootView, id);
      if (selectShopBar1 == null) {
        break missingId;
      }

      id = R.id.selectShopBar2;
      SelectShopTitleBar selectShopBar2 = ViewBindings.findChildViewById(rootView, id);
      if (selectShopBar2 == null) {
        break missingId;
      }

      id = R.id.textHintView;
      TextHintView textHintView = ViewBindings.findChildViewById(rootView, id);
      if (textHintView == null) {
        break missingId;
      }

      id = R.id.today_real_amt;
      TextView todayRealAmt = ViewBindings.findChildViewById(rootView, id);
      if (todayRealAmt == null) {
        break missingId;
      }

      id = R.id.today_real_amt_title_tv;
      TextView todayRealAmtTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (todayRealAmtTitleTv == null) {
        break missingId;
      }

      id = R.id.topFl;
      FrameLayout topFl = ViewBindings.findChildViewById(rootView, id);
      if (topFl == null) {
        break missingId;
      }

      id = R.id.topImgIv;
      ImageView topImgIv = ViewBindings.findChildViewById(rootView, id);
      if (topImgIv == null) {
        break missingId;
      }

      id = R.id.topView;
      // Only presence is checked here, since any View subclass satisfies the declared type.
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_new_vip_count;
      TextView tvNewVipCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNewVipCount == null) {
        break missingId;
      }

      id = R.id.tv_new_vip_title;
      TextView tvNewVipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewVipTitle == null) {
        break missingId;
      }

      id = R.id.tv_order_count;
      TextView tvOrderCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderCount == null) {
        break missingId;
      }

      id = R.id.tv_order_count_title;
      TextView tvOrderCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderCountTitle == null) {
        break missingId;
      }

      id = R.id.zzbCl;
      ConstraintLayout zzbCl = ViewBindings.findChildViewById(rootView, id);
      if (zzbCl == null) {
        break missingId;
      }

      // Every local is non-null at this point, matching the @NonNull fields; the root itself is
      // never looked up, only cast.
      return new FragmentPosHomeBinding((ConstraintLayout) rootView, customerCareIv, fastCarishCv,
          fastOrderTv, hasFastPayGp, immediateOrderLl, makeOrderCv, makeOrderTv, menuRw, midView,
          noFastPayView, oilHanleCouponTv, oilMainView, oilReceiveRmbIv, queryVipLl, refreshRl,
          selectShopBar1, selectShopBar2, textHintView, todayRealAmt, todayRealAmtTitleTv, topFl,
          topImgIv, topView, tvNewVipCount, tvNewVipTitle, tvOrderCount, tvOrderCountTitle, zzbCl);
    }
    // This runs only after a break. getResourceName converts the stored integer ID to its
    // package:id/name form for the message, and it throws Resources.NotFoundException if the ID
    // has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
