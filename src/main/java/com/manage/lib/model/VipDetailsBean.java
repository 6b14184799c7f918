/*
 * Read-only member detail. Sex, birthday and balance are strings, so compare sex as text and parse
 * money before doing arithmetic.
 */
package com.manage.lib.model;

/**
 * 会员详情 /member/get-member-info 的返回；sex："0"、"1"、"2"；money 为余额。
 */
public class VipDetailsBean {

    private String id;
    private String name;
    private String sex;
    private String mobile;
    private String birthday;
    private String money;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMoney() {
        return money;
    }
}
