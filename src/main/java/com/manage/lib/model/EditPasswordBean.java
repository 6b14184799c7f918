package com.manage.lib.model;

/**
 * 修改密码 /user/edit-password 的返回，页面不读取其内容。
 */
public class EditPasswordBean {
}
