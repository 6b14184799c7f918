/*
 * A read-only message body holding the same text fields as SysMessageItem, without the id or the
 * unread flag.
 */
package com.manage.lib.model;

/**
 * 消息详情 /user/get-system-msg-info 的返回。
 */
public class SystemMsgInfo {

    private String created_at;
    private String title;
    private String content;

    public String getCreated_at() {
        return created_at;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
