/*
 * A tag row whose is_has is an int with a setter, so a tag can be marked or unmarked locally; id
 * and name can only be read.
 */
package com.manage.lib.model;

/**
 * 店铺服务标签 /user/get-service-tags 的列表项；is_has 为 1 表示已选。
 */
public class ServiceTagBean {

    private String id;
    private String name;
    private int is_has;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIs_has() {
        return is_has;
    }

    public void setIs_has(int is_has) {
        this.is_has = is_has;
    }
}
