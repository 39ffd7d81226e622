/*
 * Edits a listed product's quantity through a keypad dialog after a scan. Confirming overwrites
 * the model's count and notifies ShopCartManager by goods id. It works like
 * StockAStrapRedInFragment, but the permission check runs in onViewCreated. It also has no check
 * for a keypad that is already showing, and it fills the initial count with plain string
 * concatenation.
 */
package com.talvatia.pay.saas.fragment.StockStrap;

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

public class StockStrapScanInFragment extends BaseStockContineScanFragmet {
    /**
     * Stays true until onViewCreated runs the permission check.
     */
    private boolean isShowStockTxt = true;//默认显示库存数量

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (AppPermissionHelps.actionCheckPermission("501125")) {
            isShowStockTxt = false;
        } else {
            isShowStockTxt = true;
        }

    }

    @Override
    protected void showKeyBoard(CartProductModel model) {


        // Local copy, so hiding stock for a product that is not the main spec does not change the
        // field.
        boolean showStockTxt = isShowStockTxt;
        if (model.getProductModel().isNoMainSpcProduct()) {//主规格没商品 则没库存
            showStockTxt = false;
        }
        keyBoardDialog.creat(KeyBoardDialogType.POP)
                .changeSceneType(SceneType.STOCK_QUERY)
                .setEtFirstSelected(true)
                .setSupportFirstMinus(true)
                .setFirstTitleLeftName(model.getProductModel().getGoodsName())
                .setFirstTitleRightOldStockNum(showStockTxt ? StringHelp.formatDoubleCount(Double.valueOf(model.getProductModel().getGoodsCount())) : "")
                .setSecondTitleLeftBottomNum(model.getCount() + "");
        // The cap applies only to stock-limited products and comes from getCanInStockNum for scene
        // 6.
        if (model.getProductModel().hasStockLimit()) {
            keyBoardDialog.setMaxNumber(StringHelp.formatDoubleCount(model.getProductModel().getCanInStockNum(getScenesType())));
        }
        keyBoardDialog.setConfirmClickListener(new KeyBoardDialog.OnKeyBoardClickListener() {
            @Override
            public void onClick(KeyBoardDialog keyBoardDialog) {
                // Dismissed before the check, so empty input leaves the previous count unchanged
                // after the toast.
                keyBoardDialog.dismissWithAnimation();

                if (StringHelp.isEmpty(keyBoardDialog.getSecondTitleLeftBottomNum())) {
                    AppInfoUtils.toast("请输入报损点数量");
                    return;
                }
                double count = AmtHelps.strToBigDecimal(keyBoardDialog.getSecondTitleLeftBottomNum()).doubleValue();
                // Replaces the count, then notifies the cart so views keyed by this goods id
                // refresh.
                model.setCount(count);
                ShopCartManager.getInstance().notifyChange(model.getProductModel().getGoodsId());
            }
        }).showWithDialog()

        ;
    }

    @Override
    public int getScenesType() {
        // Also used as the scene type for getCanInStockNum.
        return 6;
    }


}
