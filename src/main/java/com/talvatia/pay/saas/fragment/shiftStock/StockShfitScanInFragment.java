/*
 * Edits the quantity and transfer price of scanned products in the stock-transfer scene. When the
 * base fragment's product list reports a tapped or added cart line, a numeric keyboard dialog
 * opens, prefilled with the allowed quantity and the product's price. On confirm, a positive
 * count, the entered price and the chosen unit are written back into the cart line, and the cart
 * manager is notified by goods id. Products whose remaining allowed quantity is zero or below get
 * a toast instead of the dialog.
 */
package com.talvatia.pay.saas.fragment.shiftStock;

import android.text.TextUtils;

import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialogType;
import com.talvatia.pay.dialog.customkeyboard.SceneType;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.fragment.stock.BaseStockContineScanFragmet;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;

public class StockShfitScanInFragment extends BaseStockContineScanFragmet {
    private boolean isShowStockTxt = true;

    @Override
    protected void showKeyBoard(CartProductModel cModel) {
        // The same ProductModel instance is changed in the confirm listener and then set back on
        // cModel.
        ProductModel model = cModel.getProductModel();

        // This is the remaining quantity for scene 13. For example, a value of 5 prefills the
        // count with 5 and caps input at 5, while Integer.MAX_VALUE prefills 1 and passes
        // Integer.MAX_VALUE as the cap.
        double canInStockNum = model.getCanInStockNum(getScenesType(),false);
        if (canInStockNum <= 0.0) {
            AppInfoUtils.toast("此商品库存量已达库存上限或已超限！");
            return;
        }

        // The price depends on whether the current user is a store house, read here straight from
        // LoginCtrl rather than from the base class's isStoreLogin field.
        String priceText = StringHelp.formatMoneyFen(model.getStockPriceByLoginInfo(LoginCtrl.getInstance().getUserModel().isStoreHouse()));

        // Integer.MAX_VALUE means no upper limit, so the default count is 1
        KeyBoardDialog dialog = new KeyBoardDialog(requireActivity())
                .changeSceneType(SceneType.IN_PRODUCT)
                .creat(KeyBoardDialogType.POP)
                .setFirstTitleLeftName("请输入数量")
                .setTvSecondTitleRithtTop("调货单价")
                .showFirstTitleRightLayout(false)
                .setEtFirstSelected(true)
                .showSecondTitleRightLayout(showPrice)
                .setSecondTitleLeftTopUnit("数量(" + StringHelp.getUnitName(model.getStockUnit()) + ")")
                .setSecondTitleLeftBottomNum(StringHelp.formatDoubleCount(canInStockNum == Integer.MAX_VALUE ? 1 : canInStockNum))
                .setMaxNumber(StringHelp.formatDoubleCount(canInStockNum))
                .setSecondTitleRithtBottomInPrice(priceText)
                .setConfirmClickListener(new KeyBoardDialog.OnKeyBoardClickListener() {
                    @Override
                    public void onClick(KeyBoardDialog dialog) {
                        String count = dialog.getSecondTitleLeftBottomNum();
                        String in_price = dialog.getSecondTitleRithtBottomInPrice();
                        // The unit is read from the tag on the quantity label and falls back to
                        // the product's stock unit when the tag is null or empty.
                        String unit = (String) dialog.getTvSecondTitleLeftTop().getTag();
                        if (TextUtils.isEmpty(unit)) {
                            unit = model.getStockUnit();
                        }

                        // An empty count saves nothing, but the dialog is still dismissed below.
                        if (!StringHelp.isEmpty(count)) {
                            double inputCount = AmtHelps.strToBigDecimal(count).doubleValue();
                            double in_price_d = AmtHelps.strToAmt(in_price).doubleValue();

                            // A zero or negative count only shows a toast, and the cart line keeps
                            // its previous values.
                            if (inputCount <= 0) {
                                toast("调货的数量不能小于0");
                            } else {
                                // Price and unit go into the product's temporary fields, and the
                                // count goes on the cart line. notifyChange is keyed by goods id,
                                // the same id the base fragment's cart message handler passes to
                                // the list's updateUI.
                                model.setTmpStockPrice(in_price_d);
                                model.setTmpUnit(unit);

                                cModel.setProductModel(model);
                                cModel.setCount(inputCount);
                                ShopCartManager.getInstance().notifyChange(model.getGoodsId());
                            }
                        }
                        dialog.dismissWithAnimation();
                    }
                }).showWithDialog();

        // Attaches the unit-switch handling to the dialog after it is shown, passing this scene's
        // type.
        DialogUtils.keyBoardDialogEventForUnit(dialog, model, getScenesType(),true);
    }

    @Override
    public int getScenesType() {
        // This scene code is passed to getCanInStockNum, the list view and the unit handler.
        return 13;
    }
}
