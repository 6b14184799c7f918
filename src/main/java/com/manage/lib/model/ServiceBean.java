/*
 * Holds a service category's id and name, the same shape as GoodsCategoryBean.
 */
package com.manage.lib.model;

/**
 * 服务分类 /setting/get-pet-service-categories 的列表项。
 */
public class ServiceBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
