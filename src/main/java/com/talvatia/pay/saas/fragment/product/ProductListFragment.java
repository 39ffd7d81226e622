/*
 * Turns the ordering screen's taps, count entries and scanned barcodes into cart changes through
 * ShopCartManager. Both onClickModel forms read the product's current cart count and pass that
 * count plus or minus one to setCount, while count entry passes the typed number as is. setCount
 * checks rises against CartHelps.isCanBuyCount, then edits the first new-order line for the
 * product, removes it at zero or less, or adds a line when none matches. The scan icon only calls
 * the BtnClickListener, and findProductWithBarCode then adds the product for the code.
 */
package com.talvatia.pay.saas.fragment.product;

import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.db.params.ProductQueryParams;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;

import java.util.List;

/**
 * The product lists of the ordering screen (scene 1): a tap or plus adds one to the cart, minus
 * takes one off, the count sets the quantity; a scanned barcode adds its product.
 */
public class ProductListFragment extends BaseProductTypeFragmentTest {

    public interface BtnClickListener {
        void clickScanBtn();
    }

    private BtnClickListener listener;
    private int selectType;

    public void setModel(DeskInfoModel deskInfoModel) {
        mDeskModel = deskInfoModel;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setListener(BtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView() {
        super.initView();
        // The icon does no scanning itself and only asks the host to scan; with no listener set, a
        // tap does nothing.
        scanIv.setOnClickListener(v -> {
            if (listener != null) {
                listener.clickScanBtn();
            }
        });
    }

    @Override
    public int getScenesType() {
        return 1;
    }

    @Override
    protected ProductQueryParams getProductQueryParams(long typeId, String searchKey) {
        // The one productQueryParams object is refilled on each call, and pageIndex goes back to
        // 0, so a new type or search key loads from the first page.
        productQueryParams.sceneType = getScenesType();
        productQueryParams.type = typeId;
        productQueryParams.seachText = searchKey;
        productQueryParams.pageIndex = 0;
        return productQueryParams;
    }

    @Override
    protected void onClickModel(ProductModel model) {
        onClickModel(model, true);
    }

    @Override
    protected void onClickModel(ProductModel model, boolean isAdd) {
        // Example: with 2 in the cart, plus asks setCount for 3 and minus for 1; with 0 in the
        // cart, minus asks for -1, which setCount treats as taking the product out.
        double oldCount = ShopCartManager.getInstance().getCountByProductId(model.getId());
        setCount(model, oldCount + (isAdd ? 1 : -1));
    }

    @Override
    protected void onClickModelForInputNum(ProductModel productModel, double num) {
        setCount(productModel, num);
    }

    /** Sets how many of the product the cart holds; 0 or less takes it out. */
    private void setCount(ProductModel model, double newCount) {
        double oldCount = ShopCartManager.getInstance().getCountByProductId(model.getId());
        // Only rises are checked, and a negative isCanBuyCount result drops the change; lowering a
        // count is never blocked here.
        if (newCount > oldCount && CartHelps.isCanBuyCount(model, newCount, oldCount) < 0) {
            return;
        }
        List<CartProductModel> lines = ShopCartManager.getInstance().getProductList();
        for (int i = 0; i < lines.size(); i++) {
            CartProductModel line = lines.get(i);
            // Only lines marked newOrder are touched, and the loop stops at the first match for
            // the product id.
            if (line.newOrder && line.getProductModel().getId() == model.getId()) {
                if (newCount <= 0) {
                    // The method returns right after removal, so index i is not used again on the
                    // shortened list.
                    ShopCartManager.getInstance().removeIndexProduct(i);
                } else {
                    line.setCount(newCount);
                    ShopCartManager.getInstance().refreshProduct(i, line);
                }
                return;
            }
        }
        // With no matching line, a count of 0 or less has nothing to take off and the cart is left
        // as it was.
        if (newCount > 0) {
            ShopCartManager.getInstance().addProduct(model, newCount);
        }
    }

    /** Adds one of the product with the barcode; a toast when the store has none. */
    public void findProductWithBarCode(String code) {
        ProductModel model = SqliteProductManager.getInstance().findProductByBarCode(code);
        if (model == null) {
            // The toast shows the scanned code after the not-found text, and the cart is not
            // touched.
            AppInfoUtils.toast("未找到该商品：" + code);
            return;
        }
        onClickModel(model, true);
    }
}
