/*
 * Turns an IApp.ResultCallback2 result into a background SaasAuthTask that sets a channel's push
 * alert snooze status. It carries the device id, channel, alert flag and handler the task needs.
 * onResult does no work itself; it submits the task to the executor of the DeviceModelImpl passed
 * in.
 */
package com.mm.android.devicemodule.devicemanager.model;

import android.os.Handler;

import com.mm.android.unifiedapimodule.commonApi.IApp;

class SaasAuthCallback implements IApp.ResultCallback2 {
    final DeviceModelImpl model;
    final Handler handler;
    final boolean alertOn;
    final String deviceId;
    final String channel;

    SaasAuthCallback(DeviceModelImpl deviceModelImpl, Handler handler, boolean alertOn, String deviceId,String channel) {
        this.model = deviceModelImpl;
        this.handler = handler;
        this.alertOn = alertOn;
        this.deviceId = deviceId;
        this.channel = channel;
    }

    @Override
    public void onResult(final String[] result) {
        SaasAuthTask authTask = new SaasAuthTask(this, handler, result);
        model.getTaskExecutor().subscribeInBackgroundAndGet(authTask);
    }
}
