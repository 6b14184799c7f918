/*
 * Read-only model of one service order. Top-level fields hold the order's identity, prices and
 * states as strings, while three nested objects hold the customer, the payment and any refund.
 * Nothing here computes or changes a value: each getter returns the field as parsed. A nested
 * object is null when the answer leaves out its key.
 */
package com.manage.lib.model;

import java.util.List;

/**
 * 服务订单详情 /order/get-service-order-info 的返回。service_time 为秒。
 */
public class OrderDetailsBean {

    private String id;
    private String order_no;
    private String type;
    /**
     * This value is in seconds, not milliseconds, so multiply by 1000L before building a date; for
     * example, 60 becomes 60000 ms.
     */
    private long service_time;
    /**
     * Kept as a string, so compare it with text like "1" rather than an int; UserInfoEntity
     * declares a field of the same name as an int.
     */
    private String is_door_service;
    private String status;
    /**
     * The refund state is a separate string from status; the refund object below carries the
     * refund details.
     */
    private String refund_status;
    /**
     * Returned as-is; this class gives no meaning to an empty or null value.
     */
    private String appraise_id;
    private String pet_breed;
    private String service_name;
    private String service_img;
    private String service_remark;
    private String add_service;
    /**
     * money, pay_money and the two discounts are all strings. Nothing here checks that pay_money
     * equals money minus the discounts, so any such figure must be parsed and computed by the
     * caller.
     */
    private String money;
    private String pay_money;
    private String coupon_discount;
    private String integral_discount;
    private String created_at;
    /**
     * Each of these nested objects is null when its key is absent, so check for null before
     * reading through them.
     */
    private UserBean user;
    private OrderBean order;
    private RefundBean refund;

    public String getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getType() {
        return type;
    }

    public long getService_time() {
        return service_time;
    }

    public String getIs_door_service() {
        return is_door_service;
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

    public String getPet_breed() {
        return pet_breed;
    }

    public String getService_name() {
        return service_name;
    }

    public String getService_img() {
        return service_img;
    }

    public String getService_remark() {
        return service_remark;
    }

    public String getAdd_service() {
        return add_service;
    }

    public String getMoney() {
        return money;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getCoupon_discount() {
        return coupon_discount;
    }

    public String getIntegral_discount() {
        return integral_discount;
    }

    public String getCreated_at() {
        return created_at;
    }

    public UserBean getUser() {
        return user;
    }

    public OrderBean getOrder() {
        return order;
    }

    public RefundBean getRefund() {
        return refund;
    }

    /**
     * 下单用户
     */
    public static class UserBean {

        /**
         * Customer name, mobile and avatar address, all strings.
         */
        private String name;
        private String mobile;
        private String avatar;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * 支付信息；pay_type：1、2、3
     */
    public static class OrderBean {

        /**
         * pay_type is a string code, so compare it as text; pay_time is text as well, unlike
         * service_time, which is a long.
         */
        private String pay_type;
        private String pay_time;

        public String getPay_type() {
            return pay_type;
        }

        public String getPay_time() {
            return pay_time;
        }
    }

    /**
     * 退款信息
     */
    public static class RefundBean {

        /**
         * This refund number is separate from the order_no of the enclosing order.
         */
        private String order_no;
        /**
         * The refund amount is a string and is not checked against pay_money.
         */
        private String refund_money;
        private String refund_reason;
        private String refund_explain;
        private String refund_way;
        /**
         * Image addresses as given; null when the key is missing.
         */
        private List<String> refund_imgs;
        private String created_at;
        /**
         * check_time and check_reason record the outcome of the refund check, both as strings.
         */
        private String check_time;
        private String check_reason;

        public String getOrder_no() {
            return order_no;
        }

        public String getRefund_money() {
            return refund_money;
        }

        public String getRefund_reason() {
            return refund_reason;
        }

        public String getRefund_explain() {
            return refund_explain;
        }

        public String getRefund_way() {
            return refund_way;
        }

        public List<String> getRefund_imgs() {
            return refund_imgs;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getCheck_time() {
            return check_time;
        }

        public String getCheck_reason() {
            return check_reason;
        }
    }
}
