/*
 * Read-only snapshot of one group-buy offer. Text and money fields stay strings as sent, images
 * arrive as a list of strings, and the sale window is two long values.
 */
package com.manage.lib.model;

import java.util.List;

/**
 * 团购详情 /market/get-group-goods-info 的返回；start_time/end_time 为秒。
 */
public class GroupPurchaseDetailsBean {

    private String name;
    private String desc;
    private String money;
    private String price;
    private String store_num;
    private String use_time;
    private String use_rule;
    private List<String> imgs;
    /**
     * This value is in seconds, not milliseconds, so multiply by 1000L before passing it to
     * millisecond APIs; for example, 3600 becomes 3600000. A missing key leaves it at 0.
     */
    private long start_time;
    private long end_time;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getMoney() {
        return money;
    }

    public String getPrice() {
        return price;
    }

    public String getStore_num() {
        return store_num;
    }

    public String getUse_time() {
        return use_time;
    }

    public String getUse_rule() {
        return use_rule;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }
}
