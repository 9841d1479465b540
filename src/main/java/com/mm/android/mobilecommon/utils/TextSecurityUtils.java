/*
 * Checks password strength and weakness, validates emails, masks emails, phones and accounts for
 * display, and filters input text against fixed char sets. All methods are static. isValidPassword
 * combines isComplexPassword with the letter and digit helpers. isWeakPassword combines
 * isSameOrReversed, hasLongRepeat and isInWeakPasswordList, and that last one parses the
 * password.xml asset through loadWeakPasswords on every call. The filter methods rebuild or
 * recurse per char and keep only what their pattern allows.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TextSecurityUtils {

    /**
     * Counts chars 1 to 126 as width one and every other char, including 0, 127 and CJK, as width
     * two, so "ab中" gives 4.
     */
    public static int getDisplayLength(CharSequence name) {
        char c;
        int length = 0;
        for (int i = 0; i < name.length(); i++) {
            c = name.charAt(i);
            if (c > 0 && c < 127) {
                length++;
            } else {
                length += 2;
            }
        }
        return length;
    }

    /**
     * Matches exactly and is case-sensitive against a list that is reparsed from the asset on each
     * call.
     */
    public static boolean isInWeakPasswordList(String pwd, Context context) {
        List<String> list = loadWeakPasswords(context);
        return list.contains(pwd);
    }

    /**
     * A password passes only if it has 8 or more chars and is not made up entirely of digits,
     * lowercase, uppercase or the listed specials. "abcdefg1" passes, and so does an 8-char string
     * containing a space.
     */
    public static boolean isComplexPassword(String pwd) {
        // 长度少于8位，弱
        if (pwd.length() < 8) {
            return false;
        }
        // 只有数字，弱
        Pattern patternNum = Pattern.compile("[0-9]*");
        Matcher matcherNum = patternNum.matcher(pwd);
        if (matcherNum.matches()) {
            return false;
        }
        // 只有小写字母，弱
        Pattern patternLower = Pattern.compile("[a-z]*");
        Matcher matcherLower = patternLower.matcher(pwd);
        if (matcherLower.matches()) {
            return false;
        }
        // 只有大写字母，弱
        Pattern patternUpper = Pattern.compile("[A-Z]*");
        Matcher matcherUpper = patternUpper.matcher(pwd);
        if (matcherUpper.matches()) {
            return false;
        }
        // 只有特殊字符，弱
        Pattern patternSpec = Pattern.compile("[\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*");
        Matcher matcherSpec = patternSpec.matcher(pwd);
        return !matcherSpec.matches();
    }

    public static boolean isValidPassword(String pwd) {
        // The extra letter-and-digit test rejects "ABCDEFG!", which passes the complexity check.
        return isComplexPassword(pwd) && containsLetterAndDigit(pwd);
    }

    /**
     * Comparison ignores case: user "Abc" matches "cba" and "ABC". An empty or null username
     * always returns false.
     */
    public static boolean isSameOrReversed(String username, String pwd) {
        if (TextUtils.isEmpty(username)) {
            return false;
        }

        username = username.toLowerCase();
        pwd = pwd.toLowerCase();
        StringBuilder userNameReverse = new StringBuilder(username).reverse();
        if (TextUtils.equals(pwd, userNameReverse.toString()) || TextUtils.equals(pwd, username)) {
            return true;
        }

        return false;
    }

    public static boolean hasLongRepeat(String pwd) {
        List<String> matchResult = new ArrayList<String>();

        // Each match is a run of two or more identical chars. The method returns true only if some
        // run reaches six, so "aaaaaa1" is true and "aaaaa1" is false.
        Pattern pattern = Pattern.compile("(.)\\1+");
        Matcher matcher = pattern.matcher(pwd);
        while (matcher.find()) {
            matchResult.add(matcher.group());
        }

        if (matchResult.isEmpty()) {
            return false;
        }

        for (String m : matchResult) {
            if (m.length() >= 6) {
                return true;
            }
        }

        return false;

    }

    public static boolean isWeakPassword(String username, String pwd, Context context, boolean hasFirstPartRsp) {
        // The password is weak only if it equals the username (forwards or reversed) or is in the
        // list, and also, when hasFirstPartRsp is true, contains a run of six.
        return (isSameOrReversed(username, pwd) || isInWeakPasswordList(pwd, context)) && (!hasFirstPartRsp || hasLongRepeat(pwd));
    }

    public static String gzipToString(String src) throws IOException {
        String out = src;
        if (src != null && src.length() != 0) {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            GZIPOutputStream gzipOut = new GZIPOutputStream(byteOut);
            // getBytes uses the platform default charset. ISO-8859-1 then maps each compressed
            // byte to exactly one char, so getBytes("ISO-8859-1") gives back the gzip bytes. Null
            // or empty input is returned unchanged.
            gzipOut.write(src.getBytes());
            gzipOut.close();
            out = byteOut.toString("ISO-8859-1");
        }
        return out;
    }

    private static List<String> loadWeakPasswords(Context context) {
        List<String> list = new ArrayList<String>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // Each <string> tag adds its first attribute value. A parse or IO error returns
            // whatever was collected up to that point.
            parser.setInput(context.getAssets().open("password.xml"), "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        list = new ArrayList<String>();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if ("string".equals(name)) {
                            list.add(parser.getAttributeValue(0));
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static String maskEmail(String account) {
        String regex = "(\\w{3})(\\w*@)(\\w*)";
        //通常邮箱的用户名超过3位的情况居多（这里把@符号也算在用户名内,用户名不足3位的显示第一位，格式：(\\w{1})(\\w*@)(\\w*)）
        String[] split = account.split("@");
        if (split.length > 0 && split[0].length() <= 3) {
            regex = "(\\w{1})(\\w*@)(\\w*)";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                if (i == 0) {
                    String name = split[i].replace(".", "");
                    sb.append(name).append("@");
                } else {
                    sb.append(split[i]);
                }
            }
            account = sb.toString();
        }
        return account.replaceAll(regex, "$1****@$3");
    }

    public static String maskPhone(String phone) {
        // The phone must have at least 11 chars. Chars 3 to 6 become four stars, and anything
        // after index 10 is dropped: "13812345678" gives "138****5678".
        String newPhone = phone.substring(0, 3);
        newPhone = newPhone + "****";
        newPhone = newPhone + phone.substring(7, 11);
        return newPhone;
    }

    public static String maskPhoneByCountryCode(String phone, String countryCode) {
        StringBuilder newPhone = new StringBuilder();
        // Codes 66 and 84 show six stars plus the last four digits, and 966 keeps the first three
        // and last three. Any of these with four chars or fewer, and any other code, returns the
        // phone unchanged.
        if ("66".equalsIgnoreCase(countryCode) || "84".equalsIgnoreCase(countryCode)) {
            if (phone.length() > 4) {
                newPhone.append("******");
                newPhone.append(phone.substring(phone.length() - 4));
            } else {
                return phone;
            }
        } else if ("966".equalsIgnoreCase(countryCode)) {
            if (phone.length() > 4) {
                newPhone.append(phone.substring(0, 3));
                newPhone.append("****");
                newPhone.append(phone.substring(phone.length() - 3));
            } else {
                return phone;
            }
        } else if ("855".equalsIgnoreCase(countryCode)) {
            // The 855 branch has no length check, so a phone under three chars makes substring
            // throw.
            newPhone.append("******");
            newPhone.append(phone.substring(phone.length() - 3));
        } else {
            return phone;
        }
        return newPhone.toString();
    }

    public static String maskAllButLastFour(String account) {
        String masked = account;
        if (account.length() > 4) {
            // "12345678" becomes "******5678"; four chars or fewer are returned as they are.
            masked = "******" + account.substring(account.length() - 4);
        }
        return masked;
    }

    /**
     * 是否包含数字
     */
    private static boolean containsDigit(String s) {
        String regex = ".*\\d+.*";
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.matches();
    }

    /**
     * 是否包含字母
     */
    private static boolean containsLetter(String s) {
        String regex = ".*[a-zA-Z]+.*";
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.matches();
    }

    /**
     * 是否包含字母和数字
     */
    private static boolean containsLetterAndDigit(String s) {
        return containsLetter(s) && containsDigit(s);
    }

    public static boolean containsChinese(String name) {
        // Returns true if at least one char falls in the U+4E00 to U+9FA5 range.
        String regex = "[\\u4e00-\\u9fa5]";
        Matcher m = Pattern.compile(regex).matcher(name);
        return m.find();
    }

    public static boolean containsItem(String letters, ArrayList<? extends Object> nameList) {
        if (letters == null || nameList == null || nameList.size() == 0) {
            return false;
        }
        // Uses each element's equals, so only String elements can ever match.
        return nameList.contains(letters);
    }


    /**
     * 合法的邮箱格式
     */
    public static boolean isEmail(String email) {
        String reg = "\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}";
        return Pattern.compile(reg).matcher(email).matches();
    }

    /**
     * 删除不允许的特殊字符
     */
    public static String stripUnsafeChars(String sn) {
        // Builds a new string from letters, digits, hyphen, CJK, underscore and at sign. Null and
        // empty input are returned unchanged.
        if (TextUtils.isEmpty(sn)) return sn;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < sn.length(); i++) {
            String strChar = sn.substring(i, i + 1);
            if (strChar.matches("^[a-zA-Z0-9\\-\u4e00-\u9fa5\\_\\@]+")) {
                stringBuilder.append(strChar);
            }
        }

        return stringBuilder.toString();
    }

    /**
     * 保留字母和数字
     */
    public static String keepAlphanumeric(String text) {
        // Unlike the other filters, it has no null or empty guard.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String strChar = text.substring(i, i + 1);
            if (strChar.matches("^[a-zA-Z0-9]+")) {
                stringBuilder.append(strChar);
            }
        }

        return stringBuilder.toString();
    }


    public static String removeIllegalChars(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Allows the same set as stripUnsafeChars plus comma and period, removing disallowed chars
        // by replace-and-recurse rather than by rebuilding.
        for (int i = 0; i < text.length(); i++) {
            String strChar = text.substring(i, i + 1);
            if (!strChar.matches("^[a-zA-Z0-9\\-\u4e00-\u9fa5\\_\\@\\,\\.]+")) {
                return removeIllegalChars(text.replace(strChar, ""));
            }
        }

        return text;
    }

    public static String removeNonAsciiChars(String text) {
        for (int i = 0; i < text.length(); i++) {
            String strChar = text.substring(i, i + 1);
            // Space, quotes, ampersand, colon, semicolon and non-ASCII chars are not in the set,
            // so each is removed wherever it occurs.
            if (!strChar.matches("^[a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*")) {
                return removeNonAsciiChars(text.replace(strChar, ""));
            }
        }
        return text;
    }

    public static String removeNonUsernameChars(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        for (int i = 0; i < text.length(); i++) {
            String strChar = text.substring(i, i + 1);
            // Keeps letters, digits, hyphen, underscore and at sign; null and empty input are
            // returned unchanged.
            if (!strChar.matches("^[a-zA-Z0-9\\-\\_\\@]+")) {
                return removeNonUsernameChars(text.replace(strChar, ""));
            }
        }

        return text;
    }
}
