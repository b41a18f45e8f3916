/*
 * Shifts UTC instants by an offset and formats them in UTC with the device's locale date and time
 * patterns. The result prints the wall-clock time of that offset; for example, 15:00 UTC with -300
 * minutes prints 10:00.
 */
package com.lantara.android.shared.util;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtils {

    public static long minutesToMilliseconds(int minutes) {
        // The long literal promotes the multiplication to long, avoiding int overflow. For
        // example, 90 gives 5,400,000.
        return minutes * 60L * 1000L;
    }

    /**
     * Shifts the UTC instant by the offset. Formatted in UTC, the result reads as the local time
     * of that offset.
     */
    public static Date convertDate(Date date, long offsetMillis) {
        return new Date(date.getTime() + offsetMillis);
    }

    public static String formatShortDate(Context context, Date date) {
        return inUtc(android.text.format.DateFormat.getDateFormat(context)).format(date);
    }

    public static String formatTime(Context context, Date date) {
        return inUtc(android.text.format.DateFormat.getTimeFormat(context)).format(date);
    }

    private static DateFormat inUtc(DateFormat format) {
        // Sets the zone on the formatter passed in and returns that same object.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
