/*
 * Edits the count and purchase price of scanned products for stock intake. It uses the same
 * keyboard dialog flow as the transfer scene, with one extra step. If the entered price differs
 * from the product's stored price and price verification has not been granted yet, a StockInSubmit
 * verification runs before anything is applied. A successful verification applies the values,
 * posts message 27 and sets the static priceVerify flag, so later price changes apply directly. A
 * failed verification applies nothing and resets the flag.
 */
package com.talvatia.pay.saas.fragment.stock;

import android.text.TextUtils;

import com.talvatia.pay.baselibrary.Messaage.BaseMessage;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialogType;
import com.talvatia.pay.dialog.customkeyboard.SceneType;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.activity.stock.StockInConfrimActivity;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;

import org.greenrobot.eventbus.EventBus;

public class StockInScanInFragment extends BaseStockContineScanFragmet {
    private boolean isShowStockTxt = true;


    @Override
    protected void showKeyBoard(CartProductModel cModel) {
        ProductModel model = cModel.getProductModel();
        // For example, with scene 9, a result of 5 prefills the count with 5 and caps it at 5,
        // while Integer.MAX_VALUE prefills 1.
        double canInStockNum = model.getCanInStockNum(getScenesType(),false);
        if (canInStockNum <= 0.0) {
            AppInfoUtils.toast("此商品库存量已达库存上限或已超限！");
            return;
        }

        // Uses isStoreLogin as set in initView, and the same value is used again for the price
        // comparison on confirm.
        String priceText = StringHelp.formatMoneyFen(model.getStockPriceByLoginInfo(isStoreLogin));

        // Integer.MAX_VALUE means no upper limit, so the default count is 1
        KeyBoardDialog dialog = new KeyBoardDialog(requireActivity())
                .changeSceneType(SceneType.IN_PRODUCT)
                .creat(KeyBoardDialogType.POP)
                .setFirstTitleLeftName("请输入数量和进货价")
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
                        // The unit falls back to the product's stock unit when the label's tag is
                        // null or empty.
                        String unit = (String) dialog.getTvSecondTitleLeftTop().getTag();
                        if (TextUtils.isEmpty(unit)) {
                            unit = model.getStockUnit();
                        }

                        // An empty count applies nothing, but the dialog is still dismissed below.
                        if (!StringHelp.isEmpty(count)) {

                            double inputCount = AmtHelps.strToBigDecimal(count).doubleValue();
                            double in_price_d = AmtHelps.strToAmt(in_price).doubleValue();

                            if (inputCount <= 0) {
                                toast("进货的数量不能小于0");
                            } else {

                                // a changed purchase price needs verification unless it was already granted
                                if (model.getStockPriceByLoginInfo(isStoreLogin) != in_price_d && !StockInConfrimActivity.priceVerify) {
                                    verifyShop(cModel, inputCount, in_price_d, unit);
                                } else {
                                    handleKeyBoardCallBack(cModel, inputCount, in_price_d, unit);
                                }
                            }
                        }
                        dialog.dismissWithAnimation();
                    }
                }).showWithDialog();

        DialogUtils.keyBoardDialogEventForUnit(dialog, model, getScenesType(),true);
    }


    /**
     * Both the direct path and the verified path use this method. It stores the temporary price
     * and unit on the product, sets the cart line count and notifies the cart manager by goods id.
     */
    private void handleKeyBoardCallBack(CartProductModel model, double inputCount, double in_price, String unit) {
        model.getProductModel().setTmpStockPrice(in_price);
        model.getProductModel().setTmpUnit(unit);
        model.setCount(inputCount);
        ShopCartManager.getInstance().notifyChange(model.getProductModel().getGoodsId());
    }


    /**
     * The entered values are passed as parameters, so the listener still has them after the dialog
     * is dismissed right after this call.
     */
    private void verifyShop(CartProductModel model, double inputCount, double in_price, String unit) {
        ActivityManager.getInstance().verifyMenuAction(VerifyAction.StockInSubmit, new OnVerifyActionListener() {
            @Override
            public void onVerifyAction(boolean success, String msg, VerifyMenuModel menu) {
                if (success) {
                    handleKeyBoardCallBack(model, inputCount, in_price, unit);
                    // Posts BaseMessage 27 on the default EventBus once the changed price has been
                    // applied.
                    EventBus.getDefault().post(new BaseMessage(27));
                    // The flag is static on StockInConfrimActivity. Once true, later price
                    // differences skip verification for every instance until it is reset.
                    StockInConfrimActivity.priceVerify = true;
                } else {
                    StockInConfrimActivity.priceVerify = false;
                }
            }
        });
    }

    @Override
    public int getScenesType() {
        // This scene code is passed to getCanInStockNum, the list view and the unit handler.
        return 9;
    }
}
