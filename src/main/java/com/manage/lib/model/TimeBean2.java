/*
 * Groups one day's start_day with its TimeBean rows and a save flag. The save flag has only a
 * setter, so nothing here reads it back. setList keeps the given list itself rather than a copy.
 */
package com.manage.lib.model;

import java.util.List;

/**
 * 添加服务时本地保存的一天：日期及其时间段行（只在本地使用）。
 */
public class TimeBean2 {

    private boolean save;
    private String start_day;
    private List<TimeBean> list;

    public void setSave(boolean save) {
        this.save = save;
    }

    public String getStart_day() {
        return start_day;
    }

    public void setStart_day(String start_day) {
        this.start_day = start_day;
    }

    public List<TimeBean> getList() {
        return list;
    }

    public void setList(List<TimeBean> list) {
        this.list = list;
    }
}
