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
    private String ahead_day;
    private String add_service_price;
    private List<String> imgs;
    private List<SubTmplsBean> sub_tmpls;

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

    public List<SubTmplsBean> getSub_tmpls() {
        return sub_tmpls;
    }

    /**
     * 时间段模板
     */
    public static class SubTmplsBean {

        private String id;
        private String start_time;
        private String money;
        private String discount_money;
        private String store_num;

        public String getId() {
            return id;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getMoney() {
            return money;
        }

        public String getDiscount_money() {
            return discount_money;
        }

        public String getStore_num() {
            return store_num;
        }
    }
}
