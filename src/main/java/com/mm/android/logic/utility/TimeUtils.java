/*
 * Converts between java.util.Date, the SDK's NET_TIME field struct, epoch seconds and several text
 * formats, and translates a recurring-rule string to and from a short display form. Every method
 * is static and builds its own SimpleDateFormat on each call, so no formatter object is shared
 * between callers. The NET_TIME conversions go through the deprecated Date field constructor and
 * getters, which read and build times in the device's default time zone. The two rule methods map
 * names through the MONTHS, ORDINALS and WEEKDAYS tables, where a name's table position plus one
 * is the number written into the rule, with two entries given special numbers.
 */
package com.mm.android.logic.utility;

import android.text.TextUtils;

import com.company.NetSDK.NET_TIME;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * Both rule methods share these table positions; ruleStringToDisplay reads index 6 for a
     * weekday of "00".
     */
    private static final String[] WEEKDAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private static final String[] ORDINALS = {"1st", "2nd", "3rd", "4th", "last"};

    /**
     * Copies the Date's local-time fields into a new NET_TIME; getYear counts from 1900 and
     * getMonth from 0, so a month index of 0 becomes dwMonth 1.
     */
    public static NET_TIME dateToNetTime(Date date) {
        NET_TIME net_time = new NET_TIME();
        net_time.dwYear = date.getYear() + 1900;
        net_time.dwMonth = date.getMonth() + 1;
        net_time.dwDay = date.getDate();
        net_time.dwHour = date.getHours();
        net_time.dwMinute = date.getMinutes();
        net_time.dwSecond = date.getSeconds();
        return net_time;
    }

    /**
     * Reverses dateToNetTime by undoing the 1900 year base and the one-based month; fields are
     * taken as local time, and out-of-range values such as dwDay 32 roll into the next month
     * through Date's lenient normalization.
     */
    public static Date netTimeToDate(NET_TIME net_time) {
        return new Date((int) net_time.dwYear - 1900, (int) net_time.dwMonth - 1, (int) net_time.dwDay, (int) net_time.dwHour, (int) net_time.dwMinute, (int) net_time.dwSecond);
    }

    /**
     * Same as netTimeToDate with hour, minute and second forced to zero, giving local midnight of
     * that day.
     */
    public static Date netTimeToDayStart(NET_TIME net_time) {
        return new Date((int) net_time.dwYear - 1900, (int) net_time.dwMonth - 1, (int) net_time.dwDay, 0, 0, 0);
    }

    /**
     * Integer division by 1000 drops the milliseconds; because the fields are read as local time,
     * the result depends on the default time zone.
     */
    public static long netTimeToEpochSeconds(NET_TIME net_time) {
        return new Date((int) net_time.dwYear - 1900, (int) net_time.dwMonth - 1, (int) net_time.dwDay, (int) net_time.dwHour, (int) net_time.dwMinute, (int) net_time.dwSecond).getTime() / 1000;
    }

    /**
     * Left-pads value with zeros to the given width, so width 2 and value 5 give "05". A value already wider,
     * such as 123, is appended whole.
     */
    private static void appendPadded(StringBuilder sb, int width, int value) {
        String num = Integer.toString(value);
        for (int i = 0; i < width - num.length(); i++) {
            sb.append("0");
        }
        sb.append(num);
    }

    /**
     * Parses "MM-dd HH:mm" text in the default zone; the pattern has no year, so the year falls
     * back to the epoch year. On a ParseException the trace is printed and the current time in
     * milliseconds is returned instead.
     */
    public static long parseMonthDayTime(String text) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    // Converts "Mon 1st Tue HH:mm" style text to "M-N-W HH:mm:00"; "last" becomes -1 and Sunday becomes 0.
    public static String displayToRuleString(String display) {
        StringBuilder sb = new StringBuilder();
        // Null or empty input skips all parsing and returns "".
        if (!TextUtils.isEmpty(display)) {
            String[] split = display.split(" ");
            // Exactly four space-separated tokens are required; a double space produces an empty
            // token and fails this check.
            if (split.length != 4) {
                return "";
            }
            String monthName = split[0];
            String ordinalName = split[1];
            String weekdayName = split[2];
            String time = split[3];
            int i = 0;
            // Month names match case-insensitively; an unknown month appends nothing, not even its
            // dash, so the later parts start the string.
            while (true) {
                if (i >= MONTHS.length) {
                    break;
                } else if (MONTHS[i].equalsIgnoreCase(monthName)) {
                    sb.append(i + 1);
                    sb.append("-");
                    break;
                } else {
                    i++;
                }
            }
            int j = 0;
            while (true) {
                if (j >= ORDINALS.length) {
                    break;
                } else if (ORDINALS[j].equalsIgnoreCase(ordinalName) && !"last".equalsIgnoreCase(ordinalName)) {
                    sb.append(j + 1);
                    sb.append("-");
                    break;
                } else if ("last".equalsIgnoreCase(ordinalName)) {
                    sb.append("-1");
                    sb.append("-");
                    break;
                } else {
                    j++;
                }
            }
            int k = 0;
            while (true) {
                if (k >= WEEKDAYS.length) {
                    break;
                } else if (WEEKDAYS[k].equalsIgnoreCase(weekdayName) && !"Sun".equalsIgnoreCase(weekdayName)) {
                    sb.append(k + 1);
                    sb.append(" ");
                    break;
                } else if ("Sun".equalsIgnoreCase(weekdayName)) {
                    sb.append("0");
                    sb.append(" ");
                    break;
                } else {
                    k++;
                }
            }
            // The time token is copied without checks and a zero seconds field is added after it.
            sb.append(time);
            sb.append(":00");
        }
        return sb.toString();
    }

    // Inverse of displayToRuleString: "M-N-W HH:mm:ss" back to "Mon 1st Tue HH:mm".
    public static String ruleStringToDisplay(String rule) {
        StringBuilder sb = new StringBuilder();
        // A null rule returns "".
        if (!(rule == null)) {
            boolean isLast = false;
            // "-1" is replaced textually before splitting, and isLast records that the ordinal is
            // "last".
            if (rule.contains("-1")) {
                // For example "12--1-00 23:00:00" becomes "12-last-00 23:00:00", so the dash split
                // below still yields three parts.
                rule = rule.replace("-1", "last");
                isLast = true;
            }
            String[] split = rule.split(" ");
            // One space must separate date and time, and the time needs three colon-separated
            // parts, of which the seconds are dropped.
            if (split.length != 2) {
                return "";
            }
            String[] dateParts = split[0].split("-");
            String[] timeParts = split[1].split(":");
            if (dateParts.length != 3 || timeParts.length != 3) {
                return "";
            }
            String month = dateParts[0];
            String ordinal = dateParts[1];
            String weekday = dateParts[2];
            String hour = timeParts[0];
            String minute = timeParts[1];
            // The month is read only when it is exactly two characters: "03" gives index 2 and
            // "Mar", while "00" or "13" fall outside 0 to 11 and return "". A month of any other
            // length adds nothing.
            if (month != null && month.length() == 2) {
                int monthIndex = ("0".equals(month.substring(0, 1)) ? Integer.parseInt(month.substring(1)) : Integer.parseInt(month)) - 1;
                if (monthIndex >= 0 && monthIndex <= 11) {
                    sb.append(MONTHS[monthIndex]);
                    sb.append(" ");
                } else {
                    return "";
                }
            }
            if (isLast) {
                sb.append("last");
                sb.append(" ");
            } else if (ordinal != null && !ordinal.equalsIgnoreCase("last")) {
                // Only the last character is parsed, so "02" or "2" gives "2nd". A value outside 1 to 5
                // returns "".
                int ordinalIndex = Integer.parseInt(ordinal.substring(ordinal.length() - 1)) - 1;
                if (ordinalIndex >= 0 && ordinalIndex <= 4) {
                    sb.append(ORDINALS[ordinalIndex]);
                    sb.append(" ");
                } else {
                    return "";
                }
            }
            // "00" maps to Sun at index 6; any other two-character value uses only its second
            // digit, so "02" gives Tue and "08" returns "". Weekdays of other lengths add nothing,
            // and a non-digit throws NumberFormatException.
            if (weekday != null && weekday.equals("00")) {
                sb.append(WEEKDAYS[6]);
                sb.append(" ");
            } else if (weekday != null && weekday.length() == 2) {
                int weekdayIndex = Integer.parseInt(weekday.substring(1)) - 1;
                if (weekdayIndex >= 0 && weekdayIndex <= 6) {
                    sb.append(WEEKDAYS[weekdayIndex]);
                    sb.append(" ");
                } else {
                    return "";
                }
            }
            // Hour and minute are copied as text, without validation.
            sb.append(hour);
            sb.append(":");
            sb.append(minute);
        }
        return sb.toString();
    }

    /**
     * Formats epoch seconds in UTC as "yyyy-MM-dd HH:mm:ss"; 3661 seconds shows a time of 01:01:01
     * on the epoch day.
     */
    public static String formatUtcSeconds(long seconds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(new Date(seconds * 1000));
    }

    /**
     * Same conversion to minute precision but in the device's default zone, so the output changes
     * with the device setting.
     */
    public static String formatLocalMinutes(long seconds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(new Date(seconds * 1000));
    }

    /**
     * Returns a new Date with the same millisecond value, so later changes to one Date don't reach
     * the other.
     */
    public static Date copyDate(Date date) {
        return new Date(date.getTime());
    }

    /**
     * Builds a local-time Date from each NET_TIME and returns Date.compareTo: negative when first
     * is earlier, zero when equal, positive when later.
     */
    public static int compareNetTime(NET_TIME first, NET_TIME second) {
        return new Date((int) first.dwYear - 1900, (int) first.dwMonth - 1, (int) first.dwDay, (int) first.dwHour, (int) first.dwMinute, (int) first.dwSecond).compareTo(new Date((int) second.dwYear - 1900, (int) second.dwMonth - 1, (int) second.dwDay, (int) second.dwHour, (int) second.dwMinute, (int) second.dwSecond));
    }

    /**
     * offsetMillis is an offset in milliseconds, and seconds are truncated. Char 43 is '+' and char 45 is
     * '-'. For example, -18000000 gives "GMT-05:00" when withPrefix and withColon are set. The capacity 9 fits
     * "GMT+hh:mm".
     */
    private static String formatGmtOffset(boolean withPrefix, boolean withColon, int offsetMillis) {
        int totalMinutes = offsetMillis / 60000;
        int sign = 43;
        if (totalMinutes < 0) {
            totalMinutes = -totalMinutes;
            sign = 45;
        }
        // Example: -19800000 ms is -330 minutes, flipped to 330 with the minus sign, so hours 5
        // and minutes 30 give "-05:30" when withColon is set.
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        StringBuilder sb = new StringBuilder(9);
        if (withPrefix) {
            sb.append("GMT");
        }
        sb.append((char) sign);
        appendPadded(sb, 2, hours);
        if (withColon) {
            sb.append(':');
        }
        appendPadded(sb, 2, minutes);
        return sb.toString();
    }

    public static String getLocalGmtOffset() {
        // getRawOffset leaves out daylight saving, so during summer time this string differs from
        // the zone's current offset.
        return formatGmtOffset(true, true, TimeZone.getDefault().getRawOffset());
    }

    /**
     * Cuts as many leading characters from path as judgeUserVideoPath's result has, reads the text
     * before the first underscore as "yyyyMMddHHmmssSSS" and rewrites it as "yyyy/MM/dd HH:mm:ss".
     * A result longer than path gives null, and a segment that doesn't parse comes back unchanged
     * from reformatDate.
     */
    public static String parseRecordNameTime(String path) {
        String judgeUserVideoPath = ScopedStorageCompat.INSTANCE.judgeUserVideoPath(path);
        if (judgeUserVideoPath.length() > path.length()) {
            return null;
        }
        return reformatDate(path.substring(judgeUserVideoPath.length()).split("_")[0], "yyyyMMddHHmmssSSS", "yyyy/MM/dd HH:mm:ss");
    }

    public static String formatCompactStamp(String stamp) {
        try {
            // Takes the 14 characters ending four before the end, read as "yyyyMMddHHmmss", and
            // prints them in lowercased 12-hour English form, so 14:07 appears as "02:07 pm". A
            // string shorter than 18 characters, null input or a parse failure all return "".
            int length = stamp.length();
            return new SimpleDateFormat("MM-dd-yyyy hh:mm aa", Locale.ENGLISH).format(new SimpleDateFormat("yyyyMMddHHmmss").parse(stamp.substring(length - 18, length - 4))).toLowerCase();
        } catch (Exception unused) {
            return "";
        }
    }

    public static String reformatSlashTime(String time) {
        try {
            // Rewrites "yyyy/MM/dd HH:mm:ss" text, the form parseRecordNameTime produces, into the
            // same lowercased 12-hour form; on any failure the input is returned unchanged.
            return new SimpleDateFormat("MM-dd-yyyy hh:mm aa", Locale.ENGLISH).format(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(time)).toLowerCase();
        } catch (Exception unused) {
            return time;
        }
    }

    public static String parseIsoToDisplay(String isoTime) {
        try {
            // Removing "T" joins the date and time digits so "yyyyMMdd'T'HHmmss" text parses; text
            // with no "T" returns "" without parsing, and a ParseException also returns "".
            return isoTime.contains("T") ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyyMMddHHmmss").parse(isoTime.replace("T", ""))) : "";
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatEpochSecondsString(String seconds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // TimeZone falls back to GMT for an unrecognized ID, so output is UTC in both cases. A
        // non-numeric seconds throws NumberFormatException.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
        return simpleDateFormat.format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * Parses in the default zone; on failure it returns the parse of a fixed epoch-start string
     * that fits its own pattern, so the recursion ends after one extra call.
     */
    public static Date parseDateWithPattern(String text, String pattern) {
        DateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        try {
            return simpleDateFormat.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return parseDateWithPattern("1970-01-01 00:00:00", "yyyy-MM-dd hh:mm:ss");
        }
    }

    /**
     * Both formats use Locale.US so month and AM/PM names don't follow the device language; text
     * that fails to parse is returned as given.
     */
    public static String reformatDate(String date, String fromPattern, String toPattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromPattern, Locale.US);
        try {
            return new SimpleDateFormat(toPattern, Locale.US).format(simpleDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }
}
