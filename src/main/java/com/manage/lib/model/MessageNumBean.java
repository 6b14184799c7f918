/*
 * A single int count; a missing key leaves it at 0.
 */
package com.manage.lib.model;

/**
 * 未读消息数量 /user/get-unread-system-msg-num 的返回。
 */
public class MessageNumBean {

    private int num;

    public int getNum() {
        return num;
    }
}
