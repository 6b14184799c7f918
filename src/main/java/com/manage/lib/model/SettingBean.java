/*
 * A single key and value pair, both strings; nothing here looks keys up.
 */
package com.manage.lib.model;

/**
 * 设置列表 /setting/get-settings 的列表项（如 customer_mobile、shop_deposit）。
 */
public class SettingBean {

    private String key;
    private String val;

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }
}
