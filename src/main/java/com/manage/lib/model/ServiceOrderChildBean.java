/*
 * One read-only row of the service statistics, with every field a string. Unlike OrderItemBean, it
 * carries no id and no status.
 */
package com.manage.lib.model;

/**
 * 服务统计的订单项。
 */
public class ServiceOrderChildBean {

    private String order_no;
    private String created_at;
    private String service_name;
    private String user_name;
    private String user_mobile;
    private String money;

    public String getOrder_no() {
        return order_no;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getService_name() {
        return service_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getMoney() {
        return money;
    }
}
