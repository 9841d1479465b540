/*
 * Holds the settings DHLog reads. When file logging is on, it owns a HandlerThread whose handler
 * appends each posted line to a dated text file. Settings come from the Builder, which defaults to
 * tag "DHLog", logging enabled, file logging off and the external storage root as directory.
 * FileLogHandler formats each line as time, level name and text. It picks a file by date and
 * index, moving to the next index once the current file reaches the size limit. When file logging
 * is off, thread and handler stay null; DHLog touches the handler only when fileLogging is true.
 */
package com.velvara.mobile.utility.log;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.velvara.mobile.utility.log.DHLog.LogType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {
    /**
     * 500 * 1024 = 512000 bytes; getLogFile compares against this constant.
     */
    private static final int MAX_FILE_SIZE = 500 * 1024;
    public String tag = "DHLog";
    public boolean enabled;
    public boolean fileLogging;

    public Handler handler;

    public String logDir;

    HandlerThread thread;

    private FileLogger(Builder builder) {
        this.tag = builder.tag;
        this.enabled = builder.enabled;
        this.fileLogging = builder.fileLogging;
        this.logDir = builder.logDir;
        // The thread is named after the log directory, and the handler is bound to its looper, so
        // handleMessage and all file I/O run off the caller's thread.
        if (fileLogging) {
            thread = new HandlerThread("AndroidFileLogger." + logDir);
            thread.start();
            handler = new FileLogHandler(thread.getLooper(), logDir, MAX_FILE_SIZE);

        }
    }

    /**
     * Stops the background thread if there is one; the handler field remains set.
     */
    public void quit() {
        if (this.thread != null) {
            thread.quit();
        }
    }

    /**
     * FileLogger 的构建器
     */
    public static final class Builder {
        boolean enabled;
        String logDir;
        String tag;
        boolean fileLogging;

        public Builder() {
            tag = "DHLog";
            enabled = true;
            fileLogging = false;
            // Default directory; getLogFile creates it if it is missing.
            logDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        public FileLogger build() {
            return new FileLogger(this);
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setLogDir(String logDir) {
            this.logDir = logDir;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setFileLogging(boolean fileLogging) {
            this.fileLogging = fileLogging;
            return this;
        }
    }

    static class FileLogHandler extends Handler {
        private final int maxFileSize;
        private final String logDir;
        SimpleDateFormat timeFormat;
        SimpleDateFormat dateFormat;

        FileLogHandler(Looper loop, String logPath, int maxFileSize) {
            super(loop);
            this.logDir = logPath;
            this.maxFileSize = maxFileSize;
            // Used only inside handleMessage on the handler's single thread, so the instances are
            // never shared across threads.
            timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }

        /**
         * 取序号最大的已有日志文件；已达大小上限或不存在时，返回下一个序号的新文件
         */
        private File getLogFile(String dir, String fileName) {
            File logDir = new File(dir);
            if (!logDir.exists()) {
                // The mkdirs result is ignored; if the folder can't be made, FileWriter throws
                // later and that line is lost.
                logDir.mkdirs();
            }
            int index = 0;
            File ret = null;
            File newFile = new File(logDir,
                    String.format("%s_%s.txt", fileName, index));
            // Example: with name_0.txt and name_1.txt present, the loop stops at index 2 with ret
            // = name_1.txt. If name_1.txt has at least 512000 bytes, name_2.txt is returned
            // instead.
            while (newFile.exists()) {
                ret = newFile;
                index++;
                newFile = new File(logDir, String.format("%s_%s.txt", fileName,
                        index));
            }
            if (ret != null) {
                if (ret.length() >= MAX_FILE_SIZE) {
                    ret = newFile;
                }
            } else {
                // No file yet for this name, so index 0 starts the series.
                ret = newFile;
            }

            return ret;
        }

        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            Date now = new Date();
            String type = "";
            String time = timeFormat.format(now);

            String date = dateFormat.format(now);
            // what carries DHLog's LogType ordinal. An unknown code leaves the type column empty
            // but still writes the line.
            if (msg.what == LogType.DEBUG.ordinal()) {
                type = LogType.DEBUG.name();
            } else if (msg.what == LogType.ERROR.ordinal()) {
                type = LogType.ERROR.name();
            } else if (msg.what == LogType.VERBOSE.ordinal()) {
                type = LogType.VERBOSE.name();
            } else if (msg.what == LogType.WARNNING.ordinal()) {
                type = LogType.WARNNING.name();
            } else if (msg.what == LogType.INFO.ordinal()) {
                type = LogType.INFO.name();
            }
            String out = time + "\t" + type + "\t" + data + "\n";
            // The file is chosen per message, so a new date or a full file takes effect from the
            // next line on.
            File file = getLogFile(logDir, "DHlogs_" + date);
            FileWriter writer = null;

            try {
                // Append mode keeps the lines already in the file.
                writer = new FileWriter(file, true);
                writer.append(out);
                writer.flush();
                writer.close();
            } catch (IOException e) {
                // 不处理此异常
                if (writer != null) {
                    try {
                        writer.flush();
                        writer.close();
                    } catch (IOException e1) {
                    }
                }
            }
        }
    }
}
