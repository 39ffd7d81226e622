/*
 * Edits the quantity of a product already in the list through a keypad dialog, and optionally
 * shows its current stock. A permission check in initView decides whether stock is shown.
 * Confirming overwrites the model's count and notifies ShopCartManager by goods id.
 */
package com.talvatia.pay.saas.fragment.StockStrap;

import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialogType;
import com.talvatia.pay.dialog.customkeyboard.SceneType;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.fragment.checkStock.BaseStockRedInFragment;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;

public class StockAStrapRedInFragment extends BaseStockRedInFragment {
    @Override
    protected void initView() {
        super.initView();
        // When the permission check for "501125" passes, the stock count is hidden; otherwise it
        // is shown.
        if (AppPermissionHelps.actionCheckPermission("501125")) {
            isShowStockTxt = false;
        } else {
            isShowStockTxt = true;
        }
    }

    @Override
    protected void showKeyBoard(CartProductModel model) {
        if (keyBoardDialog != null && keyBoardDialog.isShown()) return;//已经显示数字键盘 不给显示

        // A local copy lets a single product hide its stock without changing the field for later
        // products.
        boolean isShowStockTxt = this.isShowStockTxt;
        if (model.getProductModel().isNoMainSpcProduct()) {//主规格没商品 则没库存
            isShowStockTxt = false;
        }
        keyBoardDialog.creat(KeyBoardDialogType.POP)
                .changeSceneType(SceneType.STOCK_QUERY)
                .setEtFirstSelected(true)
                .setSupportFirstMinus(true)
                .setFirstTitleLeftName(model.getProductModel().getGoodsName())
                .setFirstTitleRightOldStockNum(isShowStockTxt ? StringHelp.formatDoubleCount(Double.valueOf(model.getProductModel().getGoodsCount())) : "")
                .setSecondTitleLeftBottomNum(StringHelp.formatDoubleCount(model.getCount()));
        // Only stock-limited products get a cap, taken from getCanInStockNum for this scene type.
        if (model.getProductModel().hasStockLimit()) {
            keyBoardDialog.setMaxNumber(StringHelp.formatDoubleCount(model.getProductModel().getCanInStockNum(getScenesType())));
        }
        keyBoardDialog.setConfirmClickListener(new KeyBoardDialog.OnKeyBoardClickListener() {
            @Override
            public void onClick(KeyBoardDialog keyBoardDialog) {
                // The dialog closes first, so an empty entry only shows the toast and keeps the
                // old count.
                keyBoardDialog.dismissWithAnimation();

                if (StringHelp.isEmpty(keyBoardDialog.getSecondTitleLeftBottomNum())) {
                    AppInfoUtils.toast("请输入报损点数量");
                    return;
                }
                double count = AmtHelps.strToBigDecimal(keyBoardDialog.getSecondTitleLeftBottomNum()).doubleValue();
                // The new value replaces the count rather than adding to it.
                model.setCount(count);
                ShopCartManager.getInstance().notifyChange(model.getProductModel().getGoodsId());
            }
        }).showWithDialog()

        ;
    }

    @Override
    public int getScenesType() {
        // Also passed to getCanInStockNum when computing the quantity cap.
        return 6;
    }
}
