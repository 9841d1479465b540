/*
 * Declares background device calls that report results to a caller-supplied Handler, plus unInit
 * to end them.
 */
package com.mm.android.devicemodule.talk;

import android.os.Handler;

import java.util.List;

public interface AsyncDeviceApi {
    void fetchString(String deviceId, String open, Handler handler);

    void fetchFlags(String deviceId, String keyName, List<String> flags, Handler handler);

    void fetchList(String deviceId, String keyName, Handler handler);

    void unInit();
}
