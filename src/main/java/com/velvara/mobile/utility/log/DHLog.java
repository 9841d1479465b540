/*
 * Static logging front end that sends each message to Android's Log at its level. When file
 * logging is on, it also posts the message to the FileLogger's handler to be written on a
 * background thread. All state is the static config, which setConfig must supply before any
 * logging call, because every method reads its fields directly. Each message gets the caller's
 * (file:line) prefix, found by walking the stack. An empty tag falls back to config.tag. The level
 * reaches the handler as the LogType ordinal in Message.what.
 */
package com.velvara.mobile.utility.log;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

/**
 * 日志管理器
 *
 */
public class DHLog {

    /**
     * FileLogHandler also matches these by ordinal(), so a constant's position is its message code
     * on both sides.
     */
    public enum LogType {
        /**
         * 输出的日志类型
         */
        ERROR,
        WARNNING,
        DEBUG,
        INFO,
        VERBOSE
    }

    /**
     * Null until setConfig runs; any logging or shutdown call before then throws
     * NullPointerException.
     */
    static FileLogger config;

    /**
     * debug
     *
     * @param message
     */
    public static void debug(String message) {
        debug(config.tag, message);
    }

    /**
     * debug
     *
     * @param tag
     * @param message
     */
    public static void debug(String tag, String message) {
        // When disabled, nothing reaches Logcat or the file, and the stack walk is skipped.
        if (config.enabled) {
            String sourceInfo = getCallerLocation();
            if (!TextUtils.isEmpty(sourceInfo)) {
                message = sourceInfo + "\n" + message;
            }
            // Covers both null and "" passed by callers of the two-argument overloads.
            if (TextUtils.isEmpty(tag)) {
                tag = config.tag;
            }
            Log.d(tag, message);
            if (config.fileLogging) {
                // The file copy is "tag:\tmessage" with the level ordinal as what; it is written
                // later on the logger's thread.
                config.handler.sendMessage(config.handler.obtainMessage(
                        LogType.DEBUG.ordinal(), tag + ":\t" + message));
            }
        }
    }

    /**
     * error
     *
     * @param message
     */
    public static void error(String message) {
        error(config.tag, message);
    }

    /**
     * error
     *
     * @param message
     * @param throwable
     */
    public static void error(String message, Throwable throwable) {
        error(config.tag, message, throwable);
    }

    /**
     * error
     *
     * @param message
     */
    public static void error(String tag, String message) {
        if (config.enabled) {
            String sourceInfo = getCallerLocation();
            if (!TextUtils.isEmpty(sourceInfo)) {
                message = sourceInfo + "\n" + message;
            }
            if (TextUtils.isEmpty(tag)) {
                tag = config.tag;
            }
            Log.e(tag, message);
            if (config.fileLogging) {
                config.handler.sendMessage(config.handler.obtainMessage(
                        LogType.ERROR.ordinal(), tag + ":\t" + message));
            }
        }
    }

    /**
     * error
     *
     * @param tag
     * @param message
     * @param throwable
     */
    public static void error(String tag, String message, Throwable throwable) {
        if (config.enabled) {
            String sourceInfo = getCallerLocation();
            if (!TextUtils.isEmpty(sourceInfo)) {
                message = sourceInfo + "\n" + message;
            }
            if (TextUtils.isEmpty(tag)) {
                tag = config.tag;
            }
            // Logcat gets the throwable's stack trace, but the file copy below receives only the
            // text.
            Log.e(tag, message, throwable);
            if (config.fileLogging) {
                config.handler.sendMessage(config.handler.obtainMessage(LogType.ERROR.ordinal(), tag + ":\t" + message));
            }
        }
    }

    /**
     * @return 调用者的源文件位置，格式为 (文件名:行号)
     */
    private static String getCallerLocation() {
        // Walks the stack from the top and remembers whether the previous frame belonged to DHLog.
        // The first non-DHLog frame right after a DHLog frame is taken as the caller. Frames above
        // DHLog, such as getStackTrace itself, are passed over because foundLogger is still false
        // there.
        StackTraceElement element = null;
        StackTraceElement[] infos = Thread.currentThread().getStackTrace();
        if (infos == null) {
            // An empty result makes callers log the message without a prefix.
            return "";
        }

        StringBuilder sb = new StringBuilder();
        String logClassName = DHLog.class.getName();
        boolean foundLogger = false;
        for (StackTraceElement item : infos) {
            String className = item.getClassName();
            boolean isSelfCall = className.equals(logClassName);
            if (foundLogger && !isSelfCall) {
                element = item;
                break;
            }
            // Reset on every frame, so only a DHLog frame directly before the current one counts.
            foundLogger = isSelfCall;
        }

        // If no caller frame is found, the builder stays empty and "" is returned.
        if (null != element) {
            sb.append("(").append(element.getFileName()).append(":")
                    .append(element.getLineNumber()).append(")");
        }
        return sb.toString();
    }

    /**
     * info
     *
     * @param message
     */
    public static void info(String message) {
        info(config.tag, message);
    }

    /**
     * info
     *
     * @param tag
     * @param message
     */
    public static void info(String tag, String message) {
        if (config.enabled) {
            String sourceInfo = getCallerLocation();
            if (!TextUtils.isEmpty(sourceInfo)) {
                message = sourceInfo + "\n" + message;
            }
            if (TextUtils.isEmpty(tag)) {
                tag = config.tag;
            }
            Log.i(tag, message);
            if (config.fileLogging) {
                config.handler.sendMessage(config.handler.obtainMessage(
                        LogType.INFO.ordinal(), tag + ":\t" + message));
            }
        }
    }

    /**
     * 设置配置
     *
     * @param config
     */
    public static void setConfig(FileLogger config) {
        // Replaces the shared config without quitting the previous logger's thread; shutdown acts
        // only on the config set at that time.
        DHLog.config = config;
    }

    public static void shutdown() {
        // After this, queued and later file messages are no longer handled, while Logcat output
        // goes on as long as config is set.
        config.quit();
    }

    /**
     * verbose
     *
     * @param message
     */
    public static void verbose(String message) {
        verbose(config.tag, message);
    }

    /**
     * verbose
     *
     * @param tag
     * @param message
     */
    public static void verbose(String tag, String message) {
        if (config.enabled) {
            String sourceInfo = getCallerLocation();
            if (!TextUtils.isEmpty(sourceInfo)) {
                message = sourceInfo + "\n" + message;
            }
            if (TextUtils.isEmpty(tag)) {
                tag = config.tag;
            }
            Log.v(tag, message);
            if (config.fileLogging) {
                config.handler.sendMessage(config.handler.obtainMessage(
                        LogType.VERBOSE.ordinal(), tag + ":\t" + message));
            }
        }
    }

    /**
     * warn
     *
     * @param message
     */
    public static void warn(String message) {
        warn(config.tag, message);
    }

    /**
     * warn
     *
     * @param tag
     * @param message
     */
    public static void warn(String tag, String message) {
        if (config.enabled) {
            String sourceInfo = getCallerLocation();
            if (!TextUtils.isEmpty(sourceInfo)) {
                message = sourceInfo + "\n" + message;
            }
            if (TextUtils.isEmpty(tag)) {
                tag = config.tag;
            }
            Log.w(tag, message);
            if (config.fileLogging) {
                config.handler.sendMessage(config.handler.obtainMessage(
                        LogType.WARNNING.ordinal(), tag + ":\t" + message));
            }
        }
    }

    /**
     * warn
     *
     * @param message
     * @param throwable
     */
    public static void warn(String message, Throwable throwable) {
        warn(config.tag, message, throwable);
    }

    /**
     * warn
     *
     * @param tag
     * @param message
     */
    public static void warn(String tag, String message, Throwable throwable) {
        if (config.enabled) {
            String sourceInfo = getCallerLocation();
            if (!TextUtils.isEmpty(sourceInfo)) {
                message = sourceInfo + "\n" + message;
            }
            if (TextUtils.isEmpty(tag)) {
                tag = config.tag;
            }
            // As with error, the throwable goes to Logcat only, not into the file line.
            Log.w(tag, message, throwable);
            if (config.fileLogging) {
                config.handler.sendMessage(config.handler.obtainMessage(
                        LogType.WARNNING.ordinal(), tag + ":\t" + message));
            }
        }
    }
}
