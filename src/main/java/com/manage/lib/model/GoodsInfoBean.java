/*
 * Carries one goods record as received, with every field exposed through a getter only, so values
 * cannot change after parsing.
 */
package com.manage.lib.model;

/**
 * 商品详情 /goods/get-goods-info 的返回。
 */
public class GoodsInfoBean {

    private String id;
    private String name;
    private String category_id;
    private String category_name;
    private String img;
    /**
     * The price stays the string the server sent, so callers must parse it before doing
     * arithmetic.
     */
    private String money;
    /**
     * The stock count is also a string, not an int, so an empty or non-numeric value passes
     * through unchanged.
     */
    private String store_num;
    private String remark;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getImg() {
        return img;
    }

    public String getMoney() {
        return money;
    }

    public String getStore_num() {
        return store_num;
    }

    public String getRemark() {
        return remark;
    }
}
