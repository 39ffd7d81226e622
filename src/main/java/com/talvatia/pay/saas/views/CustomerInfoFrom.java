/*
 * Shows a member's profile card: avatar, name, birthday and sex, level, labels, and rows for card
 * number, points, balance, coupons, phone, address and registration time. The constructor inflates
 * the layout into this view and initView binds the children. After that, one of two update methods
 * fills them: updateCustomerInfo from a CustomerModel or updateFMACustomerInfo from an
 * FMACustomerModel. Callers attach click handlers through applyCustomerInfo and rechargeVip.
 * updateCouponTxt refreshes only the coupon row.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.CustomerLabelAdapter;
import com.talvatia.pay.saas.model.CustomerLabelModel;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.model.FMACustomerModel;
import com.talvatia.pay.saas.utils.GlideHelp;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.recyclerview.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoFrom extends LinearLayout {
    private ImageView logoIv;
    private TextView nameTv, levelTv, birdayTv;
    private CustomerFromItem vipMobileCfm, vipIdCfm, vipBlanceCfm, vipCouponCfm, vipPointCfm, vipAddressCfm, vipRegistDataCfm;
    private View markLL, lineMark, lineBlance;
    private CustomerModel customerModel;
    private FMACustomerModel fmaCustomerModel;
    private RecyclerView markListView;
    /**
     * The same list instance is handed to the adapter. Each update clears and refills it rather
     * than replacing it.
     */
    private List<CustomerLabelModel> labelList = new ArrayList<>();
    private CustomerLabelAdapter labelAdapter;

    /**
     * 申请修改会员信息
     */
    private ImageView applyCustomerInfoIv;
    private Context mContext;
    private View rootView;

    public CustomerInfoFrom(Context context) {
        this(context, null);
    }

    public CustomerInfoFrom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerInfoFrom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Because this is passed as root, the layout is attached as children and inflate returns
        // this view. findViewById and rootView.findViewById therefore search the same tree.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_customer_from, this);
        // initView must run before any update method, since those methods dereference the bound
        // fields without null checks.
        initView();
        setGravity(Gravity.CENTER);
    }


    public void initView() {
        vipMobileCfm = findViewById(R.id.vipMobileCfm);
        vipIdCfm = findViewById(R.id.vipIdCfm);
        vipBlanceCfm = findViewById(R.id.vipBlanceCfm);
        vipMobileCfm = findViewById(R.id.vipMobileCfm);
        vipCouponCfm = findViewById(R.id.vipCouponCfm);
        vipPointCfm = findViewById(R.id.vipPointCfm);
        vipAddressCfm = findViewById(R.id.vipAddressCfm);
        vipRegistDataCfm = findViewById(R.id.vipRegistDataCfm);
        markLL = findViewById(R.id.markLL);
        lineMark = findViewById(R.id.lineMark);
        lineBlance = findViewById(R.id.lineBlance);

        logoIv = rootView.findViewById(R.id.logoIv);
        applyCustomerInfoIv = rootView.findViewById(R.id.applyCustomerInfoIv);
        nameTv = rootView.findViewById(R.id.nameTv);
        levelTv = rootView.findViewById(R.id.levelTv);
        birdayTv = rootView.findViewById(R.id.birdayTv);
        markListView = rootView.findViewById(R.id.markListView1);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // The labels scroll horizontally and are separated by RecycleViewDivider items.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        markListView.setLayoutManager(manager);
        markListView.addItemDecoration(new RecycleViewDivider(getContext(), RecyclerView.VERTICAL));
        labelAdapter = new CustomerLabelAdapter();
        markListView.setAdapter(labelAdapter);


    }

    public void updateCustomerInfo(CustomerModel customerModel) {
        // A null model is ignored, so the card keeps showing the previous member.
        if (customerModel == null) {
            return;
        }
        this.customerModel = customerModel;

        labelList.clear();
        // A null label list leaves labelList empty, so labels from the previous member disappear
        // instead of lingering.
        if (this.customerModel.getLabelList() != null) {
            labelList.addAll(this.customerModel.getLabelList());
        }
        labelAdapter.setDataList(labelList);

        nameTv.setText(customerModel.getShowName());
        // The card_birday string resource formats the birth date and sex into one line.
        birdayTv.setText(mContext.getString(R.string.card_birday, customerModel.getUserBirth(), customerModel.getSex()));
        levelTv.setText(customerModel.getLevelName());
        vipIdCfm.setContextTxt(customerModel.getPreCardNo());
        vipPointCfm.setContextTxt(customerModel.getTotalPoint() + "");
        // The balance number is turned into money text by StringHelp.formatSymbolMoneyFen before
        // display.
        vipBlanceCfm.setContextTxt(StringHelp.formatSymbolMoneyFen(customerModel.getBalance()));
        vipRegistDataCfm.setContextTxt(customerModel.getRegistTime());
        vipCouponCfm.setContextTxt(mContext.getString(R.string.card_coupon_count, String.valueOf(customerModel.getCouponSum())));
        vipMobileCfm.setContextTxt(customerModel.getPhone());
        vipAddressCfm.setContextTxt(customerModel.getAddress());

        // The apply-for-info button is shown only when the model allows it.
        applyCustomerInfoIv.setVisibility(!customerModel.isCanApplyCustomerInfo() ? View.GONE : View.VISIBLE);

        // Glide loads the avatar with a placeholder image; dontAnimate skips the fade-in when the
        // image arrives.
        GlideHelp.requestManager().load(customerModel.getImgUrl())
                .placeholder(R.mipmap.product_simple_small)
                .dontAnimate().into(logoIv);


    }


    /**
     * The model must be non-null, and memberCoupons must be non-null, because both are
     * dereferenced. updateCustomerInfo does not undo the hidden balance row or the renamed address
     * title, so they stay that way on this view instance. Labels are not touched here.
     */
    public void updateFMACustomerInfo(FMACustomerModel fmaCustomerModel) {
        vipBlanceCfm.setVisibility(View.GONE);
        lineBlance.setVisibility(View.GONE);


        nameTv.setText(fmaCustomerModel.nickName);
        birdayTv.setText(mContext.getString(R.string.card_birday, fmaCustomerModel.getBirthday(), fmaCustomerModel.getSexTxt()));
        vipIdCfm.setContextTxt(fmaCustomerModel.memberId);
        vipPointCfm.setContextTxt(fmaCustomerModel.usedScore + "");
        vipRegistDataCfm.setContextTxt(fmaCustomerModel.getRegisterTm());
        // The coupon count is the size of the member's coupon list.
        vipCouponCfm.setContextTxt(mContext.getString(R.string.card_coupon_count, String.valueOf(fmaCustomerModel.memberCoupons.size())));
        vipMobileCfm.setContextTxt(fmaCustomerModel.mobile);
        // In this path the address row is relabelled "registration store" and shows the store
        // code.
        vipAddressCfm.setTitle("注册门店");
        vipAddressCfm.setContextTxt(fmaCustomerModel.getRegisterStoreCode());
        applyCustomerInfoIv.setVisibility(View.GONE);

        GlideHelp.requestManager().load(fmaCustomerModel.photoUrl)
                .placeholder(R.mipmap.product_simple_small)
                .dontAnimate().into(logoIv);
    }

    /**
     * The listener is attached to the apply button, which is visible only for CustomerModel data
     * that allows applying.
     */
    public void applyCustomerInfo(OnClickListener onClickListener) {
        applyCustomerInfoIv.setOnClickListener(onClickListener);
    }

    public void rechargeVip(OnClickListener onClickListener) {
        // The listener is attached to the action button inside the balance row, which
        // updateFMACustomerInfo hides.
        vipBlanceCfm.setBtnClick(onClickListener);
    }

    public void updateCouponTxt(int couponCount) {
        // Uses the same card_coupon_count format as the update methods, so the row reads the same
        // after a refresh.
        vipCouponCfm.setContextTxt(mContext.getString(R.string.card_coupon_count, String.valueOf(couponCount)));
    }
}
