/*
 * One step of the order discount calculation: it says whether it applies to a request and its
 * current result, and when it does, applies its discount to the result and returns the amount.
 */
package com.talvatia.saas.order.client.service.calculator;

import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;

public interface OrderDisCalcInterface {

    boolean needCalculate(OrderDisReqData orderDisReqData, OrderDisCalcRspData orderDisCalcRspData);

    /**
     * @return 本步骤的优惠金额
     */
    long calculate(OrderDisReqData orderDisReqData, OrderDisCalcRspData orderDisCalcRspData);
}
