/*
 * Converts text to and from hex-encoded AES/CBC/PKCS5Padding ciphertext, using a key derived from
 * a password string. Both directions derive the key the same way: deriveKey wraps the password in
 * SALT_PREFIX and SALT_SUFFIX, hashes it with sha1Hex and turns the first 32 hex digits into 16
 * key bytes. The IV is a zero-filled array the size of one cipher block, so encryption and
 * decryption agree without passing an IV along. decryptAes and encryptAesToHex catch exceptions
 * and return null, while aesEncrypt and aesDecrypt let them reach the caller.
 */
package com.mm.android.mobilecommon.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.ConvertUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密算法工具类
 */
public class AesCipherUtils {

    /**
     * 算法
     */
    private static final String CIPHER_ALGORITHM = "AES";

    /**
     * 算法/模式/填充
     */
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

    /**
     * SALT_PREFIX goes before the password and SALT_SUFFIX after it before hashing; changing
     * either one changes every derived key, so existing ciphertext would no longer decrypt.
     */
    public static final String SALT_PREFIX = "M223AACCWFFjswn@";

    public static final String SALT_SUFFIX = "KwSWFccdsss991w#";

    /**
     * 将二进制转换成十六进制
     *
     * @param buf buf
     * @return String
     */
    public static String bytesToHex(byte[] buf) {
        // Masking with 0xFF stops sign extension of negative bytes, and single digits get a
        // leading zero, so each byte yields exactly two lowercase digits: byte -1 gives "ff" and
        // byte 10 gives "0a".
        StringBuilder strBuf = new StringBuilder();

        for (byte buff : buf) {
            String tmp = Integer.toHexString(buff & 0xFF);

            if (tmp.length() == 1) {
                strBuf.append("0");
            }
            strBuf.append(tmp);
        }

        return strBuf.toString();
    }

    // ----------------------------AES解密算法-------------------------------------------------

    /**
     * AES解密算法
     *
     * @param cipherStr cipherStr
     * @param key key
     * @return String
     */
    public static String decryptAes(String cipherStr, String key) {

        // Null or empty input comes back unchanged, while any failure (malformed hex, a wrong key
        // or bad padding) returns null, so callers can tell the two apart.
        if (TextUtils.isEmpty(cipherStr)) {
            return cipherStr;
        }

        try {

            // 将加密并编码后的内容解码成字节数组
            byte[] cipherBytes = ConvertUtils.hexString2Bytes(cipherStr);

            /*
            * 解密
            */
            byte[] resultBytes = aesDecrypt(cipherBytes, key);

            // Decodes with the platform default charset, which on Android is UTF-8 and so matches
            // the encoding used by encryptAesToHex.
            return new String(resultBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * AES解密算法
     *
     * @param content content
     * @param key key
     * @return byte[]
     */
    public static byte[] aesDecrypt(byte[] content, String key) throws Exception {

        // 根据密钥，生成aes密钥
        byte[] rawKey = deriveKey(key);

        SecretKeySpec secretKey = new SecretKeySpec(rawKey, CIPHER_ALGORITHM);

        // 定义要生成的明文
        byte[] resultBytes;

        // 解密
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);//创建密码器

        // 约定iv
        byte[] iv = new byte[cipher.getBlockSize()];

        // AES has a 16-byte block, so the IV is 16 zero bytes; aesEncrypt builds the same one.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));

        resultBytes = cipher.doFinal(content);

        return resultBytes;
    }

    // ----------------------------AES加密算法-------------------------------------------------

    /**
     * AES加密算法
     *
     * @param data data
     * @param key key
     * @return String
     */
    public static String encryptAesToHex(String data, String key) {

        // Null or empty data comes back unchanged and is not encrypted.
        if (TextUtils.isEmpty(data)) {
            return data;
        }

        try {

            /*
            * 加密
            */
            byte[] encryptBytes = aesEncrypt(data.getBytes(UTF8_CHARSET), key);

            // PKCS5 padding rounds the ciphertext up to the next multiple of 16 bytes, so 5 input
            // bytes give 16 cipher bytes and 32 hex digits, while exactly 16 input bytes give 32
            // cipher bytes and 64 digits.
            return bytesToHex(encryptBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * AES加密算法
     *
     * @param content content
     * @param key key
     * @return byte[]
     */
    public static byte[] aesEncrypt(byte[] content, String key) throws Exception {

        // 根据密钥，生成aes密钥
        byte[] rawKey = deriveKey(key);

        SecretKeySpec secretKey = new SecretKeySpec(rawKey, CIPHER_ALGORITHM);

        // 定义要生成的密文
        byte[] resultBytes;

        // 加密
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);//创建密码器

        // 约定iv
        byte[] iv = new byte[cipher.getBlockSize()];

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));

        resultBytes = cipher.doFinal(content);

        return resultBytes;
    }

    /**
     * A SHA-1 hex string is 40 digits, so the loop normally appends once and breaks, and the
     * truncation keeps the first 32 digits, which are the first 16 digest bytes. The branch that
     * appends "0" runs only while the text is shorter than 32.
     */
    private static byte[] deriveKey(String pwd) {

        String tag = sha1Hex(SALT_PREFIX + pwd + SALT_SUFFIX);

        StringBuilder longTag = new StringBuilder(32);

        while (true) {
            longTag.append(tag);

            if (longTag.length() < 32) {
                tag = "0";
            } else {
                break;
            }
        }

        if (longTag.length() > 32) {
            longTag.setLength(32);
        }

        // 32 hex chars give a 16-byte AES key
        return ConvertUtils.hexString2Bytes(longTag.toString());
    }

    /**
     * Returns the 40 lowercase hex digits of the SHA-1 digest of the UTF-8 bytes, or null if SHA-1
     * is not available.
     */
    public static String sha1Hex(String str) {

        byte[] data = str.getBytes(UTF8_CHARSET);
        MessageDigest sha1;
        try {
            sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(data);

            return bytesToHex(sha1.digest());
        } catch (NoSuchAlgorithmException e) {
        }

        return null;
    }
}
