/*
 * Adds a string id to TemplateBean; TimeIDBean extends it to add a day.
 */
package com.manage.lib.model;

/**
 * 编辑服务时的时间段模板行，id 为服务器上已有模板的 id（只在本地使用）。
 */
public class TemplateIDBean extends TemplateBean {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
