/*
 * Gson writes each field under its own name, so these snake_case names are the JSON keys, and
 * renaming a field changes the request. The class is write-only: callers fill it through setters,
 * and there are no getters. Nested entries use TemplateNoIDBean and TimeNoIdBean, while the two
 * *_del lists hold plain strings.
 */
package com.manage.lib.model;

import java.util.List;

/**
 * 更新服务 /service/update-service 的请求体（@Body，由 Gson 序列化）。
 */
public class AddBean {

    private String id;
    private String service_category_id;
    private String name;
    private List<String> imgs;
    /**
     * money and price are strings, so they are sent in whatever format the caller passes.
     */
    private String money;
    private String price;
    private String desc;
    private String add_service;
    private String use_rule;
    /**
     * ahead_day is sent as a string, not a number.
     */
    private String ahead_day;
    private List<TemplateNoIDBean> sub_tmpls;
    private List<TimeNoIdBean> subs;
    private List<String> sub_tmpls_del;
    private List<String> subs_del;
    private String add_service_price;

    public void setId(String id) {
        this.id = id;
    }

    public void setService_category_id(String service_category_id) {
        this.service_category_id = service_category_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setAdd_service(String add_service) {
        this.add_service = add_service;
    }

    public void setUse_rule(String use_rule) {
        this.use_rule = use_rule;
    }

    public void setAhead_day(String ahead_day) {
        this.ahead_day = ahead_day;
    }

    public void setSub_tmpls(List<TemplateNoIDBean> sub_tmpls) {
        this.sub_tmpls = sub_tmpls;
    }

    public void setSubs(List<TimeNoIdBean> subs) {
        this.subs = subs;
    }

    public void setSub_tmpls_del(List<String> sub_tmpls_del) {
        this.sub_tmpls_del = sub_tmpls_del;
    }

    public void setSubs_del(List<String> subs_del) {
        this.subs_del = subs_del;
    }

    public void setAdd_service_price(String add_service_price) {
        this.add_service_price = add_service_price;
    }
}
