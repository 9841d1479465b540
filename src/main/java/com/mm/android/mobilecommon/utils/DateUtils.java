package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.mm.android.ralbera.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Pair;

/**
 * Date and time helpers. The cloud exchanges times as "yyyy-MM-dd HH:mm:ss" text (local time);
 * UTC stamps use "yyyyMMdd'T'HHmmss'Z'". Message and record times are milliseconds since the
 * epoch.
 * <p>
 * Summer time is shown as "MM-dd HH:mm" (by day) or "Mar 2nd Sun 02:00" (by week); a device
 * keeps week times as "month week weekday HH:mm:ss" numbers (month 1-12, week 1-4 or 5 for the
 * last, weekday 0 for Sunday to 6).
 */
public class DateUtils {

    public static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String UTC_PATTERN = "yyyyMMdd'T'HHmmss'Z'";
    private static final String DAY_TIME_PATTERN = "MM-dd HH:mm";
    private static final String[] PARSE_PATTERNS = {SERVER_PATTERN, UTC_PATTERN, "yyyyMMdd'T'HHmmss",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyyMMddHHmmss"};
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
            "Sep", "Oct", "Nov", "Dec"};
    private static final String[] WEEKS = {"1st", "2nd", "3rd", "4th", "Last"};
    private static final String[] WEEKDAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private static final int TYPE_WEEK = 2;

    private DateUtils() {
    }

    // ---- formatting ----

    public static DateFormat getDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Arrays.asList(PARSE_PATTERNS).contains(pattern) ? Locale.US : Locale.getDefault());
    }

    public static String format(long timeMillis, String pattern) {
        return getDateFormat(pattern).format(new Date(timeMillis));
    }

    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : getDateFormat(pattern).format(date);
    }

    public static String formatTime(long timeMillis, String pattern) {
        return format(timeMillis, pattern);
    }

    public static String formatMillis(long timeMillis, String pattern) {
        return format(timeMillis, pattern);
    }

    public static String long2String(long timeMillis, String pattern) {
        return format(timeMillis, pattern);
    }

    /** Milliseconds as the cloud's time text. */
    public static String formatTime(long timeMillis) {
        return format(timeMillis, SERVER_PATTERN);
    }

    public static String formatDateTime(long timeMillis) {
        return format(timeMillis, SERVER_PATTERN);
    }

    public static String formatForQuery(long timeMillis) {
        return format(timeMillis, SERVER_PATTERN);
    }

    /**
     * The current time through a printf pattern taking year, month, day, hour, minute and second
     * as numbers, e.g. "%04d%02d%02dT%02d%02d%02d".
     */
    public static String format(String printfPattern) {
        Calendar c = Calendar.getInstance();
        return String.format(Locale.US, printfPattern, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND));
    }

    public static String formatCurrentTime(String printfPattern) {
        return format(printfPattern);
    }

    public static String getCurrentTimeString(String printfPattern) {
        return format(printfPattern);
    }

    public static String getCurrentTime(String printfPattern) {
        return format(printfPattern);
    }

    public static String formatNow(String printfPattern) {
        return format(printfPattern);
    }

    /** A server time text as "yyyy-MM-dd HH:mm:ss"; text that does not parse is kept. */
    public static String formatTimeStr(String serverTime) {
        Date date = parseAny(serverTime);
        return date == null ? serverTime : formatDate(date, SERVER_PATTERN);
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String formatDuration(long seconds) {
        long s = Math.max(0, seconds);
        long h = s / 3600;
        long m = (s % 3600) / 60;
        long sec = s % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, sec)
                : String.format(Locale.US, "%02d:%02d", m, sec);
    }

    /**
     * A message time (milliseconds): today with todayPattern, yesterday with yesterdayPattern,
     * otherwise with otherPattern. A null pattern for today or yesterday shows the day's name.
     */
    public static String formatMessageTime(Context context, long timeMillis, String todayPattern,
                                           String yesterdayPattern, String otherPattern) {
        Context ctx = context != null ? context : Utils.getApp();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        int days = daysBeforeToday(time);
        if (days == 0) {
            return todayPattern != null ? format(timeMillis, todayPattern) : ctx.getString(R.string.common_b_today);
        }
        if (days == 1) {
            return yesterdayPattern != null ? format(timeMillis, yesterdayPattern)
                    : ctx.getString(R.string.common_b_yesterday);
        }
        return format(timeMillis, otherPattern);
    }

    public static String formatTime(Context context, long timeMillis, String todayPattern,
                                    String yesterdayPattern, String otherPattern) {
        return formatMessageTime(context, timeMillis, todayPattern, yesterdayPattern, otherPattern);
    }

    public static String displayTime(Context context, long timeMillis, String todayPattern,
                                     String yesterdayPattern, String otherPattern) {
        return formatMessageTime(context, timeMillis, todayPattern, yesterdayPattern, otherPattern);
    }

    /** The day of a time (milliseconds): "Today", "Yesterday" or the date. */
    public static String formatDay(Context context, long timeMillis) {
        Context ctx = context != null ? context : Utils.getApp();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        int days = daysBeforeToday(time);
        if (days == 0) {
            return ctx.getString(R.string.common_b_today);
        }
        if (days == 1) {
            return ctx.getString(R.string.common_b_yesterday);
        }
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(time.getTime());
    }

    // ---- parsing ----

    public static Date parseDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        if (pattern.endsWith("'Z'")) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Milliseconds of a text in the given pattern, 0 if it does not parse. */
    public static long parseTimeWithPattern(String text, String pattern) {
        Date date = parseDate(text, pattern);
        return date == null ? 0 : date.getTime();
    }

    /** Milliseconds of a server time text, 0 if it does not parse. */
    public static long parseTimeMillis(String serverTime) {
        Date date = parseAny(serverTime);
        return date == null ? 0 : date.getTime();
    }

    /** Milliseconds of a server time text, as the pages that show these times read them; 0 if it does not parse. */
    public static long parseTime(String serverTime) {
        return parseTimeMillis(serverTime);
    }

    public static long parseMessageTime(String serverTime) {
        return parseTime(serverTime);
    }

    public static long parseLocalTime(String serverTime) {
        return parseTime(serverTime);
    }

    public static long formatTime(String serverTime) {
        return parseTime(serverTime);
    }

    /** Milliseconds of a "MM-dd HH:mm" text in the current year, 0 if it does not parse. */
    public static long parseDayTime(String dayTime) {
        Date date = parseDate(Calendar.getInstance().get(Calendar.YEAR) + "-" + dayTime, "yyyy-" + DAY_TIME_PATTERN);
        return date == null ? 0 : date.getTime();
    }

    private static Date parseAny(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String t = text.trim();
        if (t.matches("\\d{10}")) {
            return new Date(Long.parseLong(t) * 1000);
        }
        if (t.matches("\\d{13}")) {
            return new Date(Long.parseLong(t));
        }
        for (String pattern : PARSE_PATTERNS) {
            Date date = parseDate(t, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    // ---- clock and zone ----

    /** Seconds since the epoch. */
    public static int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static int getTimestamp() {
        return getCurrentTime();
    }

    public static long getClientTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static long getSign() {
        return getClientTime();
    }

    /** The phone's offset from UTC now, in seconds. */
    public static int getTimeZoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    public static long getTimeZoneOffsetSeconds() {
        return getTimeZoneOffset();
    }

    public static long getTimeOffset() {
        return getTimeZoneOffset();
    }

    /** The phone's zone as "GMT+08:00". */
    public static String getTimeZoneId() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }

    /** A UTC time in seconds moved to the phone's zone. */
    public static long toLocalTime(long utcSeconds) {
        return utcSeconds + getTimeZoneOffset();
    }

    /** 1 when the phone shows 24-hour time, 0 for 12-hour time. */
    public static int getTimeFormatMode() {
        return android.text.format.DateFormat.is24HourFormat(Utils.getApp()) ? 1 : 0;
    }

    // ---- days ----

    public static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** True when a's day comes before b's day. */
    public static boolean isBeforeDay(Calendar a, Calendar b) {
        return !isSameDay(a, b) && a.before(b);
    }

    public static boolean isToday(Calendar day) {
        return day != null && isSameDay(day, Calendar.getInstance());
    }

    public static boolean isBeforeToday(Calendar day) {
        return day != null && isBeforeDay(day, Calendar.getInstance());
    }

    /** Days up to today can be picked, later ones cannot. */
    public static boolean isSelectable(Calendar day) {
        return isToday(day) || isBeforeToday(day);
    }

    public static boolean isBeforeCurrentMonth(Calendar month) {
        Calendar now = Calendar.getInstance();
        int shown = month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH);
        return shown < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
    }

    /** True when a "HH:mm" period ends at or before its start, i.e. on the next day. */
    public static boolean isCrossDay(String startTime, String endTime) {
        return minutesOfDay(endTime) <= minutesOfDay(startTime);
    }

    private static int minutesOfDay(String hhmm) {
        String[] parts = hhmm.trim().split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
    }

    private static int daysBeforeToday(Calendar time) {
        Calendar day = (Calendar) time.clone();
        clearTime(day);
        Calendar today = Calendar.getInstance();
        clearTime(today);
        return (int) Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / 86400000.0);
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    // ---- summer time ----

    /**
     * The default summer time: in England from the last Sunday of March 01:00 to the last Sunday
     * of October 02:00, elsewhere from the 2nd Sunday of March to the 1st Sunday of November,
     * 02:00. Type 2 gives week texts, any other type this year's dates ("MM-dd HH:mm").
     */
    public static Pair<String, String> getDefaultSummerTime(boolean inEngland, int type) {
        int[] start = inEngland ? new int[]{3, 5, 0, 1} : new int[]{3, 2, 0, 2};
        int[] end = inEngland ? new int[]{10, 5, 0, 2} : new int[]{11, 1, 0, 2};
        if (type == TYPE_WEEK) {
            return new Pair<>(weekText(start), weekText(end));
        }
        return new Pair<>(dayText(start), dayText(end));
    }

    public static Pair<String, String> getDefaultTimes(boolean inEngland, int type) {
        return getDefaultSummerTime(inEngland, type);
    }

    public static Pair<String, String> getDefaultSummerTimeRange(boolean inEngland, int type) {
        return getDefaultSummerTime(inEngland, type);
    }

    /** A device week time ("3 2 0 02:00:00") as shown ("Mar 2nd Sun 02:00"); "" if unreadable. */
    public static String formatWeekTime(String deviceWeekTime) {
        int[] rule = readDeviceWeek(deviceWeekTime);
        return rule == null ? "" : weekText(rule);
    }

    public static String formatWeekTimeOrDefault(String deviceWeekTime, String defaultText) {
        String text = formatWeekTime(deviceWeekTime);
        return TextUtils.isEmpty(text) ? defaultText : text;
    }

    /** A shown week time ("Mar 2nd Sun 02:00") as the device keeps it ("3 2 0 02:00:00"). */
    public static String toDeviceWeekTime(String weekText) {
        if (TextUtils.isEmpty(weekText)) {
            return "";
        }
        String[] parts = weekText.trim().split("\\s+");
        if (parts.length < 4) {
            return "";
        }
        int month = indexOf(MONTHS, parts[0]) + 1;
        int week = indexOf(WEEKS, parts[1]) + 1;
        int weekday = indexOf(WEEKDAYS, parts[2]);
        if (month <= 0 || week <= 0 || weekday < 0) {
            return "";
        }
        return month + " " + week + " " + weekday + " " + parts[3] + ":00";
    }

    private static int[] readDeviceWeek(String deviceWeekTime) {
        if (TextUtils.isEmpty(deviceWeekTime)) {
            return null;
        }
        String[] parts = deviceWeekTime.trim().split("\\s+");
        if (parts.length < 4) {
            return null;
        }
        try {
            int month = Integer.parseInt(parts[0]);
            int week = Integer.parseInt(parts[1]);
            int weekday = Integer.parseInt(parts[2]);
            int hour = Integer.parseInt(parts[3].split(":")[0]);
            if (month < 1 || month > 12 || week < 1 || week > 5 || weekday < 0 || weekday > 6) {
                return null;
            }
            String[] hm = parts[3].split(":");
            int minute = hm.length > 1 ? Integer.parseInt(hm[1]) : 0;
            return new int[]{month, week, weekday, hour, minute};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String weekText(int[] rule) {
        int minute = rule.length > 4 ? rule[4] : 0;
        return MONTHS[rule[0] - 1] + " " + WEEKS[rule[1] - 1] + " " + WEEKDAYS[rule[2]] + " "
                + String.format(Locale.US, "%02d:%02d", rule[3], minute);
    }

    /** This year's date of a {month, week, weekday, hour} rule as "MM-dd HH:mm". */
    private static String dayText(int[] rule) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, rule[0] - 1);
        c.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(c);
        c.set(Calendar.HOUR_OF_DAY, rule[3]);
        int firstWeekday = c.get(Calendar.DAY_OF_WEEK) - 1;
        int day = 1 + (rule[2] - firstWeekday + 7) % 7 + (rule[1] - 1) * 7;
        int daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        while (day > daysInMonth) {
            day -= 7;
        }
        c.set(Calendar.DAY_OF_MONTH, day);
        return formatDate(c.getTime(), DAY_TIME_PATTERN);
    }

    private static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }
}
