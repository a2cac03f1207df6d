/*
 * Formats timestamps as strings for action times, notification times and sync times. Each method
 * picks 24-hour or 12-hour output from the device setting. A single instance holds all the
 * SimpleDateFormat objects. In 12-hour mode the AM or PM suffix is not produced by the formatters;
 * getDayPart computes it from the hour of the millisecond value.
 */
package org.soldalio.newbible.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.soldalio.newbible.Constants;

public class DateUtil {

    /**
     * The patterns without an explicit locale use the default locale and time zone.
     */
    private SimpleDateFormat actionTypeTimeFormatOld = new SimpleDateFormat("dd.MM.yyyy");
    private SimpleDateFormat actionTypeTimeFormat = new SimpleDateFormat("HH:mm MMM yy", Constants.TIME_LOCALE);
    private SimpleDateFormat actionTypeTime2HoursFormat = new SimpleDateFormat("hh:mm");
    private SimpleDateFormat actionTypeTime2Format = new SimpleDateFormat("MMM yy", Constants.TIME_LOCALE);
    private SimpleDateFormat notifyTimeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat notifyTime12Format = new SimpleDateFormat("hh:mm ");
    private SimpleDateFormat syncTimeFormat = new SimpleDateFormat(" HH:mm dd.MM.yyyy");
    private SimpleDateFormat syncTime12Format = new SimpleDateFormat(" hh:mm ");
    private SimpleDateFormat syncData12Format = new SimpleDateFormat("dd.MM.yyyy");

    private DateUtil() {
        // Both notify formats use GMT, so getNotifyTime treats its millis as a time of day rather
        // than an instant: 32400000 (9 hours) formats as 09:00 in any device zone.
        notifyTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        notifyTime12Format.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public static DateUtil getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public String getActionTypeTime(long value, Context context) {
        // The cutoff is the start of the current UTC day minus 1 ms: whole days since the epoch
        // times the length of a day. With now at 1.5 days, the cutoff is 86399999; earlier values
        // show the date only, later ones the time.
        if (value < (int) (System.currentTimeMillis() / (1000L * 60 * 60 * 24)) * (1000L * 60 * 60 * 24) - 1) {
            return actionTypeTimeFormatOld.format(new Date(value));
        } else {
            if (is24HourFormat(context)) {
                return actionTypeTimeFormat.format(new Date(value));
            } else {
                // The AM or PM suffix uses the local hour, found by adding the default zone
                // offset. For example, 13:30 UTC with a +2h offset becomes 15:30, so PM.
                return actionTypeTime2HoursFormat.format(value) + " " + getDayPart(value + TimeZone.getDefault().getOffset(value)) + " " + actionTypeTime2Format.format(value);
            }
        }
    }

    /**
     * The value must already be shifted into the wanted zone; hours 0 to 11 give AM and 12 to 23
     * give PM.
     */
    private String getDayPart(long value) {
        // hour of the day (GMT)
        int hours = (int) (TimeUnit.MILLISECONDS.toHours(value) % 24);
        return getDayPart(hours < 12 ? 1 : 2);
    }


    public boolean is24HourFormat(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    /**
     * 1 maps to AM, 2 maps to PM, and any other number maps to an empty string.
     */
    public String getDayPart(int type) {
        if (type == 1) {
            return "AM";
        } else if (type == 2) {
            return "PM";
        } else {
            return "";
        }
    }


    public String getNotifyTime(long millis, Context context) {
        if (is24HourFormat(context)) {
            return notifyTimeFormat.format(new Date(millis));
        } else {
            // The trailing space in the 12-hour pattern separates the time from the suffix. The
            // millis are passed unshifted because this formatter also uses GMT.
            return notifyTime12Format.format(new Date(millis)) + getDayPart(millis);
        }
    }

    public String getSyncTime(long millis, Context context) {
        if (is24HourFormat(context)) {
            return syncTimeFormat.format(new Date(millis));
        } else {
            // The result has the form " hh:mm " plus AM or PM, then a space and the date, keeping
            // the leading space of the 24-hour pattern.
            return syncTime12Format.format(new Date(millis)) + getDayPart(millis + TimeZone.getDefault().getOffset(millis)) + " " + syncData12Format.format(new Date(millis));
        }
    }

    private static class SingletonHelper {

        private final static DateUtil INSTANCE = new DateUtil();
    }

}
