/*
 * A group-buy list row that can only be read, except for status, whose setter lets the row be
 * changed in place.
 */
package com.manage.lib.model;

import java.util.List;

/**
 * 团购商品列表 /market/get-group-goods-list 的列表项；status 为 "0" 表示已下架。
 */
public class MarketTgBean {

    private String id;
    private List<String> imgs;
    private String name;
    private String money;
    private String store_num;
    private String status;

    public String getId() {
        return id;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getStore_num() {
        return store_num;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Changes only this object; nothing here sends the new value anywhere.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
