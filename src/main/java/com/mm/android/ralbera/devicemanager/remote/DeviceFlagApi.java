package com.mm.android.ralbera.devicemanager.remote;

import rx.Observable;

/**
 * API for common device flag related getter and setter.
 *
 */
public interface DeviceFlagApi {
    /**
     * Results arrive only when the returned Observable is subscribed.
     */
    Observable<Boolean> isSupported(String property);

    Observable<Boolean> isOnline(String serial);

    Observable<Integer> getStatusCode(String serial);

    Observable<Boolean> setChannelSupported(String serial, int channel);
}
