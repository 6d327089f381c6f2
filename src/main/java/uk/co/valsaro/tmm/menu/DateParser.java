/*
 * Turns a "dd/MM/yyyy HH:mm" text into epoch milliseconds, using the default Calendar's time zone
 * and returning 0 when the text cannot be parsed.
 */
package uk.co.valsaro.tmm.menu;

import java.util.Calendar;
import java.util.Vector;

import app.log.Log;
import app.util.StringCodec;

public final class DateParser {
    // Expects "dd/MM/yyyy HH:mm"; returns 0 if the text cannot be parsed.
    public static long parseTimestamp(final String datetime) {
        long datetimeMillis = 0;
        try {
            Calendar cal = Calendar.getInstance();
            // Element 0 is the date half and element 1 the time half; a text with no space makes
            // elementAt(1) throw, which ends in the catch.
            Vector d = StringCodec.split(datetime, ' ');
            Vector date = StringCodec.split((String) d.elementAt(0), '/');
            Vector time = StringCodec.split((String) d.elementAt(1), ':');
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt((String) time
                    .elementAt(0)));
            cal.set(Calendar.MINUTE, Integer.parseInt((String) time
                    .elementAt(1)));
            // Seconds and milliseconds are cleared so the result lands exactly on the minute,
            // without any leftover from the current time.
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // Calendar months count from 0, so a month field of "03" is stored as 2.
            cal.set(Calendar.MONTH, Integer.parseInt((String) date
                    .elementAt(1)) - 1);
            cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt((String) date
                    .elementAt(0)));
            cal.set(Calendar.YEAR, Integer
                    .parseInt((String) date.elementAt(2)));
            datetimeMillis = cal.getTime().getTime();
        } catch (Exception e) {
            // Any failure (too few fields, non-numeric text) is logged here and leaves the result
            // at 0.
            Log.print("Exception: " + e.getMessage());
        }
        return datetimeMillis;
    }
}
