/*
 * Profile of the shop account. Only check_status, is_door_service, mobile and shop_logo have
 * setters, so those four can be changed on the held object while the rest stay as parsed. States
 * and the user id are ints, coordinates are doubles, and text, times and image addresses are
 * strings or lists of strings.
 */
package com.manage.lib.model;

import java.util.List;

/**
 * 商家用户信息：登录、忘记密码、获取个人信息的返回，也以 Gson 存入 SharedPreferences。
 * check_status：审核状态（-1、0、1、2）；is_door_service：1 表示开启上门服务。
 */
public class UserInfoEntity {

    private String access_token;
    /**
     * An int, so a missing key gives 0, which is also one of the listed states; only a present
     * value tells the two apart.
     */
    private int check_status;
    private String check_reason;
    private String shop_name;
    private String legal_person_name;
    private String principal_name;
    private String principal_mobile;
    private String legal_person_idcard_front;
    private String legal_person_idcard_back;
    /**
     * A list of image strings; null when the key is missing.
     */
    private List<String> business_license;
    /**
     * An int here but a string in OrderDetailsBean, so compare it with 1, not "1".
     */
    private int is_door_service;
    /**
     * Opening hours are kept as strings with no format check.
     */
    private String open_start_time;
    private String open_end_time;
    private String shop_mobile;
    private String mobile;
    private String shop_logo;
    private List<String> shop_imgs;
    private String address;
    private String address_name;
    /**
     * Latitude and longitude as doubles; a missing key leaves both at 0.0.
     */
    private double lat;
    private double lng;
    private String push_uuid;
    /**
     * An int, unlike the string ids used elsewhere in these beans.
     */
    private int user_id;

    public String getAccess_token() {
        return access_token;
    }

    public int getCheck_status() {
        return check_status;
    }

    /**
     * Changes only this object; a copy already saved elsewhere keeps the old value until it is
     * written again.
     */
    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public String getCheck_reason() {
        return check_reason;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getLegal_person_name() {
        return legal_person_name;
    }

    public String getPrincipal_name() {
        return principal_name;
    }

    public String getPrincipal_mobile() {
        return principal_mobile;
    }

    public String getLegal_person_idcard_front() {
        return legal_person_idcard_front;
    }

    public String getLegal_person_idcard_back() {
        return legal_person_idcard_back;
    }

    public List<String> getBusiness_license() {
        return business_license;
    }

    public int getIs_door_service() {
        return is_door_service;
    }

    public void setIs_door_service(int is_door_service) {
        this.is_door_service = is_door_service;
    }

    public String getOpen_start_time() {
        return open_start_time;
    }

    public String getOpen_end_time() {
        return open_end_time;
    }

    public String getShop_mobile() {
        return shop_mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public List<String> getShop_imgs() {
        return shop_imgs;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_name() {
        return address_name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPush_uuid() {
        return push_uuid;
    }

    public int getUser_id() {
        return user_id;
    }
}
