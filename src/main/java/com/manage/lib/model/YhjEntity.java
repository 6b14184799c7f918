/*
 * A coupon list row with the same server fields as YhjDetailsBean, plus an id and a local check
 * flag, which is the only field with a setter.
 */
package com.manage.lib.model;

/**
 * 优惠券列表 /market/get-coupon-list 的列表项；start_time/end_time 为秒，check 为本地选中状态。
 */
public class YhjEntity {

    private String id;
    private String money;
    private String money_limit;
    private String remark;
    /**
     * Seconds, stored as a long; a missing key leaves the value at 0.
     */
    private long start_time;
    private long end_time;
    private String num;
    private String take_num;
    private String use_num;
    private String status;
    /**
     * Starts false on every parsed row; only setCheck changes it.
     */
    private boolean check;

    public String getId() {
        return id;
    }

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

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
