package com.manage.lib.model;

/**
 * 添加服务时某天的时间段行，随 add-service 请求作为 subs 发送。
 */
public class TimeBean extends TemplateBean {

    private String start_day;

    public void setStart_day(String start_day) {
        this.start_day = start_day;
    }
}
