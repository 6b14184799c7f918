/*
 * Builds one month page: a date counts as this page's own only when its year and month match the
 * page date, so the padding days from the previous and next months are drawn and handled as
 * padding.
 */
package com.necer.view;

import android.content.Context;
import android.view.ViewGroup;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * 月日历的一页：当月日期加上补满首尾周的上月、下月日期
 */
public class MonthView2 extends CalendarView2 {

    public MonthView2(Context context, ViewGroup container, LocalDate pageDate, List<LocalDate> dateList) {
        super(context, container, pageDate, dateList);
    }

    @Override
    protected boolean isCurrentPageDate(LocalDate date) {
        return date.getYear() == mPageDate.getYear() && date.getMonthOfYear() == mPageDate.getMonthOfYear();
    }
}
