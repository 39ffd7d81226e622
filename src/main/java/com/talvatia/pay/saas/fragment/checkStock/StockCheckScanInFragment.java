/*
 * Opens the keyboard for stock counting. It shows the product name and, when allowed, the recorded
 * stock as both label and starting value; it accepts negative entries and caps input by the
 * in-stock limit when the product has one. A confirmed value within ±100000 becomes the cart
 * count, and ShopCartManager is notified.
 */
package com.talvatia.pay.saas.fragment.checkStock;

import android.os.Bundle;
import android.view.View;

import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialogType;
import com.talvatia.pay.dialog.customkeyboard.SceneType;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.fragment.stock.BaseStockContineScanFragmet;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;

public class StockCheckScanInFragment extends BaseStockContineScanFragmet {

    /**
     * Set in onViewCreated: holding permission 501125 hides the recorded stock, and lacking it
     * shows the stock.
     */
    private boolean isShowStockTxt = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /*有该权限时不显示库存量，否则就显示库存量*/
        if (AppPermissionHelps.actionCheckPermission("501125")) {
            isShowStockTxt = false;
        } else {
            isShowStockTxt = true;
        }
    }

    @Override
    protected void showKeyBoard(CartProductModel model) {

        //无主规格商品不显示库存量
        boolean isShowStockTxt = this.isShowStockTxt;
        // A local copy, so hiding stock for a product without a main spec affects only this dialog
        // and not later ones.
        if (model.getProductModel().isNoMainSpcProduct()) {
            isShowStockTxt = false;
        }

        // The inherited dialog is reconfigured on each call; when stock is hidden, both the right
        // label and the prefilled count are empty.
        keyBoardDialog.creat(KeyBoardDialogType.POP)
                .changeSceneType(SceneType.STOCK_CHECK)
                .setEtFirstSelected(true)
                .setSupportFirstMinus(true)
                .setFirstTitleLeftName(model.getProductModel().getGoodsName())
                .setFirstTitleRightOldStockNum(isShowStockTxt ? StringHelp.
                        formatDoubleCount(Double.valueOf(model.getProductModel().getGoodsCount())) : "")
                .setSecondTitleLeftBottomNum(isShowStockTxt ? StringHelp.
                        formatDoubleCount(Double.valueOf(model.getProductModel().getGoodsCount())) : "");
        if (model.getProductModel().hasStockLimit()) {
            keyBoardDialog.setMaxNumber(StringHelp.
                    formatDoubleCount(model.getProductModel().
                            getCanInStockNum(getScenesType())));
        }
        keyBoardDialog.setConfirmClickListener(new KeyBoardDialog.OnKeyBoardClickListener() {
            @Override
            public void onClick(KeyBoardDialog dialog) {
                String secondTitle = dialog.getSecondTitleLeftBottomNum();
                if (!StringHelp.isEmpty(secondTitle)) {
                    double num = AmtHelps.strToBigDecimal(secondTitle).doubleValue();
                    /*输入最大值和最小值的判断*/
                    if (num > 100_000 || num < -100_000) {
                        AppInfoUtils.toast("输入数量要在 -100000 ~ 100000 之间！！！");
                        return;
                    }
                    model.setCount(num);
                    ShopCartManager.getInstance().notifyChange(model.getProductModel().getGoodsId());
                }
                dialog.dismissWithAnimation();
            }
        }).showWithDialog();
    }

    @Override
    public int getScenesType() {
        // Scene code 6 is what the capacity lookup above receives.
        return 6;
    }
}
