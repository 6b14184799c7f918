package com.manage.lib.model;

/**
 * 更新服务请求中的某天时间段（不带 id），作为 AddBean.subs 发送。
 */
public class TimeNoIdBean {

    private String start_time;
    private String money;
    private String discount_money;
    private String store_num;
    private String start_day;

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setDiscount_money(String discount_money) {
        this.discount_money = discount_money;
    }

    public void setStore_num(String store_num) {
        this.store_num = store_num;
    }

    public void setStart_day(String start_day) {
        this.start_day = start_day;
    }
}
