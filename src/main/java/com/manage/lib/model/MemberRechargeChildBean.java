/*
 * One read-only stored-value record; every field, including both amounts, is a string.
 */
package com.manage.lib.model;

/**
 * 会员储值统计的记录项；real_money 为赠送金额。
 */
public class MemberRechargeChildBean {

    private String order_no;
    private String created_at;
    private String member_name;
    private String member_mobile;
    /**
     * Both money and real_money are strings, so any sum or comparison of the two must be parsed by
     * the caller.
     */
    private String money;
    private String real_money;

    public String getOrder_no() {
        return order_no;
    }

    public String getCreated_at() {
        return created_at;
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

    public String getReal_money() {
        return real_money;
    }
}
