package com.lorreno.common.crypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the cipher core of the native crypt library (not rebuilt). Its own format:
 * "DHAV" | 16-byte IV | AES-128-CBC(PKCS5) of the data, the AES key being the MD5 of the key text.
 */
final class CryptCore {
    static final byte[] MAGIC = {'D', 'H', 'A', 'V'};
    static final int IV_LEN = 16;

    private CryptCore() {
    }

    static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean hasMagic(byte[] data, int offset) {
        if (data == null || data.length < offset + MAGIC.length) {
            return false;
        }
        for (int i = 0; i < MAGIC.length; i++) {
            if (data[offset + i] != MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    static byte[] encrypt(byte[] data, int len, String key) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LEN];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(key), "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(data, 0, len);
        byte[] out = new byte[MAGIC.length + IV_LEN + body.length];
        System.arraycopy(MAGIC, 0, out, 0, MAGIC.length);
        System.arraycopy(iv, 0, out, MAGIC.length, IV_LEN);
        System.arraycopy(body, 0, out, MAGIC.length + IV_LEN, body.length);
        return out;
    }

    /** Decrypts data from offset (IV then cipher text); throws on a wrong key. */
    static byte[] decrypt(byte[] data, int offset, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(key), "AES"), new IvParameterSpec(data, offset, IV_LEN));
        return cipher.doFinal(data, offset + IV_LEN, data.length - offset - IV_LEN);
    }
}
