/*
 * Sends a channel's push alert on or off setting to the SaaS provider, using the second string of
 * the callback result as the remark name. Only when the provider returns true is the setting
 * mirrored into the device cache. The outcome is posted to the handler as a boolean in a what-1
 * message.
 */
package com.mm.android.devicemodule.devicemanager.model;

import android.os.Handler;

import com.mm.android.mobilecommon.entity.PushAlertStatus;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;

import app.api.config.ServiceProviders;

class SaasAuthTask extends BusinessOnSubscribe {
    final SaasAuthCallback callback;
    final String[] results;

    SaasAuthTask(SaasAuthCallback saasAuthCallback, Handler handler, String[] result) {
        super(handler);
        callback = saasAuthCallback;
        results = result;
    }

    @Override
    public void execute() {
        // results must hold at least two entries; only index 1 is read, as the remark name.
        String remarkName = results[1];
        PushAlertStatus status = callback.alertOn ? PushAlertStatus.Companion.getPushAlertOn() : PushAlertStatus.Companion.getPushAlertOff();
        String alertSwitch = status.getAlertSwitch();
        String snoozeDuration = status.getAlertSnoozeDuration();
        // A BusinessException is printed and swallowed, leaving ok false, so the caller gets false
        // and the cache is not updated.
        boolean ok = false;
        try {
            // Sends the alert switch and snooze duration taken from the chosen PushAlertStatus,
            // with a fixed platform string and a 15000 ms timeout.
            ok = ServiceProviders.getSaasProvider().setChannelSnoozeStatus(callback.deviceId, callback.channel, remarkName, "Android", snoozeDuration, alertSwitch, 15000);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        // The local snooze status is written only when the request returned true.
        if (ok) {
            ServiceProviders.getDeviceCacheManager().updateSnoozeStatus(callback.deviceId, callback.channel, alertSwitch);
        }

        Handler handler = getHandler();
        if (null != handler) {
            handler.obtainMessage(1, ok).sendToTarget();
        }
    }
}
