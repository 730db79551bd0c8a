/*
 * Converts between epoch milliseconds and date strings in a caller-given pattern; Locale.US keeps
 * month and day names independent of the device language.
 */
package com.minotor.mmzlibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatMillis(long millis, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static long parseMillis(String date, String pattern) throws ParseException {
        // A string that doesn't match the pattern throws ParseException.
        return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime();
    }
}
