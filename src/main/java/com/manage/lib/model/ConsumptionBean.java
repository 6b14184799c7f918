/*
 * total and total_money arrive as strings, so callers format or parse them themselves, and data is
 * null when it is absent.
 */
package com.manage.lib.model;

import java.util.List;

/**
 * 商品统计 /count/get-goods-order-list 的返回：总单数、总金额和本页记录。
 */
public class ConsumptionBean {

    private String total;
    private String total_money;
    private List<ConsumptionChildBean> data;

    public String getTotal() {
        return total;
    }

    public String getTotal_money() {
        return total_money;
    }

    public List<ConsumptionChildBean> getData() {
        return data;
    }
}
