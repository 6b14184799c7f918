package com.manage.lib.model;

import com.google.gson.JsonObject;

/**
 * 缴纳保证金 /user/pay-deposit-order 的返回：ali_info 为支付宝订单串，
 * wx_info 为微信支付参数（原样转成 JSON 交给微信支付）。
 */
public class PayEntity {

    private String ali_info;
    private JsonObject wx_info;

    public String getAli_info() {
        return ali_info;
    }

    public JsonObject getWx_info() {
        return wx_info;
    }
}
