/*
 * Returns the created order's number and amount as strings, both read-only.
 */
package com.manage.lib.model;

/**
 * 保证金订单 /user/submit-deposit-order 的返回。
 */
public class OrderEntity {

    private String money;
    private String order_no;

    public String getMoney() {
        return money;
    }

    public String getOrder_no() {
        return order_no;
    }
}
