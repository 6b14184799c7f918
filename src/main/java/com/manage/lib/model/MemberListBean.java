/*
 * Holds one member's id, name and mobile number as strings, all read-only once parsed.
 */
package com.manage.lib.model;

/**
 * 会员列表 /member/get-member-list 的列表项。
 */
public class MemberListBean {

    private String id;
    private String name;
    private String mobile;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
