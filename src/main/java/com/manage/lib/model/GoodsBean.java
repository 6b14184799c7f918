/*
 * Gson fills the server fields by name, while num is kept locally. num is the only field with a
 * setter, so the quantity is the one value screens change.
 */
package com.manage.lib.model;

import java.io.Serializable;

/**
 * 商品列表 /goods/get-goods-list 的列表项。num 为本地购物车数量，不来自服务器；
 * 购物车以 Serializable 放入 Intent 传给结算页。
 */
public class GoodsBean implements Serializable {

    private String id;
    private String name;
    private String money;
    /**
     * store_num is parsed as an int, while money stays a string.
     */
    private int store_num;
    private String img;
    /**
     * Because the bean is Serializable, the copy read back from an Intent carries num with it.
     */
    private int num;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public int getStore_num() {
        return store_num;
    }

    public String getImg() {
        return img;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
