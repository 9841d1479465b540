package com.lorreno.common.crypt;

import java.security.GeneralSecurityException;

/**
 * Stand-in for the decrypter of the native crypt library (not rebuilt); format in CryptCore.
 * The decrypted length is reported in outLen[1] (callers pass the capacity in outLen[0]).
 * Codes: 0 success, 1 incomplete, 2 key error, 3 not encrypted, 5 buffer too small, -1 parameter error.
 */
public class Decrypter {
    private int rule;

    public void initDecrypter(int rule) {
        this.rule = rule;
    }

    /** Data starts with the "DHAV" header; the key is the device token, or the serial without one. */
    public int decryptDataWithHead(byte[] data, int dataLen, String devSn, String devToken, String devLocalCode,
                                   byte[] out, int[] outLen) {
        if (data == null || out == null || outLen == null) {
            return -1;
        }
        if (!CryptCore.hasMagic(data, 0)) {
            return 3;
        }
        String key = devToken != null && !devToken.isEmpty() ? devToken : devSn;
        return decryptInto(data, CryptCore.MAGIC.length, key, out, outLen);
    }

    /** contentOffset: where the IV starts (just after the header read by the caller). */
    public int decryptDataWithoutHead(byte[] data, int contentOffset, String key, String devId, String devPwd,
                                      byte[] out, int[] outLen) {
        if (data == null || out == null || outLen == null || key == null) {
            return -1;
        }
        return decryptInto(data, contentOffset, key, out, outLen);
    }

    private int decryptInto(byte[] data, int offset, String key, byte[] out, int[] outLen) {
        if (data.length < offset + CryptCore.IV_LEN + 16) {
            return 1;
        }
        byte[] plain;
        try {
            plain = CryptCore.decrypt(data, offset, key);
        } catch (GeneralSecurityException e) {
            return 2;
        }
        if (plain.length > out.length) {
            return 5;
        }
        System.arraycopy(plain, 0, out, 0, plain.length);
        outLen[1] = plain.length;
        return 0;
    }
}
