/*
 * Read-only service detail. Prices, text and counts stay strings, images are a list of strings,
 * and the time-slot templates reuse ServiceSubsBean, the same row type as a day's slot list.
 */
package com.manage.lib.model;

import java.util.List;

/**
 * 服务详情 /service/get-service-info 的返回；sub_tmpls 为时间段模板。
 */
public class ServeDetailsBean {

    private String id;
    private String service_category_id;
    private String name;
    private String money;
    private String price;
    private String desc;
    private String add_service;
    /**
     * The number of days ahead arrives as a string, so parse it before using it as a number.
     */
    private String ahead_day;
    private String add_service_price;
    private List<String> imgs;
    /**
     * Reuses ServiceSubsBean, so each template row carries id, start_time, money, discount_money
     * and store_num; the list is null when the key is missing.
     */
    private List<ServiceSubsBean> sub_tmpls;

    public String getId() {
        return id;
    }

    public String getService_category_id() {
        return service_category_id;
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

    public String getDesc() {
        return desc;
    }

    public String getAdd_service() {
        return add_service;
    }

    public String getAhead_day() {
        return ahead_day;
    }

    public String getAdd_service_price() {
        return add_service_price;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<ServiceSubsBean> getSub_tmpls() {
        return sub_tmpls;
    }
}
