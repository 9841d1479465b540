/*
 * Singleton TelberenClient whose credentials and host EventReporter sets. send applies a fixed
 * 5000 ms timeout. configureHost sets the host only when the value is non-empty.
 */
package com.mm.android.mobilecommon.jjevent;

import android.text.TextUtils;

import com.telberen.client.TelberenClient;
import com.telberen.client.TelberenRequest;
import com.telberen.client.TelberenResponse;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.io.IOException;

class EventIoClient extends TelberenClient {
    private static final int DEFAULT_TIMEOUT = 5000;
    private final int timeoutMillis;
    private volatile static EventIoClient INSTANCE;

    private EventIoClient() {
        this.timeoutMillis = DEFAULT_TIMEOUT;
    }

    public static EventIoClient getInstance() {
        if (INSTANCE == null) {
            synchronized (EventIoClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EventIoClient();
                }
            }
        }
        return INSTANCE;
    }

    private <T extends TelberenResponse> T doRequest(TelberenRequest request, int timeout) {
        try {
            // A null request returns null without calling the server.
            return request != null ? super.request(request, timeout) : null;
        } catch (IOException e) {
            // Only IOException is converted to EventException, built from its cause; other runtime
            // exceptions propagate unchanged.
            throw new EventException(e.getCause());
        }
    }

    <T extends TelberenResponse> T send(TelberenRequest request) {
        return doRequest(request, this.timeoutMillis);
    }

    public void configureHost(String host) {
        if (TextUtils.isEmpty(host)) {
            LogUtils.logFormatted("cacheLog", "_", this.getClass().getSimpleName(), Thread.currentThread().getId(), "setHost ", " need config logreport host for_project");
        } else {
            // The second argument is 1 when the host contains ":443", for example "host:443", and
            // 0 otherwise. An empty host is only logged and leaves the host unchanged.
            super.setHost(host, host.contains(":443") ? 1 : 0);
        }
    }

}
