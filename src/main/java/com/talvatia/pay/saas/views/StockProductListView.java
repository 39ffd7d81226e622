package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.QuickAdapter;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of a stock page (name, count and unit, price) with the product lookup of a scanned
 * code: a code already listed opens its line, a new one is looked up in the shop's stock and
 * added. A return page (scene 14) adds its lines itself on confirm, one per batch.
 */
public class StockProductListView extends RecyclerView {

    public interface CPListViewCallBack {
        void onItemOnClick(CartProductModel cpModel);

        void addProduct(CartProductModel cpModel);
    }

    private List<CartProductModel> checkData = new ArrayList<>();
    private CPListViewCallBack callBack;
    private boolean isStore;
    private int scenseType;

    public StockProductListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new LineAdapter(checkData));
    }

    private class LineAdapter extends QuickAdapter<CartProductModel> {
        LineAdapter(List<CartProductModel> lines) {
            super(lines);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_stock_product;
        }

        @Override
        public void convert(VH holder, CartProductModel data, int position) {
            ProductModel product = data.getProductModel();
            holder.setText(R.id.nameTv, product.getGoodsName());
            holder.setText(R.id.countTv, StringHelp.formatDoubleCount(data.getCount())
                    + StringHelp.getUnitName(product.getTmpUnit()));
            holder.setText(R.id.priceTv, StringHelp.formatMoneyFen(product.getTmpStockPrice(isStore, scenseType)));
            holder.itemView.setOnClickListener(v -> {
                if (callBack != null) {
                    callBack.onItemOnClick(data);
                }
            });
        }
    }

    /** The page works for the store house, which sees purchase prices. */
    public void setReutrnStore(boolean isStore) {
        this.isStore = isStore;
    }

    public void setScenseType(int scenseType) {
        this.scenseType = scenseType;
    }

    /** The lines to show: the list itself is kept, so lines added to it show on the next update. */
    public void setCheckData(List<CartProductModel> checkData) {
        this.checkData = checkData;
        setAdapter(new LineAdapter(checkData));
    }

    public void setCallBack(CPListViewCallBack callBack) {
        this.callBack = callBack;
    }

    /** A line of this product changed (or was added). */
    public void updateUI(long goodsId) {
        getAdapter().notifyDataSetChanged();
    }

    public void findProduct(String code) {
        for (CartProductModel line : checkData) {
            if (code.equals(line.getProductModel().getBarCode())) {
                if (callBack != null) {
                    callBack.onItemOnClick(line);
                }
                return;
            }
        }
        DataManager.getInstance().getStockGoodsByBarCode(code, status -> {
            if (!status.success || status.obj == null) {
                AppInfoUtils.toast(status.msg);
                return;
            }
            CartProductModel line = new CartProductModel(1, status.obj);
            if (scenseType != 14) {
                ShopCartManager.getInstance().addProduct(line);
            }
            if (callBack != null) {
                callBack.addProduct(line);
            }
        });
    }
}
