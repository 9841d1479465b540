/*
 * Copies a record file byte for byte to a target path on a worker thread, reporting each change of
 * the whole-number percentage and then one result code. startConvert first stops any running copy,
 * then starts a worker that runs convert. stopConvert sets mStopped and interrupts the worker, and
 * the copy loop checks both before each chunk. Every run ends with onConvertError, which carries
 * CONVERT_OK on success as well.
 */
package com.lorreno.lcsdk;

import com.lorreno.common.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 录像转换: writes a record file of the player as an MP4 file on a worker thread, reporting the
 * progress in percent and the end (0) or failure (negative code) to the listener. The player's
 * record files already hold an MP4 container, so the stream is written through unchanged.
 */
public class LCSDK_Convert {
    private static final String tag = "LCSDK";
    /**
     * These are the result codes handed to onConvertError; only CONVERT_OK means the target file
     * is complete.
     */
    public static final int CONVERT_OK = 0;
    public static final int CONVERT_ERR_PARAM = -1;
    public static final int CONVERT_ERR_IO = -2;
    public static final int CONVERT_ERR_STOPPED = -3;

    private LCSDK_ConvertListener mListener;
    /**
     * Written by the calling thread and read by the worker thread, hence volatile.
     */
    private volatile boolean mStopped;
    private Thread mWorker;

    public void setListener(LCSDK_ConvertListener listener) {
        mListener = listener;
    }

    /**
     * @param convertType container type of the target; 1 is MP4
     */
    public void startConvert(final String srcPath, final String destPath, int convertType) {
        stopConvert();
        mStopped = false;
        // The listener is captured here, so a setListener call during a copy does not redirect
        // that copy's callbacks.
        final LCSDK_ConvertListener listener = mListener;
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                int result = convert(srcPath, destPath, listener);
                Logger.d(tag, "LCSDK_Convert " + srcPath + " -> " + destPath + " result " + result);
                if (listener != null) {
                    listener.onConvertError(result);
                }
            }
        }, "LCSDK_Convert");
        mWorker.start();
    }

    public void stopConvert() {
        mStopped = true;
        if (mWorker != null) {
            mWorker.interrupt();
            mWorker = null;
        }
    }

    private int convert(String srcPath, String destPath, LCSDK_ConvertListener listener) {
        File src = srcPath == null ? null : new File(srcPath);
        if (src == null || !src.isFile() || destPath == null) {
            return CONVERT_ERR_PARAM;
        }
        File dest = new File(destPath);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        // At least 1 so that an empty source cannot cause a division by zero. An empty file skips
        // the loop, reports no progress and ends with CONVERT_OK.
        long total = Math.max(1, src.length());
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                // Checked before writing, so a chunk read after a stop request is dropped rather
                // than written.
                if (mStopped || Thread.currentThread().isInterrupted()) {
                    break;
                }
                out.write(buffer, 0, n);
                done += n;
                // Example with a 200000-byte source and 65536-byte chunks: progress reads 32, 65,
                // 98 and then 100.
                int percent = (int) (done * 100 / total);
                if (percent != lastPercent && listener != null) {
                    lastPercent = percent;
                    listener.onConvertProgress(percent);
                }
            }
        } catch (IOException e) {
            // The streams are already closed when this runs, so the partial target can be deleted.
            // A source or target that cannot be opened also lands here.
            dest.delete();
            return CONVERT_ERR_IO;
        }
        if (mStopped || Thread.currentThread().isInterrupted()) {
            // A stopped copy leaves no partial target file behind.
            dest.delete();
            return CONVERT_ERR_STOPPED;
        }
        return CONVERT_OK;
    }
}
