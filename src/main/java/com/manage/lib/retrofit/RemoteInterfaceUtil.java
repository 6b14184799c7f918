/*
 * Builds the form parameter maps for server calls, one method per call, each returning a new
 * HashMap. Several methods start from another builder's map and add to it: register and
 * changeMobile extend getSmsCode, and forgetPassword extends login. Methods with no parameters
 * return an empty map. Only sms_id goes through orEmpty; every other argument is stored as passed,
 * null included.
 */
package com.manage.lib.retrofit;

import java.util.HashMap;
import java.util.List;

/**
 * 接口参数封装：每个方法按调用方传入的顺序组装一个表单参数表，交给 Api 的 @FieldMap。
 * 键名与服务端字段一致（snake_case）。
 */
public class RemoteInterfaceUtil {

    /**
     * 检查更新
     */
    public HashMap<String, String> versionUpdate() {
        // The only entry is a fixed platform value; nothing comes from the caller.
        HashMap<String, String> map = new HashMap<>();
        map.put("platform", "android");
        return map;
    }

    /**
     * 登录
     */
    public HashMap<String, String> login(String mobile, String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        return map;
    }

    /**
     * 获取个人信息：身份由请求头 token 决定，不带参数
     */
    public HashMap<String, String> getInfo() {
        // A new empty map is made on each call, so a caller that adds keys does not affect later
        // calls.
        return new HashMap<>();
    }

    /**
     * 获取短信验证码
     */
    public HashMap<String, String> getSmsCode(String areaCode, String mobile) {
        HashMap<String, String> map = new HashMap<>();
        map.put("area_code", areaCode);
        map.put("mobile", mobile);
        return map;
    }

    /**
     * 注册
     */
    public HashMap<String, String> register(String areaCode, String mobile, String password, String smsId, String code) {
        // Starts from getSmsCode's map, so the result holds area_code and mobile plus the three
        // keys added here: five entries in all.
        HashMap<String, String> map = getSmsCode(areaCode, mobile);
        map.put("password", password);
        map.put("sms_id", orEmpty(smsId));
        map.put("code", code);
        return map;
    }

    /**
     * 完善资料：营业执照按 business_license[0]、business_license[1]… 逐张传
     */
    public HashMap<String, String> completeInfo(String shopName, String legalPersonName, String principalName,
            String principalMobile, String idcardFront, String idcardBack, List<String> businessLicense) {
        HashMap<String, String> map = new HashMap<>();
        map.put("shop_name", shopName);
        map.put("legal_person_name", legalPersonName);
        map.put("principal_name", principalName);
        map.put("principal_mobile", principalMobile);
        map.put("legal_person_idcard_front", idcardFront);
        map.put("legal_person_idcard_back", idcardBack);
        // Each image gets its own indexed key, so none overwrite each other. A list of two adds
        // business_license[0] and business_license[1], giving eight entries with the six above. An
        // empty list adds none, and a null list throws before the map is returned.
        for (int i = 0; i < businessLicense.size(); i++) {
            map.put("business_license[" + i + "]", businessLicense.get(i));
        }
        return map;
    }

    /**
     * 忘记密码
     */
    public HashMap<String, String> forgetPassword(String mobile, String password, String smsId, String code) {
        // Reuses login's map for mobile and password, so unlike register no area_code is sent; the
        // result has four entries.
        HashMap<String, String> map = login(mobile, password);
        map.put("sms_id", orEmpty(smsId));
        map.put("code", code);
        return map;
    }

    /**
     * 修改密码
     */
    public HashMap<String, String> editPassword(String oldPassword, String password) {
        HashMap<String, String> map = new HashMap<>();
        map.put("old_password", oldPassword);
        map.put("password", password);
        return map;
    }

    /**
     * 更换绑定手机号
     */
    public HashMap<String, String> changeMobile(String areaCode, String mobile, String smsId, String code) {
        // Starts from getSmsCode's map, so area_code and mobile are sent alongside sms_id and
        // code.
        HashMap<String, String> map = getSmsCode(areaCode, mobile);
        map.put("sms_id", orEmpty(smsId));
        map.put("code", code);
        return map;
    }

    /**
     * 平台设置（也用于保证金信息），不带参数
     */
    public HashMap<String, String> getSettings() {
        return new HashMap<>();
    }

    /**
     * 申请退还保证金
     */
    public HashMap<String, String> deposit_refund(String money, String bankCardId) {
        // Money and the card id are sent as the caller's strings, with no formatting or checking
        // here.
        HashMap<String, String> map = new HashMap<>();
        map.put("money", money);
        map.put("bank_card_id", bankCardId);
        return map;
    }

    /**
     * 支付保证金订单：payType 2 支付宝，3 微信
     */
    public HashMap<String, String> pay_activity(String orderNo, String payType, String money) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_no", orderNo);
        map.put("pay_type", payType);
        map.put("money", money);
        return map;
    }

    /**
     * 意见反馈
     */
    public HashMap<String, String> addFeedback(String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("content", content);
        return map;
    }

    /**
     * 更新店铺Logo
     */
    public HashMap<String, String> updateShopLogo(String shopLogo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("shop_logo", shopLogo);
        return map;
    }

    /**
     * 店铺服务标签，不带参数
     */
    public HashMap<String, String> getServiceTags() {
        return new HashMap<>();
    }

    /** 未获取验证码时 sms_id 为 null（Retrofit 的 @FieldMap 不收 null 值），按空串发送 */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
