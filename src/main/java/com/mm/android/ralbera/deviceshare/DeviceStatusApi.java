/*
 * Rx contract for a device's raw status wrapped in BaseResponse, and for a per-channel status
 * check.
 */
package com.mm.android.ralbera.deviceshare;

import com.mm.ralbera.dhcommonlib.base.BaseResponse;

import rx.Observable;

public interface DeviceStatusApi {

    Observable<BaseResponse<Integer>> getDeviceStatusRaw(String deviceId);

    Observable<Boolean> checkChannelStatus(String deviceId, int channelId);
}
