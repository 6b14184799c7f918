package com.manage.lib.model;

/**
 * 获取短信验证码 /login/send-sms 的返回，sms_id 在注册、找回密码、换绑手机时回传。
 */
public class SmsCodeEntity {

    private String sms_id;

    public String getSms_id() {
        return sms_id;
    }
}
