/*
 * Read-only coupon detail. Amounts, counts and status are strings, the validity window is two
 * longs, and the nested TakeUsers list describes who took the coupon. Its fields match YhjEntity
 * except that it has no id or check flag and adds the takers list.
 */
package com.manage.lib.model;

import java.util.List;

/**
 * 优惠券详情 /market/get-coupon-info 的返回；start_time/end_time 为秒。
 */
public class YhjDetailsBean {

    private String money;
    private String money_limit;
    private String remark;
    /**
     * This value is in seconds, so multiply by 1000 for millisecond APIs; for example, 3600
     * becomes 3600000. A missing key gives 0.
     */
    private long start_time;
    private long end_time;
    /**
     * num, take_num and use_num are counts held as strings, and nothing here checks that use_num
     * does not exceed take_num or that take_num does not exceed num.
     */
    private String num;
    private String take_num;
    private String use_num;
    private String status;
    /**
     * Null when the key is missing, so check it before iterating.
     */
    private List<TakeUsers> take_users;

    public String getMoney() {
        return money;
    }

    public String getMoney_limit() {
        return money_limit;
    }

    public String getRemark() {
        return remark;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getNum() {
        return num;
    }

    public String getTake_num() {
        return take_num;
    }

    public String getUse_num() {
        return use_num;
    }

    public String getStatus() {
        return status;
    }

    public List<TakeUsers> getTake_users() {
        return take_users;
    }

    /**
     * 领取用户；status 为 3 表示已使用
     */
    public static class TakeUsers {

        private String avatar;
        private String name;
        private String mobile;
        /**
         * An int, unlike the coupon's own string status, so compare it with 3, not "3".
         */
        private int status;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public int getStatus() {
            return status;
        }
    }
}
