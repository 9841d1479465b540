/*
 * Converts between strings and fixed-width byte or char buffers, gzips streams and byte arrays,
 * and checks, masks and filters account and password text. All methods are static and share no
 * state. encodeToFixedBytes zero-pads a value to a set width, and decodeUtf8Trimmed undoes that by
 * cutting the text at the first NUL. maskAccount builds on isValidEmail and concatStrings, and
 * gzipBytes wraps gzipCopy in in-memory streams.
 */
package com.mm.android.mobilecommon.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class ByteCodecUtils {

    public static final int ERROR_CODE_60001 = 60001;
    public static final int ERROR_CODE_60002 = 60002;
    public static final int ERROR_CODE_60003 = 60003;
    public static final int ERROR_CODE_60004 = 60004;

    /**
     * Copies the encoded bytes to the front of dst and leaves the rest of dst as it was. dst must
     * hold the whole encoding or arraycopy throws. Null or empty src, or an unsupported encoding,
     * leaves dst unchanged.
     */
    public static void copyStringToBytes(String src, String encoding, byte[] dst) {
        if (src == null || src.isEmpty()) return;
        try {
            System.arraycopy(src.getBytes(encoding), 0, dst, 0, src.getBytes(encoding).length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns maxLen bytes with the encoded value at the front and zeros after it, so "ab" with
     * maxLen 4 gives {97,98,0,0}. A longer encoding throws ArrayIndexOutOfBoundsException, and an
     * unsupported encoding returns null.
     */
    public static byte[] encodeToFixedBytes(String value, String encoding, int maxLen) {
        byte[] bytes = new byte[maxLen];
        try {
            byte[] valueBytes = value.getBytes(encoding);
            for (int i = 0; i < valueBytes.length; i++) {
                bytes[i] = valueBytes[i];
            }
            return bytes;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static char[] encodeToCharArray(String value, String encoding) {
        char[] chars = null;
        try {
            byte[] valueBytes = value.getBytes(encoding);
            chars = new char[32];
            for (int i = 0; i < valueBytes.length; i++) {
                chars[i] = (char) valueBytes[i];
            }
            return chars;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return chars;
    }

    public static String concatStrings(String... src) {
        StringBuilder sb = new StringBuilder();
        for (String item : src) {
            sb.append(item);
        }
        return sb.toString();
    }

    public static String decodeUtf8Trimmed(byte[] src) {
        String str = "";
        try {
            str = new String(src, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The text ends at the first NUL, which drops the zero padding that encodeToFixedBytes
        // adds; with no NUL the whole string is returned.
        int offset = str.indexOf(0);
        if (offset == -1) return str;
        StringBuilder sb = new StringBuilder(str.substring(0, offset));
        return sb.toString();
    }

    public static boolean isValidEmail(String email) {
        // find() anchors only the start, so extra text after the top-level domain still matches.
        String pattern = "^[a-z0-9A-Z][\\w\\._]*[a-z0-9A-Z]+@[a-z0-9A-Z-_]+\\.([A-Za-z]{2,4})";
        Pattern emailPattern = Pattern.compile(pattern);
        Matcher emailMatcher = emailPattern.matcher(email);
        return emailMatcher.find();
    }

    public static final int BUFFER_SIZE = 1024;

    public static void gzipCopy(InputStream in, OutputStream out) throws Exception {
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        byte[] buffer = new byte[BUFFER_SIZE];
        int n;
        while ((n = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
            gzip.write(buffer, 0, n);
        }
        // finish() writes the gzip trailer without closing out, so the caller still owns both
        // streams.
        gzip.finish();
    }

    public static byte[] gzipBytes(byte[] src) throws Exception {
        InputStream in = new ByteArrayInputStream(src);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        gzipCopy(in, out);
        byte[] outbytes = out.toByteArray();
        out.flush();
        out.close();
        in.close();
        return outbytes;
    }

    public static String maskAccount(String username) {
        if (username.length() < 3) {
            return username;
        }

        String newUsername = "";
        if (isValidEmail(username)) {
            int indexOfAt = username.indexOf("@");
            String domain = username.substring(indexOfAt + 1, username.lastIndexOf("."));
            String user = username.substring(0, 3);
            if (indexOfAt < 4) {
                user = username.substring(0, 1);
            }

            newUsername = ByteCodecUtils.concatStrings(user, "**@", domain, "**");
        } else {
            String user = username.substring(0, 3);

            for (int i = 0; i < username.length() - 3; i++) {
                user = ByteCodecUtils.concatStrings(user, "*");
            }

            newUsername = user;
        }

        return newUsername;
    }

    /**
     * Bits come out most significant first: 5 gives {0,0,0,0,0,1,0,1}. Only the low bit is read
     * after each shift, so sign extension of a negative byte does not change the result.
     */
    public static byte[] byteToBits(byte c) {
        byte[] bits = new byte[8];

        for (int i = 7; i >= 0; i--) {
            bits[i] = (byte) (c & (byte) 1);
            c >>= (byte) 1;
        }

        return bits;
    }

    public static String stripNonPasswordChars(String pwd) {

        for (int i = 0; i < pwd.length(); i++) {
            String strChar = pwd.substring(i, i + 1);
            if (!strChar
                    .matches("^[a-zA-Z0-9\\~\\`\\!\\@\\#\\$\\%\\^\\*\\(\\)\\-\\_\\+\\=\\{\\[\\}\\]\\|\\\\\\<\\>\\,\\.\\/\\?]+")) {
                // Removes every copy of the first disallowed char, such as a space or a semicolon,
                // then rescans from the start. Each distinct removed char adds one level of
                // recursion.
                return stripNonPasswordChars(pwd.replace(strChar, ""));
            }
        }

        return pwd;
    }
}
