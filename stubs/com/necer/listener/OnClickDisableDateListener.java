/*
 * Stand-in for com.necer.listener.OnClickDisableDateListener of the ncalendar library, which no
 * registry here serves. Written from this app's callers (ICalendar2).
 */
package com.necer.listener;

import org.joda.time.LocalDate;

/**
 * A date outside the allowed interval was tapped.
 */
public interface OnClickDisableDateListener {
    void onClickDisableDate(LocalDate localDate);
}
