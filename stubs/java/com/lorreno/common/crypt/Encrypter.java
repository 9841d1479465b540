package com.lorreno.common.crypt;

import java.security.GeneralSecurityException;

/**
 * Stand-in for the encrypter of the native crypt library (not rebuilt); format in CryptCore.
 * Codes: 0 success, 2 already encrypted, 3 buffer too small, 99 internal error.
 */
public class Encrypter {
    private int rule;

    public void initEncrypter(int rule) {
        this.rule = rule;
    }

    /** Derives the device secret (16 bytes) from the device id. */
    public boolean computeSecretKey(String devId, byte[] outKey, int[] outLen) {
        if (devId == null || outKey == null || outLen == null || outKey.length < 16) {
            return false;
        }
        System.arraycopy(CryptCore.md5(devId), 0, outKey, 0, 16);
        outLen[0] = 16;
        return true;
    }

    public int encryptData(byte[] data, int dataLen, String devId, int encryptLen, int outBuffSize,
                           byte[] out, int[] outLen) {
        if (data == null || out == null || outLen == null || devId == null) {
            return 99;
        }
        if (CryptCore.hasMagic(data, 0)) {
            return 2;
        }
        byte[] sealed;
        try {
            sealed = CryptCore.encrypt(data, Math.min(dataLen, data.length), devId);
        } catch (GeneralSecurityException e) {
            return 99;
        }
        if (sealed.length > Math.min(outBuffSize, out.length)) {
            return 3;
        }
        System.arraycopy(sealed, 0, out, 0, sealed.length);
        outLen[0] = sealed.length;
        return 0;
    }

    /** 0 when data is encrypted with the device's local code, 2 for another key, 3 when not encrypted. */
    public int verifyCrypt(String devSn, String devLocalCode, byte[] data, int[] inOutLen) {
        if (data == null || !CryptCore.hasMagic(data, 0)) {
            return 3;
        }
        try {
            CryptCore.decrypt(data, CryptCore.MAGIC.length, devLocalCode);
            return 0;
        } catch (GeneralSecurityException e) {
            return 2;
        }
    }
}
