/*
 * Decrypts hex-encoded AES-256-CBC strings whose key and IV are derived on the device rather than
 * stored. decryptString drives the path. deriveKey runs PBKDF2-HMAC-SHA1 over a constant password
 * and a salt rebuilt from character codes. deriveIv hashes the password's dash-separated bytes
 * plus a 16-byte block built from the app's package and version names. decryptAes then turns the
 * hex into bytes and runs the cipher. Each step catches its own exceptions, so callers get an
 * empty string instead of an error; xorBytes is a separate helper that XOR-masks a string's UTF-8
 * bytes.
 */
package com.mm.ralbera.dhcommonlib.crypto;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {
    public static final String DEFAULT_KEY = "DEFAULT_KEY_PLACEHOLDER";
    public static final String ALT_KEY = "ALT_KEY_PLACEHOLDER";
    public static final String PREFIX = "DHMOBILE";
    /**
     * Key bytes for xorBytes, set in the static block from the same text as XOR_KEY_TEXT, encoded
     * as UTF-8.
     */
    private static final byte[] XOR_KEY;
    private static final Charset CHARSET_UTF8;
    private static final String CIPHER_TRANSFORM = "AES/CBC/PKCS5Padding";
    private static final String XOR_KEY_TEXT = "XOR_KEY_PLACEHOLDER";

    static {
        Charset charset = StandardCharsets.UTF_8;
        CHARSET_UTF8 = charset;
        XOR_KEY = "XOR_KEY_PLACEHOLDER".getBytes(charset);
    }

    /**
     * 异或解密
     */
    public static byte[] xorBytes(String text) {

        // getBytes returns a new array, so the loop changes only this copy and not the string.
        byte[] bytes = text.getBytes(CHARSET_UTF8);
        for (int i = 0, len = bytes.length; i < len; i++) {
            // Every key byte is XORed into each data byte in turn, so the net effect is a single
            // XOR with the XOR of all key bytes: with key bytes 0x01 and 0x02, 0x41 becomes 0x41 ^
            // 0x03 = 0x42.
            for (byte key : XOR_KEY) {
                bytes[i] = (byte) (key ^ bytes[i]);
            }
        }
        return bytes;
    }

    /**
     * 加密的key
     */
    private static String getEncodedKey() {
        return "ENCODED_KEY_PLACEHOLDER";
    }

    /**
     * SHA-1 of the key bytes followed by the salt, truncated to the first 16 bytes
     */
    private static byte[] deriveIv(String preKey, byte[] saltBytes) {
        // Returns null if parsing or hashing fails, for example when a dash-separated part of the
        // key is above 127.
        byte[] rst = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] iv = parseDashBytes(preKey);
            byte[] data = new byte[iv.length + saltBytes.length];
            System.arraycopy(iv, 0, data, 0, iv.length);
            System.arraycopy(saltBytes, 0, data, iv.length, saltBytes.length);
            digest.update(data);
            byte[] hash = digest.digest();
            // SHA-1 yields 20 bytes; the first 16 match the AES block size that IvParameterSpec
            // needs for CBC.
            rst = Arrays.copyOfRange(hash, 0, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

    /**
     * keySize is in bits, so the 256 passed by decryptString gives a 32-byte key and therefore
     * AES-256; the salt is encoded with the platform default charset.
     */
    private static byte[] deriveKey(String passwd, String saltString, int iterations, int keySize)
            throws Exception {
        PBEKeySpec spec = new PBEKeySpec(passwd.toCharArray(), saltString.getBytes(), iterations, keySize);
        SecretKeyFactory key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        return key.generateSecret(spec).getEncoded();
    }

    /**
     * First 8 bytes of the package name and first 8 bytes of the version name, zero padded
     */
    private static byte[] buildPackageBytes(Context context) {
        String packageName = context.getPackageName();

        String verName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            verName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // With no package info, the version half of the 16-byte block stays all zero.
            verName = "";
        }
        // Bytes 0-7 hold the package name and bytes 8-15 the version name, each cut to 8 bytes or
        // zero-padded: package "com.ab" (6 bytes) leaves positions 6 and 7 at zero.
        int tempByteLen = 8;
        byte[] tmpByte = new byte[16];
        byte[] pkgByte = packageName.getBytes();
        byte[] verByte = verName.getBytes();

        int bakPkgLen = tempByteLen > pkgByte.length ? pkgByte.length : tempByteLen;
        int bakVerLen = tempByteLen > verByte.length ? verByte.length : tempByteLen;

        System.arraycopy(pkgByte, 0, tmpByte, 0, bakPkgLen);
        System.arraycopy(verByte, 0, tmpByte, tempByteLen, bakVerLen);

        return tmpByte;
    }

    /**
     * salt given as comma separated character codes
     */
    private static String buildSaltString() {
        StringBuilder result = new StringBuilder();
        String literal = "SALT_CODES_PLACEHOLDER";
        // Each comma-separated decimal code becomes one char, so "65,66" gives "AB"; a non-numeric
        // part throws NumberFormatException, which decryptString catches.
        String[] splits = literal.split(",");
        for (String split : splits) {
            result.append((char) Integer.parseInt(split));
        }
        return result.toString();
    }

    /**
     * convert key like "12-34-56-..." to byte array
     */
    private static byte[] parseDashBytes(String dashedKey) {
        // Parts are decimal byte values, so "12-34-56" gives {12, 34, 56}. Because '-' is the
        // separator, only 0 to 127 can be written, and a larger value makes Byte.parseByte throw.
        String[] splits = dashedKey.split("-");
        byte[] result = new byte[splits.length];

        for (int i = 0; i < splits.length; i++) {
            String s = splits[i];
            int x = Integer.parseInt(s);
            int y = Integer.parseInt(Integer.toString(x));
            byte b = Byte.parseByte(Integer.toString(y));
            result[i] = b;
        }

        return result;
    }

    public static String decryptString(Context context, String hexText) {
        try {
            // Key and IV are rebuilt on every call; the IV ties the result to the running app's
            // package and version names, so another package or version yields different plaintext
            // from the same hex.
            byte[] encodeKeyBytes = deriveKey(getEncodedKey(), buildSaltString(), 1000, 256);

            byte[] ivArray = deriveIv(getEncodedKey(), buildPackageBytes(context));
            byte[] rst = decryptAes(hexText, encodeKeyBytes, ivArray);

            // Uses the platform default charset; if decryptAes returned null this throws, and the
            // catch below turns that into an empty result.
            return new String(rst);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Two hex digits per byte, high digit first: "0aff" gives {10, -1}, because 255 is cast to a
     * signed byte. A trailing odd digit is dropped, an empty string yields null, and a non-hex
     * digit throws NumberFormatException.
     */
    private static byte[] hexToBytes(String hex) {
        if (hex.length() < 1) {
            return null;
        } else {
            byte[] result = new byte[hex.length() / 2];

            for (int i = 0; i < hex.length() / 2; ++i) {
                int high = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16);
                result[i] = (byte) (high * 16 + low);
            }

            return result;
        }
    }

    /**
     * Returns null on any failure, such as bad padding from a wrong key or IV, or a null
     * ciphertext from hexToBytes.
     */
    private static byte[] decryptAes(String data, byte[] key, byte[] iv) {
        byte[] decryptedBytes = null;
        try {
            byte[] encryptedBytes = hexToBytes(data);
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORM);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            decryptedBytes = cipher.doFinal(encryptedBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decryptedBytes;
    }
}
