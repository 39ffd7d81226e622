/*
 * Shows a keypad dialog for a scanned product so the user can enter a return quantity and unit
 * price, then adds that product to the shared cart in ShopCartManager. Batches for shelf-life
 * goods are first taken from StockReturnConfrimActivity.returnProductBatchMap. If none are cached
 * there, they are fetched through DataManager on a single-thread executor. A response is kept only
 * while curBatchGoodsId still names the same goods, so a late reply for an earlier product is
 * dropped. The batch picker writes the chosen batch into the product's temporary fields, which the
 * confirm handler then carries into a new CartProductModel.
 */
package com.talvatia.pay.saas.fragment.StockReturnProduct;

import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialog;
import com.talvatia.pay.dialog.customkeyboard.KeyBoardDialogType;
import com.talvatia.pay.dialog.customkeyboard.SceneType;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.stock.StockReturnConfrimActivity;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.fragment.stock.BaseStockContineScanFragmet;
import com.talvatia.pay.saas.listener.PopBatchSelectListener;
import com.talvatia.pay.saas.manager.ShopCartManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.GoodsBatchModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StockReturnScanInFragment extends BaseStockContineScanFragmet {
    /**
     * Cleared and refilled on each showKeyBoard. The same list instance is passed to the batch
     * popup, so batches that loadBatchList adds later are seen there.
     */
    private  ArrayList<GoodsBatchModel>goodsBatchModels = new ArrayList<>();
    private GoodsBatchModel curBatchModel = null;
    /**
     * With a single thread, batch loads run one at a time in submission order. It is shut down in
     * onDestroy.
     */
    private ExecutorService threadExecutors= Executors.newSingleThreadExecutor();
    /**
     * Written on the UI thread in showKeyBoard and read in the loadBatchList callback. It holds
     * the goods id whose keypad was opened last.
     */
    private volatile long curBatchGoodsId;
    @Override
    protected void showKeyBoard(CartProductModel model) {
        ProductModel productModel = model.getProductModel();
        goodsBatchModels.clear();
        long goodsId=productModel.getGoodsId();
        // A product that is not the main spec uses its main spec goods id, so it shares the main
        // product's batch list and cache entry.
        if(productModel.isNoMainSpcProduct()){
            goodsId=productModel.getMainSpecGoodsId();
        }
        curBatchGoodsId = goodsId;
        // Reuses batches already held by the confirm screen. A null map is treated the same as no
        // entry.
        if(StockReturnConfrimActivity.returnProductBatchMap!=null&&StockReturnConfrimActivity.returnProductBatchMap.containsKey(goodsId)){
            goodsBatchModels.addAll(StockReturnConfrimActivity.returnProductBatchMap.get(goodsId));

        }
        // Fetches only for shelf-life products with no cached batches. The copy to finalGoodsId is
        // needed because goodsId is reassigned above and the anonymous Runnable can only capture
        // an effectively final value.
        if(productModel.hasShelfLife()&&goodsBatchModels.isEmpty()){
            final long finalGoodsId = goodsId;
            threadExecutors.execute(new Runnable() {
                @Override
                public void run() {
                    loadBatchList(finalGoodsId);
                }
            });
        }
        String stockPriceStr = StringHelp.formatMoneyFen(productModel.getStockPriceByLoginInfo(isStoreLogin));
        if (keyBoardDialog == null) {
            keyBoardDialog = new KeyBoardDialog(requireActivity());
        }
        keyBoardDialog.changeSceneType(SceneType.RETURN_PRODUCT)
                .creat(KeyBoardDialogType.POP)
                .setFirstTitleLeftName(productModel.getGoodsName())
                .setFirstTitleRightOldStockNum(
                        productModel.isNoMainSpcProduct() ? "" : StringHelp.formatDoubleCount(Double.valueOf(productModel.getGoodsCount())))
                .setSecondTitleLeftBottomNum("1")
                .setEtFirstSelected(true)
                .hideSoftInputMethod()
                .setTvSecondTitleRithtTop("退货单价")
                .showSecondTitleRightLayout(!StockReturnConfrimActivity.isStore && showPrice)//退货单价
                .setMaxNumber(StringHelp.formatDoubleCount(9.999999999E06))
                .setMaxLength(11)
                .showSecondTitleRightCountLayout(productModel.hasShelfLife())
                .setSecondTitleRightCount(productModel.getTmpDate())
                .setSecondTitleRithtBottomInPrice(stockPriceStr)
                .setSecondTitleRightCountListener(new KeyBoardDialog.OnKeyBoardClickListener() {
                    @Override
                    public void onClick(KeyBoardDialog keyBoardDialog) {
                        // The popup gets whatever goodsBatchModels holds at the moment of the
                        // click. It is empty if the fetch has not returned yet.
                        DialogUtils.showBatchPopWindow(keyBoardDialog, productModel, goodsBatchModels, new PopBatchSelectListener() {
                            @Override
                            public void updateGoodsBatch(GoodsBatchModel batch) {
                                productModel.setTmpGoodsSn(batch.getBatchSsn());
                                productModel.setTmpDate(batch.getDueDate());
                                String bottomPrice = keyBoardDialog.getSecondTitleRithtBottomInPrice();
                                // An empty price field is read as "0", so strToAmt always receives
                                // a number.
                                bottomPrice="".equals(bottomPrice)?"0":bottomPrice;
                                double selectprice = AmtHelps.strToAmt(bottomPrice).doubleValue();
                                productModel.setTmpStockPrice(selectprice);
                            }
                        });

                    }
                })
                .hideSoftInputMethod()
                .setConfirmClickListener(new KeyBoardDialog.OnKeyBoardClickListener() {
                    @Override
                    public void onClick(KeyBoardDialog keyboar) {
                        // The dialog is dismissed before validation. Empty or non-positive input
                        // therefore closes it without adding anything.
                        keyboar.dismissWithAnimation();
                        String secondLeftStr = keyboar.getSecondTitleLeftBottomNum();
                        String STockPrice = keyboar.getSecondTitleRithtBottomInPrice();
                        String unit = (String) keyboar.getTvSecondTitleLeftTop().getTag();

                        if (StringHelp.isEmpty(secondLeftStr)) {
                            return;
                        }
                        double count = AmtHelps.strToBigDecimal(secondLeftStr).doubleValue();
                        if (count <= 0) {
                            toast(getString(R.string.toast_return_product_not_zero));
                            return;
                        }

                        double price = AmtHelps.strToAmt(STockPrice).doubleValue();
                        productModel.setTmpStockPrice(price);
                        productModel.setTmpUnit(unit);
                        // Each confirm adds a new cart entry. The price and unit, and any batch
                        // picked above, come from the productModel's temporary fields.
                        CartProductModel cartProductModel = new CartProductModel(count, productModel);
                        ShopCartManager.getInstance().addProduct(cartProductModel);
                    }


                })

                .showWithDialog()
        ;
    }
    private void loadBatchList(long goodsId) {
        // The loading dialog is dismissed in the callback whether or not the request succeeded.
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().getGoodsBatchList(goodsId, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                // Failed responses, and responses for goods other than the one now open, leave the
                // list as it is.
                if (status.success && goodsId == curBatchGoodsId) {
                    Map<Long, ArrayList<GoodsBatchModel>> hashMap =(Map<Long, ArrayList<GoodsBatchModel>>) status.obj;
                    if(hashMap.containsKey(goodsId)){
                        goodsBatchModels.clear();
                        goodsBatchModels.addAll( hashMap.get(goodsId));
                    }else {
                        // If the result has no entry for this goods id, the picker shows no
                        // batches.
                        goodsBatchModels.clear();
                    }
                }
            }
        });

    }


    @Override
    public int getScenesType() {
        return 14;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops new batch loads. It does not interrupt one that is already running.
        threadExecutors.shutdown();
    }

}
