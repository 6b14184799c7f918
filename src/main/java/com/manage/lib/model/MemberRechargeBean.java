/*
 * Wraps one page of records together with the totals. The totals stay strings, and data is
 * whatever list the parser built, so it is null when the key is missing.
 */
package com.manage.lib.model;

import java.util.List;

/**
 * 会员储值统计 /count/get-member-recharge-list 的返回：总单数、总金额和本页记录。
 */
public class MemberRechargeBean {

    private String total;
    private String total_money;
    private List<MemberRechargeChildBean> data;

    public String getTotal() {
        return total;
    }

    public String getTotal_money() {
        return total_money;
    }

    public List<MemberRechargeChildBean> getData() {
        return data;
    }
}
