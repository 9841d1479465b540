package com.mm.android.devicemodule.devicemanager.helper;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Reads and writes the times of day that schedules exchange with the cloud, written "T083000"
 * (the T is optional; "08:30:00" and "0830" are read too).
 */
public final class TimeFormatHelper {

    private TimeFormatHelper() {
    }

    /** Today's date at the given time of day; an empty or unreadable text gives midnight. */
    public static Calendar parseCalendar(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (TextUtils.isEmpty(time)) {
            return calendar;
        }
        String digits = time.replace("T", "").replace(":", "").trim();
        try {
            if (digits.length() >= 4) {
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(digits.substring(0, 2)));
                calendar.set(Calendar.MINUTE, Integer.parseInt(digits.substring(2, 4)));
            }
            if (digits.length() >= 6) {
                calendar.set(Calendar.SECOND, Integer.parseInt(digits.substring(4, 6)));
            }
        } catch (NumberFormatException e) {
            // unreadable text keeps midnight
        }
        return calendar;
    }

    public static Calendar parseTime(String time) {
        return parseCalendar(time);
    }

    public static Calendar toCalendar(String time) {
        return parseCalendar(time);
    }

    public static Calendar parse(String time) {
        return parseCalendar(time);
    }

    /** The start of a slice: "T" + hhmm + "00". */
    public static String formatBeginTime(int hour, int minute) {
        return String.format(Locale.US, "T%02d%02d00", hour, minute);
    }

    public static String formatStartTime(int hour, int minute) {
        return formatBeginTime(hour, minute);
    }

    /** The end of a slice; 23:59 reaches the end of the day ("T235959"). */
    public static String formatEndTime(int hour, int minute) {
        return String.format(Locale.US, "T%02d%02d%s", hour, minute, hour == 23 && minute == 59 ? "59" : "00");
    }

    /** Keeps only the printable ASCII characters a device accepts in a Wi-Fi password. */
    public static String filterText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x20 && c <= 0x7E) {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
