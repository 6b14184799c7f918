package com.manage.lib.model;

/**
 * 更新服务请求中的时间段模板（不带 id），作为 AddBean.sub_tmpls 发送。
 */
public class TemplateNoIDBean extends TemplateBean {
}
