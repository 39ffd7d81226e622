/*
 * Binds a list of cart products to rows whose layout and holder class depend on the scenes type
 * given to the constructor. Each inflated row keeps its holder in the view tag. getView hands the
 * holder its position and item, then calls update. The base update reads the shared dataList and
 * selectIndex for the name and background, and each subclass fills in its own fields. Order rows
 * hold a second adapter of this class (scene 3) in a ListView that expands a package's contents.
 * Their buttons either call the registered DeleteCartItemListener or change counts through
 * ShopCartManager.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.baselibrary.util.FyRes;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.AppUtils;
import com.talvatia.pay.saas.utils.StringHelp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CartNewProductAdapter extends BaseAdapter {
    /**
     * 场景
     */
    private int scenesType;

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Stays null until setDataList gets a non-null list, and getCount reports 0 until then. It is
     * held by reference, and holders read it directly by index.
     */
    List<CartProductModel> dataList;
    /**
     * -1 matches no row position, so no row is highlighted until a real index is set.
     */
    private int selectIndex = -1;

    private DeleteCartItemListener listener;

    /**
     * Does not redraw. The new highlight appears only after the next notifyDataSetChanged, for
     * example through setDataList or a pack toggle.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    /**
     * A null argument is ignored: the previous list stays and nothing is redrawn.
     */
    public void setDataList(List<CartProductModel> data) {

        if (data == null) {
            return;
        }
        this.dataList = data;
        this.notifyDataSetChanged();
    }

    public CartNewProductAdapter(Context context, int scenesType) {
        mContext = context;
        this.inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.scenesType = scenesType;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when the list changes.
        return position;
    }

    /**
     * Fired only by OrderProductHolder: the count text calls deleteItem and the plus button calls
     * addProduct, each with the row position and its model.
     */
    public interface DeleteCartItemListener {
        /**
         * 删除列表的监听
         *
         * @param index
         * @param model
         */
        void deleteItem(int index, CartProductModel model);

        void addProduct(int index, CartProductModel model);
    }

    public void setDeleteListener(DeleteCartItemListener lis) {
        this.listener = lis;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartProductModel item = dataList.get(position);
        ShopCartHolder holder = null;
        // A new row is created only when there is no view to recycle. Recycled rows come from this
        // same adapter, so they already carry the holder type for this scene.
        if (convertView == null) {
            switch (this.scenesType) {
                case 1:
                    convertView = inflater.inflate(R.layout.item_layout_cart_order_new_product_test, null);
                    holder = new OrderProductHolder(convertView);
                    break;
                case 6:
                    convertView = inflater.inflate(R.layout.check_list_left_layout, null);
                    holder = new CheckProductHolder(convertView);
                    break;
                case 3:
                    convertView = inflater.inflate(R.layout.item_layout_cart_order_pkg_product, null);
                    holder = new OrderPckProductHolder(convertView);
                    break;
            }
        } else {
            // The holder was stored in the tag by the ShopCartHolder constructor.
            holder = (ShopCartHolder) convertView.getTag();
        }

        // update reads index and model, so both must be set before it runs.
        holder.index = position;
        holder.model = item;
        holder.update();

        return convertView;
    }

    /**
     * RecyclerView.ViewHolder is used here only as a holder for itemView. The constructor tags the
     * view with the holder so that getView can recover it on reuse.
     */
    protected abstract class ShopCartHolder extends RecyclerView.ViewHolder {
        int index;
        TextView productNameTv;
        CartProductModel model;

        public ShopCartHolder(View itemView) {
            super(itemView);
            itemView.setTag(this);
            productNameTv = itemView.findViewById(R.id.productNameTv);
        }

        public void update() {

            // The range check keeps a shrunken dataList from throwing. When it fails, the model
            // that getView assigned stays in place and the name is not refreshed.
            if (index < dataList.size()) {
                model = dataList.get(index);
                productNameTv.setText(model.getProductModel().getProductSpecName());
            }

            // Background precedence is selected, then new order, then older order. For example,
            // with selectIndex 2, row 2 turns orange even when its model is a new order.
            if (selectIndex == index) {
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.orange_20));
            } else if (model.newOrder) {
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.white));
            } else {
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.gray_5));
            }

        }
    }

    public class OrderProductHolder extends ShopCartHolder {
        TextView productTimeTv;
        TextView productRemarkTv;
        TextView dishCashierNameTv;
        TextView priceTv;
        TextView countTv;
        TextView discountTv;
        ImageView hurryDishIv;
        ImageView showPckBtn;
        ListView pckProductListView;
        CartNewProductAdapter adapter;
        TextView promotionInfoTv;
        TextView promotionTv;

        ImageView addBtn;
        ImageView descBtn;
        View rowActionLayout;

        public OrderProductHolder(View itemView) {
            super(itemView);
            rowActionLayout = itemView.findViewById(R.id.rowActionLayout);
            productTimeTv = itemView.findViewById(R.id.productTimeTv);
            productRemarkTv = itemView.findViewById(R.id.productRemarkTv);
            dishCashierNameTv = itemView.findViewById(R.id.dishCashierNameTv);

            priceTv = itemView.findViewById(R.id.priceTv);
            countTv = itemView.findViewById(R.id.countTv);
            discountTv = itemView.findViewById(R.id.discountTv);
            hurryDishIv = itemView.findViewById(R.id.hurryDishIv);
            showPckBtn = itemView.findViewById(R.id.showPckBtn);
            pckProductListView = itemView.findViewById(R.id.pckProductListView);
            // Scene 3 makes the nested rows use the package layout and OrderPckProductHolder.
            adapter = new CartNewProductAdapter(itemView.getContext(), 3);
            promotionInfoTv = itemView.findViewById(R.id.promotionInfoTv);
            promotionTv = itemView.findViewById(R.id.promotionTv);
            promotionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads the model bound at click time, so a reused row acts on
                    // whatever item it currently shows.
                    CartHelps.addPromotionProduct(AppUtils.unwrap(mContext), model.getProductModel(), model.getProductModel().getPromotionModel());
                }
            });
            addBtn = itemView.findViewById(R.id.addBtn);
            descBtn = itemView.findViewById(R.id.descBtn);

            // Flips the model's expand flag and redraws the outer list; update then feeds the
            // nested adapter. A package without a content list shows its description in an alert
            // instead.
            showPckBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getPckProductList() != null) {
                        model.showPckProduct = !model.showPckProduct;
                        notifyDataSetChanged();
                    } else {
                        // 获取不到套餐产品的提示
                        DialogUtils.showAlert(AppUtils.unwrap(mContext), model.getProductModel().getPackageGoodsDesc(), null);
                    }
                }
            });

            countTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.deleteItem(index, model);
                    }

                }
            });

            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.addProduct(index, model);
                    }
                }
            });

            // Decrements by one. Weighed goods are left unchanged here.
            descBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (model.getProductModel().isWeighGoods()) {
                        //称重商品，请移除商品后进行称重添加
                        return;
                    }

                    // 先计算可以购买的数量，不能的话就直接从购物车列表中删除
                    double newCount = model.getCount() - 1;
                    // Removes the row when the new count would be zero or less, or when a
                    // start-sell minimum exists and the count is already at or below it. With a
                    // minimum of 3 and count 3, the row is removed rather than dropping to 2. With
                    // count 1.5 and no minimum, the new count is 0.5, so the count is updated
                    // instead.
                    if (newCount <= 0 || (model.getProductModel().getStartSellCopies() > 0 && model.getCount() <= model.getProductModel().getStartSellCopies())) {
                        model.setCount(0);
                        ShopCartManager.getInstance().removeIndexProduct(index);
                    } else {
                        double addCount = CartHelps.isCanBuyCount(model.getProductModel(), newCount, model.getCount());
                        // A negative result from isCanBuyCount rejects the change: the shown count
                        // is restored and the model keeps its old value.
                        if (addCount < 0) {
                            countTv.setText(StringHelp.formatDoubleCount(model.getCount()));
                            return;
                        }
                        model.setCount(newCount);
                        ShopCartManager.getInstance().refreshProduct(index, model);
                    }

                }
            });
        }

        @Override
        public void update() {
            // Runs the base update first so that model and the background are refreshed before the
            // order-specific fields.
            super.update();
            //时间更新
            String time = StringHelp.formatDate(model.getProductModel().getDishCrtTm());

            if (!TextUtils.isEmpty(time)) {
                time = "[已下单：" + time + "]";
                productTimeTv.setVisibility(View.VISIBLE);
                productTimeTv.setText(time);
            } else {
                productTimeTv.setVisibility(View.GONE);
            }
            productTimeTv.setVisibility(View.GONE);

            String remark = model.getProductModel().getDishCashierMemo();
            if (TextUtils.isEmpty(remark)) {
                productRemarkTv.setVisibility(View.GONE);
            } else {
                productRemarkTv.setVisibility(View.VISIBLE);
                productRemarkTv.setText(CustomApplicaiton.applicaiton.getString(R.string.remark, remark));
            }

            //更新点菜人
            CashierInfoModel name = null;
            // The taker's name is looked up only when the dish cashier differs from the logged-in
            // one. The name stays empty when it is the same person or the id is not found.
            if (!TextUtils.equals(LoginCtrl.getInstance().getUserModel().getCashierId(), model.getDishCashierId())) {

                name = DataManager.getInstance().getCashierInfoById(model.getDishCashierId());
            }
            dishCashierNameTv.setText(name != null ? ("（" + name.getCashierName() + "）") : "");
            // Hidden at the start of every bind because the row may be reused from a product that
            // showed a promotion.
            promotionTv.setVisibility(View.INVISIBLE);
            String promotionInfo = null;
            if (model.newOrder && model.getProductModel().getPromotionModel() != null) {
                // 只有在新单的时候才显示优惠促销的数据
                if (CartHelps.isCanPromotion(model.getProductModel(), model.getProductModel().getPromotionModel())) {
                    promotionTv.setVisibility(View.VISIBLE);
                    promotionTv.setText(ConstHelps.getPromotionInfoStr(model.getProductModel().getPromotionModel(), false));
                    promotionInfo = model.getProductModel().getPromotionModel().getPromotionMemo();
                } else {
                    // When the promotion cannot be applied and the goods promotion way is "2",
                    // only the informational text is shown, built with the second flag set to
                    // true.
                    if (model.getProductModel().getGoodsPromotionWay().equals("2")) {
                        promotionInfo = ConstHelps.getPromotionInfoStr(model.getProductModel().getPromotionModel(), true);
                    }
                }

            }

            // Controls rowActionLayout at the end of update. It becomes true when promotion info
            // exists or when the product is a package.
            boolean showPromotion = false;
            if (promotionInfo != null) {
                showPromotion = true;
                promotionInfoTv.setText(promotionInfo);
            } else {
                promotionInfoTv.setText("");
            }
            // A weighed item from an existing order with no count yet shows a confirm label with
            // an icon instead of a quantity.
            if (model.getProductModel().isWeighGoods() && !model.newOrder && model.getCount() <= 0) {
                countTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.update_count, 0, 0, 0);
                countTv.setText("称重确认");
            } else {
                countTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                countTv.setText(StringHelp.formatDoubleCount(model.getCount()) + StringHelp.getUnitName(model.getProductModel().getStockUnit()));
            }


            // Hides both count buttons for weighed goods when the logged-in user's isDeskBusi is
            // true.
            if (model.getProductModel().isWeighGoods() && LoginCtrl.getInstance().getUserModel().isDeskBusi()) {
                //如果是称重商品并且是餐饮商铺，不允许增减
                addBtn.setVisibility(View.GONE);
                descBtn.setVisibility(View.GONE);
            } else {
                addBtn.setVisibility(View.VISIBLE);
                descBtn.setVisibility(View.VISIBLE);
            }

            //折扣信息更新
            hurryDishIv.setVisibility(View.GONE);
            discountTv.setVisibility(View.GONE);
            hurryDishIv.setVisibility(View.GONE);

            priceTv.setText(StringHelp.formatSymbolMoneyFen(model.getProductModel().getCashierDisAmt()));

            Double rate = 0d;

            // The type is derived from the spec price and the cashier's discounted amount. Case 1
            // shows an image instead of a text tag, case 2 shows a computed rate, case 3 shows the
            // price-high string, and any other value hides the tag.
            switch (ConstHelps.getAmtDisPriceType(model.getProductModel().getGoodsSpecsPrice(), model.getProductModel().getCashierDisAmt())) {
                case 1:
                    discountTv.setVisibility(View.GONE);
                    hurryDishIv.setVisibility(View.VISIBLE);
                    hurryDishIv.setImageResource(R.mipmap.pic_new_zeng);
                    break;
                case 2:
                    discountTv.setVisibility(View.VISIBLE);
                    //折扣 = 折后金额*0.1/（标准金额*0.01）。例：标准金额10元，折后价金额8元，折扣=800*0.1/（1000*0.01）=8折。
                    rate = model.getProductModel().getCashierDisAmt() * 0.1 / (model.getProductModel().getGoodsSpecsPrice() * 0.01);
                    // One decimal place. For example, a spec price of 2000 and a discounted amount
                    // of 1500 give 150 / 20 = 7.5, shown with the discount suffix.
                    DecimalFormat df = new DecimalFormat("0.0");
                    discountTv.setText(df.format(rate) + "折");
                    break;
                case 3:
                    discountTv.setVisibility(View.VISIBLE);
                    discountTv.setText(R.string.price_high);
                    break;
                default:
                    discountTv.setVisibility(View.GONE);
                    break;
            }

            //推菜的处理
            if (model.getProductModel().isDelete) {
                productNameTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                hurryDishIv.setVisibility(View.VISIBLE);
                hurryDishIv.setImageResource(R.mipmap.pic_new_tui);
            } else {
                productNameTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            }

            //是套餐产品，不显示价格，默认白色
            if (model.getProductModel().isPckProduct()) {
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.white));
                priceTv.setText("");
            }

            // Collapsed rows pass an empty list. The adapter is reattached on each bind because the view
            // may now show another product.
            adapter.setDataList(model.showPckProduct && model.getPckProductList() != null ? model.getPckProductList() : new ArrayList<CartProductModel>());
            pckProductListView.setAdapter(adapter);
            // Package products show the expand arrow and also force rowActionLayout visible. The
            // arrow points up only when a content list exists and is expanded.
            if (model.getProductModel().isPackage()) {
                if (model.getPckProductList() != null) {
                    showPckBtn.setImageResource(model.showPckProduct ? R.mipmap.arrow_up_black : R.mipmap.arrow_down_black);
                } else {
                    showPckBtn.setImageResource(R.mipmap.arrow_down_black);
                }

                showPckBtn.setVisibility(View.VISIBLE);
                showPromotion = true;
            } else {
                showPckBtn.setVisibility(View.GONE);
            }


            rowActionLayout.setVisibility(showPromotion ? View.VISIBLE : View.GONE);


        }
    }

    /**
     * 购物车套餐商品列表
     */
    public class OrderPckProductHolder extends ShopCartHolder {
        TextView productRemarkTv;
        TextView priceTv;
        TextView countTv;

        public OrderPckProductHolder(View itemView) {
            super(itemView);
            productRemarkTv = itemView.findViewById(R.id.productRemarkTv);
            priceTv = itemView.findViewById(R.id.priceTv);
            countTv = itemView.findViewById(R.id.countTv);
        }

        @Override
        public void update() {
            super.update();

            //备注更新
            String remark = model.getProductModel().getDishCashierMemo();
            if (TextUtils.isEmpty(remark)) {
                productRemarkTv.setVisibility(View.GONE);
            } else {
                productRemarkTv.setVisibility(View.VISIBLE);
                productRemarkTv.setText(FyRes.INSTANCE.getString(R.string.remark, remark));
            }
            // The count is prefixed with "x", so a count of 2 shows "x2".
            countTv.setText("x" + StringHelp.formatDoubleCount(model.getCount()));

            priceTv.setText(StringHelp.formatSymbolMoneyFen(model.getProductModel().getCashierDisAmt()));
            productNameTv.setTextColor(itemView.getResources().getColor(R.color.gray_60));
            countTv.setTextColor(itemView.getResources().getColor(R.color.gray_60));
            itemView.setBackgroundColor(itemView.getResources().getColor(R.color.white));
            priceTv.setText("");
        }
    }


    /**
     * 盘点商品列表
     */
    public class CheckProductHolder extends ShopCartHolder {
        TextView stock;// 库存
        TextView stockChange;// 操作库存

        public CheckProductHolder(View itemView) {
            super(itemView);
            stock = itemView.findViewById(R.id.check_stock);
            stockChange = itemView.findViewById(R.id.check_stock_change);
        }

        // 根据盘点的类型，显示不一样的ui:
        @Override
        public void update() {
            super.update();

            boolean isShowEditState = false;// 是否显示编辑状态，true 显示输入框， false 直接显示盘点数量
            // Scene 6 enables edit state when the permission check passes or the product
            // isNoMainSpcProduct. Scene 12 follows only isNoMainSpcProduct, scene 16 always
            // enables it, and any other scene leaves it off.
            switch (scenesType) {
                case 6:
                    if (AppPermissionHelps.actionCheckPermission("501125") || model.getProductModel().isNoMainSpcProduct()) {
                        isShowEditState = true;
                    }
                    break;
                case 12:
                    // 盘点查询（管理员对单个商品的盘点）
                    isShowEditState = model.getProductModel().isNoMainSpcProduct();
                    break;
                case 16:
                    // 审核盘点
                    isShowEditState = true;
                    break;
                default:
                    break;
            }

            stock.setText(StringHelp.formatDoubleCount(model.getProductModel().getGoodsCount()));

            //细码的话就直接显示数据,否则就显示输入框可进行修改
            if (isShowEditState) {
                // INVISIBLE rather than GONE keeps the stock column's space, so the row layout
                // does not shift between states.
                stock.setVisibility(View.INVISIBLE);
            } else {
                stock.setVisibility(View.VISIBLE);
            }


            // Replaces the spec name set by the base update with the plain goods name.
            productNameTv.setText(model.getProductModel().getGoodsName());

            stockChange.setText(StringHelp.formatDoubleCount(model.getCount()));
        }
    }


    /**
     * 控制显示优惠信息
     *
     * @param type
     * @param tv_discount
     */
    public void disTagTextView(int type, TextView tv_discount) {
        // Maps the same type codes used by getAmtDisPriceType to a tag background and text. The
        // default hides the view but keeps its space.
        switch (type) {
            case 1:
                tv_discount.setVisibility(View.VISIBLE);
                tv_discount.setBackgroundResource(R.mipmap.icon_green_tag_left);
                tv_discount.setText(R.string.price_free);
                break;
            case 2:
                tv_discount.setVisibility(View.VISIBLE);
                tv_discount.setBackgroundResource(R.mipmap.icon_red_tag_left);
                tv_discount.setText(R.string.price_discount);
                break;
            case 3:
                tv_discount.setVisibility(View.VISIBLE);
                tv_discount.setBackgroundResource(R.mipmap.icon_red_tag_left);
                tv_discount.setText(R.string.price_high);
                break;
            default:
                tv_discount.setVisibility(View.INVISIBLE);
                break;
        }

    }
}
