package com.manage.lib.model;

/**
 * 提交意见反馈 /user/add-feedback 的返回项，页面不读取其内容。
 */
public class AddFeedbackBean {
}
