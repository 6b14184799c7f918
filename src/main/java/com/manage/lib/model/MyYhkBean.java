/*
 * A bank card row whose server fields can only be read, plus a check flag that is the only mutable
 * field.
 */
package com.manage.lib.model;

/**
 * 银行卡列表 /user/get-bank-card-list 的列表项；check 为本地选中状态。
 */
public class MyYhkBean {

    private String id;
    private String bank_name;
    private String card_no;
    private String card_type;
    /**
     * Starts false on every parsed row; only setCheck changes it.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getCard_type() {
        return card_type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
