/*
 * Runs in the background and sends the push-enabled flag and snooze time ranges to the SaaS
 * service as device extended config for this phone. The boolean result is posted to the callback's
 * handler.
 */
package app.push.config;

import android.os.Handler;

import app.api.config.ServiceProviders;

import com.mm.android.messagemodule.provider.MessageCacheManager;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;

import java.util.List;

class ChannelPushTask extends BusinessOnSubscribe {

    final ChannelPushCallback callback;

    final String first;

    final String second;

    final String localDeviceId;

    final int offset;

    final List timeSections;

    ChannelPushTask(ChannelPushCallback callback, Handler handler, String first, String second, String localDeviceId,
                    int timezone, List timeSections) {
        super(handler);

        this.callback = callback;

        this.first = first;

        this.second = second;

        this.localDeviceId = localDeviceId;

        this.offset = timezone;

        this.timeSections = timeSections;
    }


    @Override
    public void execute() throws BusinessException {
        // The call passes the provider's time format, a blank text argument, the alert flag, the
        // offset and the ranges, with no push token.
        boolean result = ServiceProviders.getSaasProvider().setDeviceExtendedConfig(first, second, localDeviceId, callback.provider.timeFormat, PushConfigProvider.EMPTY_TEXT, callback.enabled, offset, timeSections, null, MessageCacheManager.TIMEOUT_MS);
        Handler handler = callback.handler;
        if (handler != null) {
            // Posts what 1 with a Boolean object. A null handler means the result is simply
            // dropped.
            handler.obtainMessage(1, result).sendToTarget();
        }
    }


}
