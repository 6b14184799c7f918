/*
 * One message row. Only unread_num can be changed, and it is set as a string, so a row can be
 * marked locally.
 */
package com.manage.lib.model;

/**
 * 系统消息列表 /user/get-system-msg-list 的列表项；unread_num 为 "1" 表示未读。
 */
public class SysMessageItem {

    private String id;
    private String created_at;
    private String title;
    private String content;
    private String unread_num;

    public String getId() {
        return id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUnread_num() {
        return unread_num;
    }

    /**
     * Stores the string as given, with no check that it is "0" or "1".
     */
    public void setUnread_num(String unread_num) {
        this.unread_num = unread_num;
    }
}
