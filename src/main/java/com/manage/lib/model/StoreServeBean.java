/*
 * A service list row whose status alone has a setter, as in MarketTgBean, so the row can be
 * changed locally; money and price stay strings.
 */
package com.manage.lib.model;

/**
 * 服务列表 /service/get-service-list 的列表项；status 为 "0" 表示已下架。
 */
public class StoreServeBean {

    private String id;
    private String name;
    private String money;
    private String price;
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Changes only this object; nothing here tells the server.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
