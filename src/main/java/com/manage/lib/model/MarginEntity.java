/*
 * Exposes the deposit amount as text and its status as a plain int, with no setters.
 */
package com.manage.lib.model;

/**
 * 保证金信息 /user/deposit-info 的返回；status：0、1、2。
 */
public class MarginEntity {

    private String deposit;
    private int status;

    public String getDeposit() {
        return deposit;
    }

    public int getStatus() {
        return status;
    }
}
