/*
 * Builds one month page per pager position for a month calendar, using the date state kept by
 * BaseCalendarAdapter2. The page count is the number of months between the start and end dates.
 */
package com.necer.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.necer.utils.CalendarUtil;
import com.necer.view.CalendarView2;
import com.necer.view.MonthView2;

import java.util.List;

import org.joda.time.LocalDate;

/**
 * 日历adapter
 */
public class MonthCalendarAdapter2 extends BaseCalendarAdapter2 {

    public MonthCalendarAdapter2(Context context, LocalDate initializeDate, LocalDate startDate, LocalDate endDate, int firstDayOfWeek) {
        super(context, initializeDate, startDate, endDate, firstDayOfWeek);
    }

    @Override
    protected CalendarView2 getCalendarView(ViewGroup currentViewPager, int position) {
        // The page's month is an offset from the initialize date, measured from position mCurr.
        // For example, if mCurr is 5 and position is 7, the page shows the month two months after
        // mInitializeDate.
        LocalDate localDate = mInitializeDate.plusMonths(position - mCurr);
        List<LocalDate> localDates = CalendarUtil.getMonthCalendar(localDate, mFirstDayOfWeek);
        return new MonthView2(mContext, currentViewPager, localDate, localDates);

    }

    @Override
    protected int getIntervalCount(LocalDate startDate, LocalDate endDate, int firstDayOfWeek) {
        // firstDayOfWeek is not used in the count; it only affects how each month's days are laid
        // out.
        return CalendarUtil.getIntervalMonths(startDate, endDate);
    }


}
