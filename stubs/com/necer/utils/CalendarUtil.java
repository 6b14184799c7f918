/*
 * Stand-in for com.necer.utils.CalendarUtil of the ncalendar library, which no registry here serves.
 * Written from this app's callers (MonthCalendar2, MonthCalendarAdapter2).
 */
package com.necer.utils;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

public class CalendarUtil {

    /**
     * The 42 dates (6 weeks) of the month page holding the date: from the first day of the week
     * holding the 1st of its month on.
     *
     * @param firstDayOfWeek the weekday the weeks start on, as Joda numbers them
     *                       (DateTimeConstants.MONDAY 1 .. SUNDAY 7)
     */
    public static List<LocalDate> getMonthCalendar(LocalDate localDate, int firstDayOfWeek) {
        LocalDate first = localDate.withDayOfMonth(1);
        int back = (first.getDayOfWeek() - firstDayOfWeek + 7) % 7;
        LocalDate start = first.minusDays(back);
        List<LocalDate> dates = new ArrayList<>(42);
        for (int i = 0; i < 42; i++) {
            dates.add(start.plusDays(i));
        }
        return dates;
    }

    /**
     * How many months the second date's month lies after the first's (negative when before).
     */
    public static int getIntervalMonths(LocalDate date1, LocalDate date2) {
        return (date2.getYear() - date1.getYear()) * 12 + date2.getMonthOfYear() - date1.getMonthOfYear();
    }
}
