package com.lorreno.common.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log of the player SDK layer. Messages go to logcat, and, once setLogFile has named a folder, also
 * to rolling files in it. Levels: 2 error, 3 warn, 4 info, 5 debug; a message is written when its
 * level is at most the level set by setLogLevel.
 */
public class Logger {
    private static final int LEVEL_ERROR = 2;
    private static final int LEVEL_WARN = 3;
    private static final int LEVEL_INFO = 4;
    private static final int LEVEL_DEBUG = 5;

    private static volatile int sLogLevel = LEVEL_INFO;
    /** Only tags starting with this are written; empty writes every tag. */
    private static volatile String sTagFilter = "";
    private static String sLogDir;
    private static long sFileSize;
    private static int sFileNum;

    public static void setLogLevel(int level, String tagFilter) {
        sLogLevel = level;
        sTagFilter = tagFilter == null ? "" : tagFilter;
    }

    /**
     * @param logDir   folder of the log files
     * @param fileSize largest size of one file in bytes; a full file rolls over to the next one
     * @param fileNum  number of files kept (sdk_log_0.txt ... sdk_log_{fileNum-1}.txt)
     */
    public static synchronized void setLogFile(String logDir, int fileSize, int fileNum) {
        sLogDir = logDir;
        sFileSize = fileSize;
        sFileNum = Math.max(1, fileNum);
        if (logDir != null) {
            new File(logDir).mkdirs();
        }
    }

    public static void e(String tag, String msg) {
        if (enabled(LEVEL_ERROR, tag)) {
            Log.e(tag, String.valueOf(msg));
            write("E", tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (enabled(LEVEL_WARN, tag)) {
            Log.w(tag, String.valueOf(msg));
            write("W", tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (enabled(LEVEL_INFO, tag)) {
            Log.i(tag, String.valueOf(msg));
            write("I", tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (enabled(LEVEL_DEBUG, tag)) {
            Log.d(tag, String.valueOf(msg));
            write("D", tag, msg);
        }
    }

    private static boolean enabled(int level, String tag) {
        return level <= sLogLevel && (sTagFilter.isEmpty() || (tag != null && tag.startsWith(sTagFilter)));
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (sLogDir == null) {
            return;
        }
        File file = new File(sLogDir, "sdk_log_0.txt");
        if (sFileSize > 0 && file.length() >= sFileSize) {
            // Roll over: sdk_log_{n-2} -> sdk_log_{n-1} ... sdk_log_0 -> sdk_log_1; the oldest is dropped.
            new File(sLogDir, "sdk_log_" + (sFileNum - 1) + ".txt").delete();
            for (int i = sFileNum - 2; i >= 0; i--) {
                new File(sLogDir, "sdk_log_" + i + ".txt").renameTo(new File(sLogDir, "sdk_log_" + (i + 1) + ".txt"));
            }
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
            // logging must never break the caller
        }
    }
}
