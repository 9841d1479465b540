package com.telberen.client;

import android.util.Log;

/**
 * Log lines of the cloud API client, under one tag.
 */
public class BaseLogger {
    private final String tag;

    public BaseLogger(String tag) {
        this.tag = tag;
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void i(String msg) {
        Log.i(tag, msg);
    }

    public void w(String msg) {
        Log.w(tag, msg);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }
}
