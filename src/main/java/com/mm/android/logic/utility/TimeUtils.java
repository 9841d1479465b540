package com.mm.android.logic.utility;

import android.text.TextUtils;

import com.company.NetSDK.NET_TIME;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers for converting between Date, NET_TIME, epoch values and text. The deprecated Date
 * getters and constructors used here work in the default time zone.
 */
public class TimeUtils {
    private static final String[] WEEKDAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private static final String[] ORDINALS = {"1st", "2nd", "3rd", "4th", "last"};

    /**
     * Date keeps the year minus 1900 and a zero-based month, and NET_TIME keeps calendar values.
     * For example, getYear 121 gives dwYear 2021 and getMonth 2 gives dwMonth 3.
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
     * This undoes the offsets from dateToNetTime. The Date constructor normalizes out-of-range
     * fields, so day 32 rolls into the next month.
     */
    public static Date netTimeToDate(NET_TIME net_time) {
        return new Date((int) net_time.dwYear - 1900, (int) net_time.dwMonth - 1, (int) net_time.dwDay, (int) net_time.dwHour, (int) net_time.dwMinute, (int) net_time.dwSecond);
    }

    /**
     * Same conversion as netTimeToDate, but always at local midnight of the given day.
     */
    public static Date netTimeToDayStart(NET_TIME net_time) {
        return new Date((int) net_time.dwYear - 1900, (int) net_time.dwMonth - 1, (int) net_time.dwDay, 0, 0, 0);
    }

    /**
     * Integer division truncates the sub-second part, and the fields are read as local time.
     */
    public static long netTimeToEpochSeconds(NET_TIME net_time) {
        return new Date((int) net_time.dwYear - 1900, (int) net_time.dwMonth - 1, (int) net_time.dwDay, (int) net_time.dwHour, (int) net_time.dwMinute, (int) net_time.dwSecond).getTime() / 1000;
    }

    /**
     * Left-pads i2 with zeros to width i, so width 2 and value 5 give "05". A value already wider,
     * such as 123, is appended whole.
     */
    private static void appendPadded(StringBuilder sb, int i, int i2) {
        String num = Integer.toString(i2);
        for (int i3 = 0; i3 < i - num.length(); i3++) {
            sb.append("0");
        }
        sb.append(num);
    }

    /**
     * The pattern has no year, so a parsed value falls in 1970. If parsing fails, the current time
     * is returned instead.
     */
    public static long parseMonthDayTime(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    // Converts "Mon 1st Tue HH:mm" style text to "M-N-W HH:mm:00"; "last" becomes -1 and Sunday becomes 0.
    public static String displayToRuleString(String str) {
        StringBuilder sb = new StringBuilder();
        // Null or empty input returns "". Anything other than exactly four space-separated tokens
        // also returns "".
        if (!TextUtils.isEmpty(str)) {
            String[] split = str.split(" ");
            if (split.length != 4) {
                return "";
            }
            String str2 = split[0];
            String str3 = split[1];
            String str4 = split[2];
            String str5 = split[3];
            int i = 0;
            while (true) {
                String[] strArr = MONTHS;
                if (i >= strArr.length) {
                    break;
                } else if (strArr[i].equalsIgnoreCase(str2)) {
                    sb.append(i + 1);
                    sb.append("-");
                    break;
                } else {
                    i++;
                }
            }
            int i2 = 0;
            while (true) {
                String[] strArr2 = ORDINALS;
                if (i2 >= strArr2.length) {
                    break;
                } else if (strArr2[i2].equalsIgnoreCase(str3) && !"last".equalsIgnoreCase(str3)) {
                    sb.append(i2 + 1);
                    sb.append("-");
                    break;
                } else if ("last".equalsIgnoreCase(str3)) {
                    sb.append("-1");
                    sb.append("-");
                    break;
                } else {
                    i2++;
                }
            }
            int i3 = 0;
            while (true) {
                String[] strArr3 = WEEKDAYS;
                if (i3 >= strArr3.length) {
                    break;
                } else if (strArr3[i3].equalsIgnoreCase(str4) && !"Sun".equalsIgnoreCase(str4)) {
                    sb.append(i3 + 1);
                    sb.append(" ");
                    break;
                } else if ("Sun".equalsIgnoreCase(str4)) {
                    sb.append("0");
                    sb.append(" ");
                    break;
                } else {
                    i3++;
                }
            }
            // The time token is copied as is, with seconds fixed at 00. For example, "Mar 2nd Sun
            // 02:00" gives "3-2-0 02:00:00".
            sb.append(str5);
            sb.append(":00");
        }
        return sb.toString();
    }

    // Inverse of displayToRuleString: "M-N-W HH:mm:ss" back to "Mon 1st Tue HH:mm".
    public static String ruleStringToDisplay(String str) {
        StringBuilder sb = new StringBuilder();
        if (!(str == null)) {
            boolean z = false;
            // "-1" is replaced textually before splitting, and z records that the ordinal is
            // "last".
            if (str.contains("-1")) {
                str = str.replace("-1", "last");
                z = true;
            }
            String[] split = str.split(" ");
            if (split.length != 2) {
                return "";
            }
            String[] split2 = split[0].split("-");
            String[] split3 = split[1].split(":");
            if (split2.length != 3 || split3.length != 3) {
                return "";
            }
            String str2 = split2[0];
            String str3 = split2[1];
            String str4 = split2[2];
            String str5 = split3[0];
            String str6 = split3[1];
            // The month name is only produced for a two-character field, so "03" becomes index 2,
            // "Mar". Non-digit text throws NumberFormatException, which is not caught here.
            if (str2 != null && str2.length() == 2) {
                int parseInt = ("0".equals(str2.substring(0, 1)) ? Integer.parseInt(str2.substring(1)) : Integer.parseInt(str2)) - 1;
                if (parseInt >= 0 && parseInt <= 11) {
                    sb.append(MONTHS[parseInt]);
                    sb.append(" ");
                } else {
                    return "";
                }
            }
            if (z) {
                sb.append("last");
                sb.append(" ");
            } else if (str3 != null && !str3.equalsIgnoreCase("last")) {
                // Only the last character is parsed, so "02" or "2" gives "2nd". A value outside 1 to 5
                // returns "".
                int parseInt2 = Integer.parseInt(str3.substring(str3.length() - 1)) - 1;
                if (parseInt2 >= 0 && parseInt2 <= 4) {
                    sb.append(ORDINALS[parseInt2]);
                    sb.append(" ");
                } else {
                    return "";
                }
            }
            // "00" is Sunday. Other two-character values use the second digit, so "03" gives
            // "Wed".
            if (str4 != null && str4.equals("00")) {
                sb.append(WEEKDAYS[6]);
                sb.append(" ");
            } else if (str4 != null && str4.length() == 2) {
                int parseInt3 = Integer.parseInt(str4.substring(1)) - 1;
                if (parseInt3 >= 0 && parseInt3 <= 6) {
                    sb.append(WEEKDAYS[parseInt3]);
                    sb.append(" ");
                } else {
                    return "";
                }
            }
            // Seconds are dropped, so "03-02-00 02:00:00" gives "Mar 2nd Sun 02:00".
            sb.append(str5);
            sb.append(":");
            sb.append(str6);
        }
        return sb.toString();
    }

    /**
     * Converts seconds to milliseconds and formats in UTC. For example, 0 gives "1970-01-01
     * 00:00:00".
     */
    public static String formatUtcSeconds(long j) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(new Date(j * 1000));
    }

    /**
     * Same as formatUtcSeconds, but in the device zone and with minute precision.
     */
    public static String formatLocalMinutes(long j) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(new Date(j * 1000));
    }

    /**
     * Returns a new instance, so mutating the copy leaves the argument unchanged.
     */
    public static Date copyDate(Date date) {
        return new Date(date.getTime());
    }

    /**
     * Both values are built as local-time Dates. The result is negative, zero or positive, as with
     * Date.compareTo.
     */
    public static int compareNetTime(NET_TIME net_time, NET_TIME net_time2) {
        return new Date((int) net_time.dwYear - 1900, (int) net_time.dwMonth - 1, (int) net_time.dwDay, (int) net_time.dwHour, (int) net_time.dwMinute, (int) net_time.dwSecond).compareTo(new Date((int) net_time2.dwYear - 1900, (int) net_time2.dwMonth - 1, (int) net_time2.dwDay, (int) net_time2.dwHour, (int) net_time2.dwMinute, (int) net_time2.dwSecond));
    }

    /**
     * i is an offset in milliseconds, and seconds are truncated. Char 43 is '+' and char 45 is
     * '-'. For example, -18000000 gives "GMT-05:00" when z and z2 are set. The capacity 9 fits
     * "GMT+hh:mm".
     */
    private static String formatGmtOffset(boolean z, boolean z2, int i) {
        int i2 = i / 60000;
        int i3 = 43;
        if (i2 < 0) {
            i2 = -i2;
            i3 = 45;
        }
        int i4 = i2 / 60;
        int i5 = i2 % 60;
        StringBuilder sb = new StringBuilder(9);
        if (z) {
            sb.append("GMT");
        }
        sb.append((char) i3);
        appendPadded(sb, 2, i4);
        if (z2) {
            sb.append(':');
        }
        appendPadded(sb, 2, i5);
        return sb.toString();
    }

    public static String getLocalGmtOffset() {
        // getRawOffset excludes daylight saving, so summer time is not reflected.
        return formatGmtOffset(true, true, TimeZone.getDefault().getRawOffset());
    }

    /**
     * Skips as many leading characters as the string from judgeUserVideoPath has, and returns null
     * if that string is longer than the input. The text before the first '_' is read as
     * yyyyMMddHHmmssSSS.
     */
    public static String parseRecordNameTime(String str) {
        String judgeUserVideoPath = ScopedStorageCompat.INSTANCE.judgeUserVideoPath(str);
        if (judgeUserVideoPath.length() > str.length()) {
            return null;
        }
        return reformatDate(str.substring(judgeUserVideoPath.length()).split("_")[0], "yyyyMMddHHmmssSSS", "yyyy/MM/dd HH:mm:ss");
    }

    public static String formatCompactStamp(String str) {
        try {
            int length = str.length();
            // Parses the 14 characters that end 4 before the end of the string. The output uses a
            // 12-hour clock with lowercase am/pm. Any failure, including input that is too short,
            // returns "".
            return new SimpleDateFormat("MM-dd-yyyy hh:mm aa", Locale.ENGLISH).format(new SimpleDateFormat("yyyyMMddHHmmss").parse(str.substring(length - 18, length - 4))).toLowerCase();
        } catch (Exception unused) {
            return "";
        }
    }

    public static String reformatSlashTime(String str) {
        try {
            // Returns the input unchanged when it does not parse.
            return new SimpleDateFormat("MM-dd-yyyy hh:mm aa", Locale.ENGLISH).format(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(str)).toLowerCase();
        } catch (Exception unused) {
            return str;
        }
    }

    public static String parseIsoToDisplay(String str) {
        try {
            // Every 'T' is removed before parsing. Input without a 'T' returns "".
            return str.contains("T") ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyyMMddHHmmss").parse(str.replace("T", ""))) : "";
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatEpochSecondsString(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // TimeZone falls back to GMT for an unrecognized ID, so output is UTC in both cases. A
        // non-numeric str throws NumberFormatException.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
        return simpleDateFormat.format(new Date(Long.parseLong(str) * 1000));
    }

    public static Date parseDateWithPattern(String str, String str2) {
        DateFormat simpleDateFormat = new SimpleDateFormat(str2);
        try {
            return simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            // The fallback literal parses, so the recursion ends and parse errors never yield
            // null.
            return parseDateWithPattern("1970-01-01 00:00:00", "yyyy-MM-dd hh:mm:ss");
        }
    }

    public static String reformatDate(String str, String str2, String str3) {
        // Locale.US keeps month names and digits independent of the device locale. On failure the
        // input is returned unchanged.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str2, Locale.US);
        try {
            return new SimpleDateFormat(str3, Locale.US).format(simpleDateFormat.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
            return str;
        }
    }
}
