/*
 * Stand-in for com.necer.enumeration.SelectedModel of the ncalendar library, which no registry here
 * serves. Written from this app's callers (ICalendar2.setSelectedMode).
 */
package com.necer.enumeration;

/**
 * How taps select dates.
 */
public enum SelectedModel {
    /** One date is selected at a time; paging selects a date on the new page. */
    SINGLE_SELECTED,
    /** One date at a time, and paging selects nothing. */
    SINGLE_UNSELECTED,
    /** Several dates; a tap toggles one. */
    MULTIPLE
}
