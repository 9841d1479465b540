package com.mm.android.mobilecommon.jjevent.bean;

import com.google.gson.GsonBuilder;

/**
 * Wraps log content that could not be parsed as JSON, so it is still sent as a JSON object.
 */
public class ErrorJsonEvent {
    public String errorValue;

    @Override
    public String toString() {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
    }
}
