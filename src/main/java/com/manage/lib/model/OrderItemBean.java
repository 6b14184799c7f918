/*
 * One read-only row of the service order list, a smaller set of the fields in OrderDetailsBean.
 * The customer's name and mobile are stored as flat strings in the row instead of a nested object.
 */
package com.manage.lib.model;

/**
 * 服务订单列表 /order/get-service-order-list 的列表项。service_time 为秒。
 */
public class OrderItemBean {

    private String id;
    private String order_no;
    private String service_name;
    private String money;
    private String pay_money;
    private String user_name;
    private String user_mobile;
    private String service_img;
    private String type;
    /**
     * This value is in seconds, stored as a long, so multiply by 1000 for millisecond APIs; for
     * example, 90 becomes 90000.
     */
    private long service_time;
    /**
     * status and refund_status are separate strings, named and typed as in OrderDetailsBean, so a
     * list row and its detail are read the same way.
     */
    private String status;
    private String refund_status;
    private String appraise_id;

    public String getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getService_name() {
        return service_name;
    }

    public String getMoney() {
        return money;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getService_img() {
        return service_img;
    }

    public String getType() {
        return type;
    }

    public long getService_time() {
        return service_time;
    }

    public String getStatus() {
        return status;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public String getAppraise_id() {
        return appraise_id;
    }
}
