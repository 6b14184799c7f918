/*
 * Wallet figures: money is parsed as a double, while the other three amounts stay strings.
 */
package com.manage.lib.model;

/**
 * 钱包信息 /user/get-wallet-info 的返回；money 为可提现余额。
 */
public class StoreMoneyBean {

    /**
     * Because this is a double, a missing key gives 0.0, and decimal amounts can carry binary
     * rounding.
     */
    private double money;
    private String total_withdraw_money;
    private String not_in_account;
    private String deposit;

    public double getMoney() {
        return money;
    }

    public String getTotal_withdraw_money() {
        return total_withdraw_money;
    }

    public String getNot_in_account() {
        return not_in_account;
    }

    public String getDeposit() {
        return deposit;
    }
}
