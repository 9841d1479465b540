package com.mm.android.mobilecommon.utils;

/**
 * Where LogUtils sends its messages; LogUtils.logger may be replaced by another implementation.
 */
public interface Logger2 {
    void verbose(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message, Throwable error);

    void fatal(String tag, String message, Throwable error);

    void trace(String tag, String message);

    void logFormatted(String tag, String format, Object... args);

    /** Logs the message followed by the arguments. */
    void log(String tag, String message, Object... args);

    boolean isLoggable();

    void setLogEnabled(boolean enabled);
}
