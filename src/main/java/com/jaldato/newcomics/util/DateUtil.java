/*
 * Reads a date from text into a Calendar, using a SimpleDateFormat with the China locale.
 */
package com.jaldato.newcomics.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates read from text.
 */
public class DateUtil {
    /** The date of the text in the pattern; now when the text does not fit it. */
    public static Calendar parseCalendar(String text, String pattern) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Text that fails to parse leaves the current time, so a bad date looks like now. A
            // null text is not caught here.
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(text));
        } catch (ParseException e) {
            // keeps the current time
        }
        return calendar;
    }
}
