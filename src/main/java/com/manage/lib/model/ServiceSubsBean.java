/*
 * One read-only time slot. Here start_time is a string, not the long seconds used by the order
 * beans, and the amounts and stock are strings too.
 */
package com.manage.lib.model;

/**
 * 某天的服务时间段 /service/get-service-subs 的列表项。
 */
public class ServiceSubsBean {

    private String id;
    private String start_time;
    private String money;
    private String discount_money;
    private String store_num;

    public String getId() {
        return id;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getMoney() {
        return money;
    }

    public String getDiscount_money() {
        return discount_money;
    }

    public String getStore_num() {
        return store_num;
    }
}
