package com.talvatia.pay.saas.fragment.checkStock;

import com.talvatia.pay.saas.fragment.stock.BaseStockContineScanFragmet;

/**
 * Base of a count page that may hide the stock on hand: the continuous-scan page with the
 * isShowStockTxt switch its subclass sets.
 */
public abstract class BaseStockRedInFragment extends BaseStockContineScanFragmet {
    protected boolean isShowStockTxt = true;
}
