/*
 * Gson fills every field by name, and all of them are strings, including money and pay_time, so
 * any number or date handling is left to the reader.
 */
package com.manage.lib.model;

/**
 * 商品消费统计的记录项；pay_type 按字符串区分支付方式。
 */
public class ConsumptionChildBean {

    private String order_no;
    private String pay_time;
    private String member_name;
    private String member_mobile;
    private String money;
    private String pay_type;

    public String getOrder_no() {
        return order_no;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public String getMoney() {
        return money;
    }

    public String getPay_type() {
        return pay_type;
    }
}
