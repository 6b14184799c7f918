/*
 * One read-only transaction row. Because money and type are strings, type must be compared as text
 * such as "1", not as an int.
 */
package com.manage.lib.model;

/**
 * 钱包/保证金交易记录的列表项；type：1、2、3。
 */
public class MoneyBillBean {

    private String desc;
    private String created_at;
    private String money;
    private String type;

    public String getDesc() {
        return desc;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getMoney() {
        return money;
    }

    public String getType() {
        return type;
    }
}
