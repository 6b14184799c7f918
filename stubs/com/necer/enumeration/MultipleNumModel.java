/*
 * Stand-in for com.necer.enumeration.MultipleNumModel of the ncalendar library, which no registry
 * here serves. Written from this app's callers (ICalendar2.setMultipleNum).
 */
package com.necer.enumeration;

/**
 * What a tap does in multiple selection when the most dates are already selected.
 */
public enum MultipleNumModel {
    /** The earliest selected date is dropped, the tapped one added. */
    FULL_REMOVE_FIRST,
    /** The selection is cleared, then the tapped date added. */
    FULL_CLEAR
}
