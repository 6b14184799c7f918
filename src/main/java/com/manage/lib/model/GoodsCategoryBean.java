/*
 * Holds a category's id and name as strings that can only be read once the answer is parsed.
 */
package com.manage.lib.model;

/**
 * 商品分类 /goods/get-goods-category 的列表项。
 */
public class GoodsCategoryBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
