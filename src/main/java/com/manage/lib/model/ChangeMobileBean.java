package com.manage.lib.model;

/**
 * 绑定手机号 /user/change-mobile 的返回，页面不读取其内容。
 */
public class ChangeMobileBean {
}
