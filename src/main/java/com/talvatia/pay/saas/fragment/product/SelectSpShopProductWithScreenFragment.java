/*
 * Lists the logged-in shop's products as a multi-choice SelectFragment. onCreate loads them from
 * DataManager in a single page of up to 99999, turns each SpProductModel into a ShopBDProductModel
 * whose key is the name and whose value is the goods id, and hands them to setData. The confirm
 * listener set in newInstance casts each chosen item back to ShopBDProductModel and sends the ids
 * and names to the select listener.
 */
package com.talvatia.pay.saas.fragment.product;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.db.params.ProductQueryParams;
import com.talvatia.pay.saas.listener.SelectProductOrTypeListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.ShopBDProductModel;
import com.talvatia.pay.saas.model.SpProductModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The product picker of batch settings: the logged-in shop's products, several of which are
 * chosen; the chosen ids and names go to the select listener.
 */
public class SelectSpShopProductWithScreenFragment extends SelectFragment {
    private SelectProductOrTypeListener selectListener;

    public static SelectSpShopProductWithScreenFragment newInstance() {
        SelectSpShopProductWithScreenFragment fragment = new SelectSpShopProductWithScreenFragment();
        fragment.setArguments(arguments(true, I18nUtils.getString(R.string.xuan_ze_shang_pin)));
        fragment.setListener(list -> {
            List<Long> ids = new ArrayList<>();
            // LinkedHashMap keeps the chosen order, and a repeated id keeps one entry holding the
            // later name.
            Map<Long, String> names = new LinkedHashMap<>();
            for (Object item : list) {
                ShopBDProductModel model = (ShopBDProductModel) item;
                ids.add(model.getGoodsId());
                names.put(model.getGoodsId(), model.getGoodsName());
            }
            // With nothing chosen or no select listener set, nothing is sent, though confirm still
            // dismisses the dialog.
            if (fragment.selectListener != null && !ids.isEmpty()) {
                fragment.selectListener.selectedCallback(ids, names, true);
            }
        });
        return fragment;
    }

    public void setSelectListener(SelectProductOrTypeListener listener) {
        this.selectListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProductQueryParams params = new ProductQueryParams();
        params.pageCount = 99999;
        // With no logged-in user, the query goes out with an empty shop id.
        params.shopId = LoginCtrl.getInstance().getUserModel() == null ? "" : LoginCtrl.getInstance().getUserModel().getShopId();
        DataManager.getInstance().getSpProductList(params, status -> {
            // On failure the server message is shown and the list stays empty.
            if (!status.success) {
                AppInfoUtils.toast(status.msg);
                return;
            }
            List<ShopBDProductModel> products = new ArrayList<>();
            for (SpProductModel product : status.obj.getSecond()) {
                ShopBDProductModel model = new ShopBDProductModel();
                model.setGoodsId(product.getGoodsId());
                model.setGoodsName(product.getGoodsName());
                // The key is the name the row shows, and the value is the goods id that setData
                // matches by.
                model.setKeyAndValue(product.getGoodsName(), product.getGoodsId());
                products.add(model);
            }
            // null: no product starts out chosen.
            setData(products, null);
        });
    }
}
