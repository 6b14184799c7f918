package com.manage.lib.model;

/**
 * 更新服务请求中的时间段模板（不带 id），作为 AddBean.sub_tmpls 发送。
 */
public class TemplateNoIDBean {

    private String start_time;
    private String money;
    private String discount_money;
    private String store_num;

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
}
