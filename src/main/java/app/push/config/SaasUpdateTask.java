/*
 * Runs in the background and sends a push config update to the SaaS service. The update carries
 * this phone's device id, the provider's time format, the target device id held by the callback
 * and the time-zone offset. The boolean result is posted as message what 1 to the callback's
 * handler when one is set.
 */
package app.push.config;

import android.os.Handler;

import app.api.config.ServiceProviders;

import com.mm.android.messagemodule.provider.MessageCacheManager;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;

class SaasUpdateTask extends BusinessOnSubscribe {

    final AppInfoCallback callback;

    final String first;

    final String second;

    final String localDeviceId;

    final int offset;

    SaasUpdateTask(AppInfoCallback callback, Handler handler, String first, String second, String localDeviceId, int timezone) {
        super(handler);
        this.callback = callback;

        this.first = first;

        this.second = second;

        this.localDeviceId = localDeviceId;

        this.offset = timezone;
    }

    @Override
    public void execute() throws BusinessException {
        // callback.deviceId is EMPTY_TEXT when the update targets no particular device, as in
        // loadPushConfig and sendPhoneId.
        boolean result = ServiceProviders.getSaasProvider().updatePushConfig(first, second, localDeviceId, callback.provider.timeFormat, callback.deviceId, offset, MessageCacheManager.TIMEOUT_MS);
        Handler handler = callback.handler;
        if (handler != null) {
            handler.obtainMessage(1, result).sendToTarget();
        }
    }


}
