/*
 * Collects string helpers (concatenation, regex checks, host:port extraction, masking and EditText
 * length limiting) together with AES/CBC/PKCS5Padding encryption to and from Base64. The key is
 * the lowercased Md5Utils.md5Upper result of the uppercased password joined with
 * StoreHelper.instance.getKi(), and the IV is the bytes of getWi(). Both values are read again on
 * every call, and the four cipher methods swallow exceptions and return "".
 */
package com.mm.android.mobilecommon.utils;

import android.text.TextUtils;
import android.widget.EditText;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 字符串常规处理工具类，主要处理字符串拼接，正则匹配，编解码等功能
 */
public class StringCryptoUtils {
    public static String concatStrings(String... strs) {
        StringBuilder sbResult = new StringBuilder();
        for (String str : strs) {
            // A null element is appended as the text "null".
            sbResult.append(str);
        }
        return sbResult.toString();
    }

    public static boolean isEmail(String email) {
        String pattern = "^[a-z0-9A-Z][\\w\\._]*[a-z0-9A-Z]+@[a-z0-9A-Z-_]+\\.([A-Za-z]{2,4})";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(email);
        return m.find();
    }

    public static boolean isEqualIgnoreCase(String s1, String s2) {
        // Throws NullPointerException when s1 is null; a null s2 gives false.
        return s1.equalsIgnoreCase(s2);
    }

    public static String toHostPort(String url) {
        if (url.length() <= 0)
            return "";
        String[] strs = url.split(":");
        for (int i = 0; i < strs.length; i++) {
            if (strs[i].startsWith("\\\\") || strs[i].contains("//"))
                strs[i] = strs[i].substring(2);
        }
        String hostPort = "";
        if (strs.length == 3) {
            hostPort = strs[1] + ":" + strs[2];
        } else if (strs.length == 2) {
            if (strs[0].equalsIgnoreCase("http")) {
                hostPort = strs[1] + ":" + 80;
            } else if (strs[0].equalsIgnoreCase("https")) {
                hostPort = strs[1] + ":" + 443;
            } else {
                hostPort = strs[0] + ":" + strs[1];
            }
        }
        return hostPort;

    }

    public static boolean isValidTime(String validTime) {
        // Accepts "T" followed by an hour from 00 to 24 and then minutes and seconds from 00 to
        // 60; matches requires the whole string, so "T235960" passes and "T2500" fails.
        return Pattern.matches("T(([0-1]{1}[0-9]{1})|([2]{1}[0-4]{1}))([0-5]{1}[0-9]{1}|[6]{1}[0]{1})([0-5]{1}[0-9]{1}|[6]{1}[0]{1})", validTime);
    }

    public static String decryptAes(String data) {
        byte[] raw = getDefaultKey();
        byte[] iv = getIv();
        byte[] encrypted = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
            // A key or IV of the wrong length, bad Base64 or a wrong key all leave encrypted null,
            // so the method returns "".
            encrypted = cipher.doFinal(Base64Utils
                    .decodeBase64(data + "\n"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted == null ? "" : new String(encrypted);
    }

    public static String decryptRtspAuth(String data, String merks) {
        // Works like decryptAes but derives the key from merks; failures are silent, return "" and
        // log a length of 0. Only the length is logged, never the decrypted text.
        byte[] raw = deriveKey(merks);
        byte[] iv = getIv();
        byte[] encrypted = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
            encrypted = cipher.doFinal(Base64Utils
                    .decodeBase64(data + "\n"));
        } catch (Exception e) {

        }
        String result = encrypted == null ? "" : new String(encrypted);
        LogUtils.debug("RTSPAUTH", "decrypted length: " + result.length());
        return result;
    }

    public static byte[] md5(byte[] data) {
        try {
            // Returns the 16-byte MD5 digest, or null for null input.
            if (data == null) {
                return null;
            } else {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(data);
                return messageDigest.digest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将inputText的显示长度限制在displayLength以内
     */
    public static void limitEditTextBytes(int bytesLength,
                                          String input, EditText inputText, int displayLength) {
        // When fewer characters than bytesLength remain and the field shows different text, the
        // field is reset to input and the cursor moves back by beyond if that stays in range. The
        // loop then removes the character before the cursor (or the last one when the cursor is
        // out of range) until the display length fits. For example, input "abcdef" with the cursor
        // at 3 and a limit met after two removals becomes "adef" with the cursor at 1. The field
        // is updated only if input was too long at the start.
        int beyond = bytesLength - input.length();// 至多需要废弃的byte数
        int position = inputText.getSelectionStart();
        if (beyond > 0) {
            boolean changed = !input.equals(inputText.getText().toString());
            if (changed) { // 如果从文字里mix进来了无效字符，显示需要
                inputText.setText(input);
                if (position - beyond >= 0 && position - beyond <= input.length()) {
                    inputText.setSelection(position - beyond);
                    position = position - beyond;
                }
            }
        }
        boolean beyondVisiLength = TextSecurityUtils.getDisplayLength(input) > displayLength;// 显示字符多于规定长度

        while (TextSecurityUtils.getDisplayLength(input) > displayLength && input.length() > 0) {
            if (position > 0 && position <= input.length()) {
                input = input.substring(0, position - 1) + input.substring(position);
            } else {
                input = input.substring(0, input.length() - 1);
            }
            position -= 1;
        }

        if (beyondVisiLength) {
            inputText.setText(input);

            if (position >= 0 && position <= input.length()) {
                inputText.setSelection(position);
            }
        }

    }

    public static String encryptAes(String data) {
        byte[] raw = getDefaultKey();
        byte[] iv = getIv();
        byte[] encrypted = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec,
                    new IvParameterSpec(iv));
            encrypted = cipher.doFinal(data.getBytes());
        } catch (Exception e) {
        }
        String base64 = encrypted == null ? "" : Base64Utils.encodeBase64(encrypted);
        // replace strips every newline, not only the trailing one.
        return (base64.endsWith("\n")) ? base64.replace("\n", "") : base64;
    }

    private static byte[] getDefaultKey() {
        // The default key is derived from an empty password.
        return deriveKey("");
    }

    private static byte[] deriveKey(String oldPwd) {
        String version = StoreHelper.instance.getKi();
        byte[] rawkey = new byte[0];
        // The password is uppercased before hashing, so passwords that differ only in case give
        // the same key. When origin is null the empty array makes SecretKeySpec throw inside the
        // caller's try, so the cipher methods return "".
        String origin = Md5Utils.md5Upper(oldPwd.toUpperCase() + version);

        if (origin == null) {
            return rawkey;
        }
        String md5 = origin.toLowerCase();
        return md5.getBytes();
    }

    public static String encryptAesWithKey(String data, String key) {
        byte[] raw = deriveKey(key);
        byte[] iv = getIv();
        byte[] encrypted = null;
        try {
            // Same steps as encryptAes, but the key comes from the given password.
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec,
                    new IvParameterSpec(iv));
            encrypted = cipher.doFinal(data.getBytes());
        } catch (Exception e) {
        }
        String base64 = encrypted == null ? "" : Base64Utils.encodeBase64(encrypted);
        return (base64.endsWith("\n")) ? base64.replace("\n", "") : base64;
    }

    public static String maskMiddle(String str) {
        // Keeps the first 2 and last 6 characters around "****": "abcdefghij" becomes
        // "ab****efghij", while "abcdef" becomes "ab****abcdef" because the two kept parts
        // overlap. Strings that are null, empty or shorter than 6 come back unchanged.
        if(!TextUtils.isEmpty(str)&&str.length()>=6) {
            int length = str.length();
            return str.substring(0,2)+"****"+str.substring(length-6,length);
        }
        return str;
    }

    private static byte[] getIv() {
        // Encodes with the platform default charset; AES needs these bytes to be 16 long, or
        // cipher init fails.
        String version = StoreHelper.instance.getWi();
        return version.getBytes();
    }

    public static boolean isNumeric(String string) {
        // The empty check is needed because "[0-9]*" also matches the empty string; only ASCII
        // digits count.
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(string).matches();
    }

    /**
     * 把str的首字母变小写
     */
    public static String decapitalize(String str){
        // Null or empty input comes back unchanged. A first character with no lowercase form, such
        // as a digit, is left as it is, so the result equals the input.
        return (TextUtils.isEmpty(str) || Character.isLowerCase(str.charAt(0)))
                ? str : (Character.toLowerCase(str.charAt(0)) + str.substring(1));
    }
}
