/*
 * Read-only model filled by Gson from the keys pets, weight, hair and remark. All four are strings
 * and stay null when missing.
 */
package com.manage.lib.model;

/**
 * 服务分类介绍 /service/get-service-intro 的返回。
 */
public class EditStoreTypeBean {

    private String pets;
    private String weight;
    private String hair;
    private String remark;

    public String getPets() {
        return pets;
    }

    public String getWeight() {
        return weight;
    }

    public String getHair() {
        return hair;
    }

    public String getRemark() {
        return remark;
    }
}
