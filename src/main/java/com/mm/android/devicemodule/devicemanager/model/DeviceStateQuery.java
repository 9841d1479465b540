/*
 * Reports device and channel state through rx Observables instead of Handler callbacks, keyed
 * mostly by device id.
 */
package com.mm.android.devicemodule.devicemanager.model;

import rx.Observable;

public interface DeviceStateQuery {
    Observable<Boolean> isOnline(String deviceId);

    Observable<Integer> getChannelCount(String deviceId);

    /**
     * Keyed by channel id alone, unlike isChannelEnabled, which takes a device id plus an int
     * index.
     */
    Observable<Boolean> isRecording(String channelId);

    Observable<Boolean> isChannelEnabled(String deviceId, int channelIndex);
}
