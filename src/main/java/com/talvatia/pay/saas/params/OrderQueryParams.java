package com.talvatia.pay.saas.params;

import java.util.List;

/**
 * The filters of an order list query. Dates are "yyyy-MM-dd HH:mm:ss"; pageIndex counts from 1.
 * orderStateCoalition groups states ("0" all, "1" in progress, "2" done, "3" cancelled) where
 * orderStatus names one state; queryRefundApply "1" asks for orders with a refund (after-sales).
 * queryOrderListType "01" keeps the current shop's orders only. payTypeCoalition groups pay types
 * ("1" scan, "2" member, "3" cash) where payType names one.
 */
public class OrderQueryParams {
    /** Whether the query's filters are kept for the next time; the order list does not keep them. */
    public boolean save = true;
    public int pageIndex = 1;
    public String queryDateStart = "";
    public String queryDateEnd = "";
    public String queryDateCurr = "";
    public String orderStateCoalition = "";
    public String orderStatus = "";
    public String orderNo = "";
    public String queryRefundApply = "";
    public String orderType = "";
    public String selectOrderType = "";
    public String selectChannelType = "";
    public List<String> selectChannelTypeList;
    public String payTypeCoalition = "";
    public String payType = "";
    public String orderCasiherId = "";
    public String queryOrderListType = "";
}
