/*
 * Has the same total, total_money and data shape as MemberRechargeBean, but the page holds
 * ServiceOrderChildBean rows; the totals stay strings.
 */
package com.manage.lib.model;

import java.util.List;

/**
 * 服务统计 /count/get-service-order-list 的返回：总单数、总金额和本页订单。
 */
public class ServiceOrderItemBean {

    private String total;
    private String total_money;
    private List<ServiceOrderChildBean> data;

    public String getTotal() {
        return total;
    }

    public String getTotal_money() {
        return total_money;
    }

    public List<ServiceOrderChildBean> getData() {
        return data;
    }
}
