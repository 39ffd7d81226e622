/*
 * Opens the quantity keyboard for a product on the stock-booking scan screen and writes the
 * confirmed count and unit price back into the cart. It first refuses products that lack warehouse
 * stock (unless over-ordering or booking is allowed) and products with no in-stock capacity left.
 * It then works out the order price and the wholesale price in the warehouse unit. While the user
 * types, a text listener switches the shown price between the two at the batch threshold, and the
 * one-element tempPrice array is how that listener and the confirm handler share the choice. On
 * confirm, ShopCartManager is notified so the list views refresh.
 */
package com.talvatia.pay.saas.fragment.bookStock;

import android.text.TextUtils;

import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialogType;
import com.talvatia.pay.dialog.customkeyboard.SceneType;
import com.talvatia.pay.saas.activity.stock.BookStockConfrimActivity;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.fragment.stock.BaseStockContineScanFragmet;
import com.talvatia.pay.saas.listener.OnTextChangeListener;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;

import java.math.BigDecimal;

public class StockBookScanInFragment extends BaseStockContineScanFragmet {

    String priceBatchTxt = "批发价";
    String priceInStockTxt = "订货单价";
    /**
     * Batch threshold in the warehouse unit, kept as a field so the text listener reads the value
     * computed by the latest showKeyBoard call.
     */
    double overBatchNum;

    @Override
    protected void showKeyBoard(CartProductModel model) {
        ProductModel productModel = model.getProductModel();

        // Stops only when all three hold: no temporary stock, over-ordering off in
        // BookStockConfrimActivity, and the product not bookable; any one of them failing lets the
        // dialog open.
        if (productModel.getTmpStockCount() <= 0 && !BookStockConfrimActivity.IS_OVER_ORDER_PRODUCT && !productModel.isCanBookProduct()) {
            AppInfoUtils.toast("仓库库存不足！！！");
            return;
        }
        final double tempPrice[] = new double[1];
        // Upper bound for the quantity, also handed to the dialog as its max; zero or less means
        // nothing more can be taken in, so no dialog is shown.
        double maxNumber = productModel.getCanInStockNumWithOverStock(getScenesType(), BookStockConfrimActivity.IS_OVER_ORDER_PRODUCT);
        if (maxNumber <= 0) {
            toast("此商品库存量已达库存上限或已超限！");
            return;
        }
        double overPrice;//进货单价，与仓库单位一致的价格
        double overBatchPrice;//达到批发数量时的批发价

        // With a purchase unit, both prices are scaled by the goods convert scale and the batch
        // number is divided by it, so price and threshold match the unit the quantity is entered
        // in; without one the raw values are used.
        if (productModel.hasGoodsPurchaseUnit()) {

            overPrice = AmtHelps.getConverNumByMultiply(BigDecimal.valueOf(productModel.getPurchasePrice()), productModel.getGoodsConvertScale()).doubleValue();
            overBatchPrice = AmtHelps.getConverNumByMultiply(BigDecimal.valueOf(productModel.getWholesalePrice()), productModel.getGoodsConvertScale()).doubleValue();
            overBatchNum = AmtHelps.getConverAmtByDevide(BigDecimal.valueOf(productModel.getBatchNumber()), BigDecimal.valueOf(productModel.getGoodsConvertScale())).doubleValue();
        } else {
            overPrice = (productModel.getPurchasePrice());
            overBatchPrice = (productModel.getWholesalePrice());
            overBatchNum = (productModel.getBatchNumber());
        }

        tempPrice[0] = productModel.getTmpStockPrice(isStoreLogin, getScenesType());
        // The wholesale label is chosen only when wholesale is supported and the current temporary
        // price equals the wholesale price exactly; any other price shows the order-price label.
        String priceTxt = productModel.getTmpStockPrice(isStoreLogin, getScenesType()) == overBatchPrice && productModel.isSupportWholesale() ? priceBatchTxt : priceInStockTxt;

        final KeyBoardDialog keyBoardDialog = new KeyBoardDialog(requireActivity())
                .changeSceneType(SceneType.IN_PRODUCT)
                .creat(KeyBoardDialogType.POP)
                .setEtFirstSelected(true)
                .setFirstTitleLeftName("请输入数量")
                .showFirstTitleRightLayout(false)
                .setSecondTitleLeftTopUnit("数量(" + StringHelp.getUnitName(productModel.getTmpUnit()) + ")")
                .showSecondTitleRightLayout(true)
                .setMaxNumber(StringHelp.formatDoubleCount(maxNumber))
                .setTvSecondTitleRithtTop(priceTxt)
                .setSecondTitleLeftBottomNum(StringHelp.formatDoubleCount(model.getCount()))
                .setSecondTitleRithtBottomInPrice(StringHelp.formatMoneyFen(productModel.getTmpStockPrice(isStoreLogin, getScenesType())))
                .setConfirmClickListener(new KeyBoardDialog.OnKeyBoardClickListener() {
                    @Override
                    public void onClick(KeyBoardDialog dialog) {
                        // The dialog closes before validation, so a zero, negative or empty entry
                        // leaves the cart unchanged and the user must reopen it.
                        dialog.dismissWithAnimation();
                        String secondTitle = dialog.getSecondTitleLeftBottomNum();
                        if (!StringHelp.isEmpty(secondTitle)) {
                            double num = AmtHelps.strToBigDecimal(secondTitle).doubleValue();
                            if (num <= 0) {
                                toast("订货的数量不能小于0");
                                return;
                            }
                            model.setCount(num);
                            // Without wholesale support tempPrice keeps the initial temporary
                            // stock price, so confirming writes that same price back.
                            model.getProductModel().setTmpStockPrice(tempPrice[0]);
                            ShopCartManager.getInstance().notifyChange(productModel.getGoodsId());
                        }
                    }
                })
                .showWithDialog();
        // The price field is read-only; its value comes only from the initial setting or from the
        // listener below.
        keyBoardDialog.getEtSecondTitleRithtBottomInPrice().setEnabled(false);
        //该商品支持批发价时，按输入数量切换批发价与订货单价
        if (productModel.isSupportWholesale()) {
            keyBoardDialog.getEtSecondTitleLeftResult().addTextChangedListener(new OnTextChangeListener() {
                @Override
                public void onTextChange(String text) {
                    // The comparison is inclusive: with a threshold of 10, typing 9 shows the
                    // order price and 10 shows the wholesale price; clearing the field falls back
                    // to the order price.
                    if (!TextUtils.isEmpty(text) && AmtHelps.strToBigDecimal(text).doubleValue() >= overBatchNum) {
                        keyBoardDialog.setTvSecondTitleRithtTop(priceBatchTxt);
                        keyBoardDialog.setSecondTitleRithtBottomInPrice(StringHelp.formatMoneyFen(overBatchPrice));
                        tempPrice[0] = overBatchPrice;
                    } else {
                        keyBoardDialog.setTvSecondTitleRithtTop(priceInStockTxt);
                        keyBoardDialog.setSecondTitleRithtBottomInPrice(StringHelp.formatMoneyFen(overPrice));
                        tempPrice[0] = overPrice;
                    }
                }
            });
        }
    }

    @Override
    public int getScenesType() {
        // Scene code 15 is what the stock and price lookups above receive for this screen.
        return 15;
    }
}
