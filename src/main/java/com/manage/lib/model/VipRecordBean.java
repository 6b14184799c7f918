/*
 * One read-only record. Its type is a string compared with "1", and its time field is updated_at,
 * not created_at as in the other row beans.
 */
package com.manage.lib.model;

/**
 * 会员订单记录 /member/get-wallet-record-list 的列表项；type 为 "1" 表示收入。
 */
public class VipRecordBean {

    private String desc;
    private String updated_at;
    private String type;
    private String money;

    public String getDesc() {
        return desc;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }
}
