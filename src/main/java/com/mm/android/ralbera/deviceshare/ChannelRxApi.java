/*
 * Rx contract for reading a channel title and checking a channel flag.
 */
package com.mm.android.ralbera.deviceshare;

import rx.Observable;

public interface ChannelRxApi {

    Observable<String> getChannelTitle(String deviceId);

    Observable<Boolean> checkChannelFlag(String deviceId, String console);
}
