/*
 * Plugs into Universal Image Loader as a downloader. It fetches an image over the network, reads
 * it whole into memory, and decrypts it when a Bundle extra is given and the trimmed UTF-8 text of
 * the data starts with "DHAV". The first key is the Bundle's "cloudPwd", or the device serial when
 * that is missing or empty. The retry uses the serial, run through CommonHelper.decryptSn if the
 * raw serial was already tried. If both attempts fail, the original bytes are returned unchanged.
 */
package com.mm.android.ralbera.share;

import android.content.Context;
import android.os.Bundle;

import com.lorreno.lcsdk.LCSDK_Crypter;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.mm.android.mobilecommon.utils.ByteCodecUtils;
import com.mm.android.mobilecommon.utils.Md5Utils;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

public class EncryptedImageDownloader extends BaseImageDownloader implements ImageDownloader {
    public static final String TAG = "com.mm.android.ralbera.share.b";

    /**
     * 5 s to connect and 20 s to read, passed to BaseImageDownloader by the public constructor.
     */
    private static final int CONNECT_TIMEOUT_MS = 5 * 1000;
    private static final int READ_TIMEOUT_MS = 20 * 1000;

    public EncryptedImageDownloader(Context context) {
        this(context, CONNECT_TIMEOUT_MS, READ_TIMEOUT_MS);
    }

    private EncryptedImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    /**
     * Reads until EOF and always closes the stream. An IOException returns null.
     */
    private byte[] readFully(InputStream inputStream) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The 512 KiB buffer is only the size of each read. The output stream grows as needed, so
        // larger images are still read whole.
        byte[] buffer = new byte[512 * 1024];
        try {
            while (true) {
                int bytesRead = inputStream.read(buffer);
                if (-1 == bytesRead) {
                    break;
                }
                baos.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return baos.toByteArray();
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUrl, Object extra) throws IOException {

        // The whole body is read here, and readFully closes the network stream before any
        // decryption starts.
        InputStream is = super.getStreamFromNetwork(imageUrl, extra);
        byte[] buffer = readFully(is);
        if (buffer == null) {
            throw new IOException("Image read incomplete");
        }

        /* decrypt */
        Bundle bundle = (Bundle) extra;
        if (bundle != null) {
            String picData = ByteCodecUtils.decodeUtf8Trimmed(buffer);
            String re = "DHAV";
            if (picData.startsWith(re)) {
                // Example: with "cloudPwd" absent or empty, the serial under ExtraKeys.DEV_SN
                // becomes the first key. Each key is turned into lower-case MD5 hex before use.
                String devSN = bundle.getString(AppConstant.ExtraKeys.DEV_SN);
                String decodeKey = bundle.getString("cloudPwd");
                if (decodeKey == null || decodeKey.length() == 0) {
                    decodeKey = devSN;
                }

                // Output capacity is 512 KiB, and decryptPicData[0] passes that capacity to the
                // call. The returned stream wraps the whole array.
                byte[] pDecryptPicData = new byte[512 * 1024];
                int[] decryptPicData = new int[2];
                decryptPicData[0] = 512 * 1024;

                // Starts at -1, so an MD5 failure counts as a failed attempt.
                int nRet = -1;
                try {
                    nRet = LCSDK_Crypter.decryptDataWithoutHead(
                            buffer
                            , buffer.length
                            , Md5Utils.md5Hex(decodeKey).toLowerCase()
                            , ""
                            , ""
                            , pDecryptPicData
                            , decryptPicData
                    );
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                // 0 is the only code treated as success.
                if (nRet == 0) {
                    return new FlushedInputStream(new BufferedInputStream(new ByteArrayInputStream(pDecryptPicData)));
                } else {
                    // retry with the device serial, converted when it was already the first key
                    if (decodeKey != null && decodeKey.equals(devSN)) {
                        devSN = CommonHelper.decryptSn(devSN);
                    }
                    // A fresh buffer and a reset capacity make the second call start from the same
                    // state as the first.
                    pDecryptPicData = new byte[512 * 1024];
                    decryptPicData[0] = 512 * 1024;

                    try {
                        nRet = LCSDK_Crypter.decryptDataWithoutHead(
                                buffer
                                , buffer.length
                                , Md5Utils.md5Hex(devSN).toLowerCase()
                                , ""
                                , ""
                                , pDecryptPicData
                                , decryptPicData
                        );
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    if (nRet == 0) {
                        return new FlushedInputStream(new BufferedInputStream(new ByteArrayInputStream(pDecryptPicData)));
                    } else {
                        // Both attempts failed, so the still-encrypted bytes are passed on as
                        // downloaded.
                        return new FlushedInputStream(new BufferedInputStream(new ByteArrayInputStream(buffer)));
                    }
                }
            }
        }

        // Reached for a null extra or for data without the marker: the downloaded bytes as they
        // came.
        return new FlushedInputStream(new BufferedInputStream(new ByteArrayInputStream(buffer)));
    }
}
