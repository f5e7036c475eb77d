/*
 * Shortens a server timestamp for display, using less of the date the closer it is to now in the
 * device's time zone.
 */
package com.telnotix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * A server time "yyyy-MM-dd HH:mm:ss" as a list heading: "HH:mm" today, "MM-dd HH:mm" earlier
     * this year, "yyyy-MM-dd HH:mm" before that. Text in another form is returned as it is.
     */
    public static String formatTime(String time) {
        Date date;
        try {
            // Locale.US keeps digit parsing fixed whatever the device language is; parse accepts
            // text that only begins with a valid timestamp.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
        } catch (ParseException | NullPointerException e) {
            return time;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern = "yyyy-MM-dd HH:mm";
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            // Day of year is compared only inside the same year. For example, day 40 now and day
            // 40 then gives "HH:mm", while day 39 gives "MM-dd HH:mm".
            pattern = then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
