/*
 * A slot row that has an id and the four slot fields from TemplateIDBean, plus a start_day that
 * can be read and written.
 */
package com.manage.lib.model;

/**
 * 编辑服务时某天的时间段行，id 为服务器上已有时间段的 id（只在本地使用）。
 */
public class TimeIDBean extends TemplateIDBean {

    private String start_day;

    public String getStart_day() {
        return start_day;
    }

    public void setStart_day(String start_day) {
        this.start_day = start_day;
    }
}
