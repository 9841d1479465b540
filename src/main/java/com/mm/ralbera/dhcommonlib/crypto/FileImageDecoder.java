/*
 * Decrypts image files that start with a fixed four-byte little-endian header value and writes the
 * plaintext next to the source with a ".dh" suffix. fileImageDecode checks the header, then calls
 * decryptToFile with the default key. Only on a key error does it retry with the user key, and
 * only if that key is non-empty and different. On success the callback receives the key that
 * worked, the source is deleted and the new file is returned; otherwise the source file is
 * returned. decryptToFile hashes the key to lowercase MD5 and passes the whole file to
 * LCSDK_Crypter, after applyCryptRule has set the library's rule once per instance.
 */
package com.mm.ralbera.dhcommonlib.crypto;

import android.text.TextUtils;

import com.lorreno.lcsdk.LCSDK_Crypter;
import com.mm.android.mobilecommon.utils.FileIo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public class FileImageDecoder implements com.mm.android.mobilecommon.image.FileImageDecoder {
    private static final String DH_SUFFIX = ".dh";
    private final String userKey;
    private final String defaultKey;
    private final DecodeCallback callback;
    /**
     * Set after this instance's first setCryptRule call; volatile so that threads calling
     * decryptToFile see the update.
     */
    volatile boolean ruleApplied = false;

    public FileImageDecoder(String userKey, String defaultKey, DecodeCallback callback) {
        this.userKey = userKey;
        this.defaultKey = defaultKey;
        this.callback = callback;
    }

    private int decryptToFile(String outPath, String filePath, long offset, String key) {
        int result;
        try {
            String md5Key = Md5Utils.md5Lower(key);
            applyCryptRule();
            byte[] data = FileIo.readBytes(filePath);
            int len = data.length;
            byte[] decrypted = new byte[len];
            // Slot 0 passes the buffer capacity; the library reports the plaintext length in slot
            // 1, which trims the buffer before writing.
            int[] decryptedLen = new int[]{len, 0};
            result = LCSDK_Crypter.decryptDataWithoutHead(data, (int) offset, md5Key, "", "", decrypted, decryptedLen);
            if (result == LCSDK_Crypter.DECRYPT_SUCCESS) {
                FileIo.writeBytes(outPath, Arrays.copyOf(decrypted, decryptedLen[1]));
            } else if (result == LCSDK_Crypter.DECRYPT_BUFF_NOT_ENOUGH) {
                decrypted = new byte[len * 2];
                decryptedLen = new int[]{decrypted.length, 0};
                result = LCSDK_Crypter.decryptDataWithoutHead(data, (int) offset, md5Key, "", "", decrypted, decryptedLen);
                if (result == LCSDK_Crypter.DECRYPT_SUCCESS) {
                    FileIo.writeBytes(outPath, Arrays.copyOf(decrypted, decryptedLen[1]));
                }
            }

            return result;
        } catch (IOException e) {

        }
        // Reached when reading or writing a file throws IOException.
        return LCSDK_Crypter.DECRYPT_INTERNER_ERROR;
    }

    private void notifyError(int errorCode) {
        if (callback != null) {
            callback.onError(errorCode);
        }
    }

    private void notifySuccess(String key) {
        if (callback != null) {
            callback.onSuccess(key);
        }
    }

    void applyCryptRule() {
        if (!ruleApplied) {
            LCSDK_Crypter.setCryptRule(LCSDK_Crypter.cryptRule.RULE_RALBERA);
            ruleApplied = true;
        }
    }

    @Override
    public File fileImageDecode(File file) {
        if (null != file) {
            byte[] buf = new byte[4];
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                fis.read(buf);
                byte[] data = buf;
                // A file whose header doesn't match, including one shorter than four bytes (unread
                // slots stay zero, giving 0), is returned unchanged with no callback.
                if (MagicReader.readLittleEndianInt(data) != MagicReader.MAGIC_NUMBER) {
                    return file;
                }

                fis.close();
                // Output path is the input path plus ".dh", so "a.jpg" becomes "a.jpg.dh"; an
                // existing file at that path is kept and reused.
                File outFile = new File(file.getAbsolutePath() + DH_SUFFIX);
                if (!outFile.exists()) {
                    outFile.createNewFile();
                }

                // The file length goes in as the offset argument and is narrowed to int inside
                // decryptToFile.
                int result = decryptToFile(outFile.getAbsolutePath(), file.getAbsolutePath(), file.length(), this.defaultKey);
                if (result == LCSDK_Crypter.DECRYPT_SUCCESS) {
                    LogUtils.debug("DHFileImageDecode", "onSuccess" + " defaultkey");
                    notifySuccess(this.defaultKey);
                    file.delete();
                    return outFile;
                } else if (result == LCSDK_Crypter.DECRYPT_KEY_ERROR) {
                    // The user key is tried only after a key error with the default key, and only
                    // when it is non-empty and differs from it, so no key is tried twice.
                    if (!TextUtils.isEmpty(this.userKey) && !this.userKey.equals(this.defaultKey)) {
                        result = decryptToFile(outFile.getAbsolutePath(), file.getAbsolutePath(), file.length(), this.userKey);
                        if (result == LCSDK_Crypter.DECRYPT_SUCCESS) {
                            LogUtils.debug("DHFileImageDecode", "onSuccess" + " key");
                            notifySuccess(this.userKey);
                            file.delete();
                            return outFile;
                        } else if (result == LCSDK_Crypter.DECRYPT_KEY_ERROR) {
                            LogUtils.debug("DHFileImageDecode", "onError" + " key");
                            this.notifyError(result);
                        }
                    } else {
                        LogUtils.debug("DHFileImageDecode", "onError" + " defaultkey");
                        this.notifyError(result);
                    }
                }

                // Result codes other than success or a key error give no callback, and the source
                // file is returned as is.
                try {
                    fis.close();
                } catch (IOException exp) {
                    exp.printStackTrace();
                }

                return file;
            } catch (IOException e) {
                e.printStackTrace();
                if (null != fis) {
                    try {
                        fis.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }

            }

            return file;
        } else {
            return null;
        }
    }

    static class MagicReader {
        public static final int MAGIC_NUMBER = 1447118916;

        /**
         * Builds the int with byte 0 as the lowest: {1, 2, 0, 0} gives 1 + 2*256 = 513. A null
         * array or one with fewer than four bytes gives 0.
         */
        public static int readLittleEndianInt(byte[] bytes) {
            if (bytes != null && bytes.length >= 4) {
                int val = 0;
                int i = 0;
                for (; i < 4; ++i) {
                    val += (bytes[i] & 255) << 8 * i;
                }
                return val;
            } else {
                return 0;
            }
        }
    }

    /**
     * Receives the key that decrypted a file, or the LCSDK_Crypter result code when decryption
     * failed with a key error.
     */
    public interface DecodeCallback {
        void onSuccess(String key);

        void onError(int error);
    }

}
