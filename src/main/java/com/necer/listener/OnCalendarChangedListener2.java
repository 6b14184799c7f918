package com.necer.listener;

import com.necer.calendar.BaseCalendar2;

import org.joda.time.LocalDate;

/**
 * 单选模式下的日历变化回调：翻页或选中日期改变时回调当前页的年、月与该页选中的日期
 */
public interface OnCalendarChangedListener2 {

    /**
     * @param localDate 当前页选中的日期；SINGLE_UNSELECTED 模式下当前页没有选中时为 null
     */
    void onCalendarChange(BaseCalendar2 baseCalendar, int year, int month, LocalDate localDate);
}
