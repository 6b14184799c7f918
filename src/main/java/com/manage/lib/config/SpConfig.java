/*
 * Names a preference store and the keys its entries use, such as token and user info.
 */
package com.manage.lib.config;

public interface SpConfig {

    String SP_NAME = "TFAppConfig";
    //token
    String TOKEN = "tf_token";
    //配置
    String CONFIG = "tf_config";
    //用户信息
    String USER = "tf_user";
    //草稿介绍图
    String DRAFT_IMAGE = "draft_image";
    //弹框是否提示
    String SHOW_DIALOG = "show_dialog";

}
