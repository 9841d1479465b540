/*
 * A single shared logger, INSTANCE, for the Logger2 interface. Every level method and both
 * formatting methods end in write, which checks the enabled flag and adds any stack trace. It then
 * sends the text to logcat and to LogUtils.writeDebugLogFile. setLogEnabled switches logging on or
 * off while the app runs.
 */
package com.mm.android.mobilecommon.utils;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

/**
 * The app's logger: while logging is enabled (developer switch) each message goes to logcat and
 * to the day's debug log file. Nothing is logged while it is disabled.
 */
public final class FileLogger implements Logger2 {

    public static final FileLogger INSTANCE = new FileLogger();

    /**
     * volatile, so a switch made on one thread is seen by logging calls on any other thread; it
     * starts false, so nothing is logged until setLogEnabled(true).
     */
    private volatile boolean enabled;

    private FileLogger() {
    }

    private void write(int priority, String tag, String message, Throwable error) {
        if (!enabled) {
            return;
        }
        String text = message == null ? "null" : message;
        if (error != null) {
            text = text + '\n' + Log.getStackTraceString(error);
        }
        // The "LogUtils" fallback only applies to logcat; the file write gets the tag as given.
        Log.println(priority, tag == null ? "LogUtils" : tag, text);
        LogUtils.writeDebugLogFile(tag, text);
    }

    @Override
    public void verbose(String tag, String message) {
        write(Log.VERBOSE, tag, message, null);
    }

    @Override
    public void debug(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    @Override
    public void info(String tag, String message) {
        write(Log.INFO, tag, message, null);
    }

    @Override
    public void warn(String tag, String message) {
        write(Log.WARN, tag, message, null);
    }

    @Override
    public void error(String tag, String message, Throwable error) {
        write(Log.ERROR, tag, message, error);
    }

    @Override
    public void fatal(String tag, String message, Throwable error) {
        // ASSERT is the highest logcat priority, so fatal entries stand out above errors.
        write(Log.ASSERT, tag, message, error);
    }

    @Override
    public void trace(String tag, String message) {
        write(Log.VERBOSE, tag, message, null);
    }

    @Override
    public void logFormatted(String tag, String format, Object... args) {
        // Checked before formatting so that no String.format work is done while logging is off.
        if (!enabled) {
            return;
        }
        String text;
        try {
            text = String.format(format, args);
        } catch (IllegalFormatException e) {
            // For example, format "%d items" with argument "x" throws, so the logged text becomes
            // "%d items [x]".
            text = format + " " + Arrays.toString(args);
        }
        write(Log.DEBUG, tag, text, null);
    }

    @Override
    public void log(String tag, String message, Object... args) {
        if (!enabled) {
            return;
        }
        // A null message becomes "null"; each non-null argument follows after a space and null
        // ones are dropped, so ("a", 1, null, "b") logs "a 1 b".
        StringBuilder text = new StringBuilder(String.valueOf(message));
        if (args != null) {
            for (Object arg : args) {
                if (arg != null) {
                    text.append(' ').append(arg);
                }
            }
        }
        write(Log.DEBUG, tag, text.toString(), null);
    }

    @Override
    public boolean isLoggable() {
        return enabled;
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
