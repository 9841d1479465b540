/*
 * Decrypts image files that start with FileHeader.MAGIC: fileImageDecode reads the first four
 * bytes and, on a match, has decryptFile write the decrypted bytes to the same path with ".dh"
 * appended. It tries defaultKey first and tries key only when the crypter reports a key error. On
 * success it reports the working key through DecodeCallback, deletes the source file and returns
 * the decrypted file; otherwise it returns the input file. decryptFile picks the crypter rule
 * through ensureCryptRule, once per instance, before any LCSDK_Crypter call.
 */
package com.mm.android.playmodule.utils;

import android.text.TextUtils;

import app.api.config.ServiceProviders;

import com.lorreno.lcsdk.LCSDK_Crypter;
import com.mm.android.mobilecommon.image.FileImageDecoder;
import com.mm.android.mobilecommon.utils.FileIo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class DhImageDecoder implements FileImageDecoder {
    private static final String DH_SUFFIX = ".dh";
    /**
     * Set after the first setCryptRule call so the rule is chosen only once per instance; volatile
     * so other threads see the write.
     */
    volatile boolean ruleApplied = false;
    private String key;
    private String defaultKey;
    private DecodeCallback callback;

    public DhImageDecoder(String defaultKey) {
        this.defaultKey = defaultKey;
    }

    public DhImageDecoder(String key, String defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    public DhImageDecoder(String key, String defaultKey, DecodeCallback callback) {
        this.key = key;
        this.defaultKey = defaultKey;
        this.callback = callback;
    }

    private int decryptFile(String destFilePath, String srcFilePath, long contentOffset, String key) {
        byte[] stream = null;
        // realLen[0] is given the output buffer's capacity and realLen[1] is read back as the
        // count of decrypted bytes.
        int[] realLen = new int[2];
        byte[] tmpOutData = null;
        int ret;
        int isRalbeRa = ServiceProviders.getAppProvider().getAppType();
        String token = "";
        String proPassword = "";

        String password = Md5Utils.md5Lower(key);
        boolean bRalbeRa = isRalbeRa != 0;
        // Must run before decryptDataWithoutHead so the rule is in effect; a nonzero app type
        // selects RULE_RALBERA, zero selects RULE_LORRENO.
        ensureCryptRule(bRalbeRa);

        try {
            stream = FileIo.readBytes(srcFilePath);
            realLen[0] = stream.length;
            realLen[1] = 0;
            // The output buffer starts at the input size; contentOffset arrives as the file length
            // from fileImageDecode and is narrowed to int.
            tmpOutData = new byte[stream.length];
            ret = LCSDK_Crypter.decryptDataWithoutHead(stream, (int) contentOffset, password, token, proPassword, tmpOutData, realLen);

            if (ret == LCSDK_Crypter.DECRYPT_SUCCESS) {
                // Only realLen[1] bytes are written, trimming the unused tail of the buffer.
                FileIo.writeBytes(destFilePath, Arrays.copyOf(tmpOutData, realLen[1]));
            } else if (ret == LCSDK_Crypter.DECRYPT_BUFF_NOT_ENOUGH) {
                // One retry with double capacity, e.g. a 10,000-byte file gets 20,000 bytes; if
                // that is still short, the code is returned and nothing is written.
                byte[] newOutData = new byte[tmpOutData.length * 2];
                realLen[0] = newOutData.length;
                realLen[1] = 0;
                ret = LCSDK_Crypter.decryptDataWithoutHead(stream, (int) contentOffset, password, token, proPassword, newOutData, realLen);
                if (ret == LCSDK_Crypter.DECRYPT_SUCCESS)
                    FileIo.writeBytes(destFilePath, Arrays.copyOf(newOutData, realLen[1]));
            }
        } catch (IOException e) {
            // Read or write failures become DECRYPT_INTERNER_ERROR, which fileImageDecode treats
            // as neither success nor key error, so no callback fires.
            ret = LCSDK_Crypter.DECRYPT_INTERNER_ERROR;
        }

        return ret;
    }

    public static String asKey(String key) {
        return key;
    }

    private void notifyError(int code) {
        if (callback != null) {
            callback.onError(code);
        }
    }

    private void notifySuccess(String key) {
        if (callback != null) {
            callback.onSuccess(key);
        }
    }

    void ensureCryptRule(boolean bRalbeRa) {
        if (!ruleApplied) {
            LCSDK_Crypter.setCryptRule(
                    bRalbeRa ? LCSDK_Crypter.cryptRule.RULE_RALBERA : LCSDK_Crypter.cryptRule.RULE_LORRENO);
            ruleApplied = true;
        }
    }

    @Override
    public File fileImageDecode(File file) {
        if (file != null) {
            byte[] header = new byte[4];
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(file);
                fis.read(header);
                int magic = FileHeader.readMagic(header);

                if (magic == FileHeader.MAGIC) {
                    // Closed early because decryptFile rereads the file by path; the finally block
                    // closes it again.
                    fis.close();
                    // E.g. "a.jpg" decrypts into "a.jpg.dh"; the empty file is created up front
                    // and stays on disk if decryption fails.
                    File destFile = new File(file.getAbsolutePath() + DH_SUFFIX);
                    if (!destFile.exists()) {
                        destFile.createNewFile();
                    }
                    int result = decryptFile(destFile.getAbsolutePath(), file.getAbsolutePath(), file.length(), defaultKey);
                    if (result == LCSDK_Crypter.DECRYPT_SUCCESS) {
                        // 解密成功
                        LogUtils.debug("DHFileImageDecode", "onSuccess defaultkey");
                        notifySuccess(defaultKey);
                        file.delete();
                        return destFile;
                    } else if (result == LCSDK_Crypter.DECRYPT_KEY_ERROR) {
                        // The second attempt runs only for a nonempty key that differs from
                        // defaultKey, since the same key would fail the same way.
                        if (!TextUtils.isEmpty(key) && !key.equals(defaultKey)) {
                            result = decryptFile(destFile.getAbsolutePath(), file.getAbsolutePath(), file.length(), key);
                            if (result == LCSDK_Crypter.DECRYPT_SUCCESS) {
                                LogUtils.debug("DHFileImageDecode", "onSuccess key");
                                notifySuccess(key);
                                file.delete();
                                return destFile;
                            } else if (result == LCSDK_Crypter.DECRYPT_KEY_ERROR) {
                                // 解密失败
                                LogUtils.debug("DHFileImageDecode", "onError key");
                                // Failure codes other than a key error from the second attempt
                                // produce no callback.
                                notifyError(result);
                            }
                        } else {
                            LogUtils.debug("DHFileImageDecode", "onError defaultkey");
                            notifyError(result);
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null)
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }

        // Reached for null input, a header that does not match, any failed decryption and any I/O
        // exception.
        return file;
    }

    /**
     * onSuccess receives the key that worked; onError receives the crypter code and is only called
     * for key errors.
     */
    public interface DecodeCallback {
        void onSuccess(String key);

        void onError(int code);
    }

    static class FileHeader {
        // "DHAV" read as a little-endian int
        public static final int MAGIC = 1447118916;

        /**
         * Little-endian assembly: byte i is shifted left by 8*i, e.g. {0x01, 0x02, 0, 0} gives
         * 0x0201 = 513; a null or shorter buffer gives 0.
         */
        public static int readMagic(byte[] buffer) {
            int ret = 0;

            if ((buffer != null) && (buffer.length >= 4)) {
                for (int i = 0; i < 4; i++) {
                    ret += ((buffer[i] & 0xFF) << (8 * i));
                }
            }
            return ret;
        }
    }
}
