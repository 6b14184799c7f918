package com.manage.lib.model;

/**
 * 更新服务请求中的某天时间段（不带 id），作为 AddBean.subs 发送。
 */
public class TimeNoIdBean extends TimeBean {
}
