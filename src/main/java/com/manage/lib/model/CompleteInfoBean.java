package com.manage.lib.model;

/**
 * 完善资料 /user/complete-info 的返回，页面不读取其内容。
 */
public class CompleteInfoBean {
}
