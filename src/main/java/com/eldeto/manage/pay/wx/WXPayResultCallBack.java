/*
 * Receives a WeChat payment outcome: success, a coded error, or cancellation.
 */
package com.eldeto.manage.pay.wx;

/**
 * 微信支付结果回调
 */
public interface WXPayResultCallBack {


    void onSuccess();

    void onError(int error_code);

    void onCancel();
}
