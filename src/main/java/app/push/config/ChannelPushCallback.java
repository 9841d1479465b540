/*
 * Receives the app's application id and version id, adds this phone's device id and the time-zone
 * offset, and starts a ChannelPushTask on the provider's executor. That task reads the alert flag,
 * handler and time format back through this callback and its provider.
 */
package app.push.config;

import android.os.Handler;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.unifiedapimodule.commonApi.IApp;

import java.util.ArrayList;
import java.util.List;

class ChannelPushCallback implements IApp.ResultCallback2 {

    final PushConfigProvider provider;

    final String timeSection;

    final Handler handler;

    final int enabled;

    ChannelPushCallback(PushConfigProvider provider, String timeSection, Handler handler, int enabled) {
        this.provider = provider;

        this.timeSection = timeSection;

        this.handler = handler;

        this.enabled = enabled;
    }

    @Override
    public void onResult(String[] parms) {
        final String applicationId = parms[0];
        final String appVersionId = parms[1];

        final String localDeviceId = ServiceProviders.getAppProvider().getDeviceId();
        final int timezone = DateUtils.getTimeZoneOffset();


        // The single snooze time section is wrapped in a one-element list, because the
        // extended-config call takes a list of ranges.
        final List<String> timeRanges = new ArrayList<>();
        timeRanges.add(timeSection);


        ChannelPushTask task = new ChannelPushTask(this, handler, applicationId, appVersionId, localDeviceId, timezone, timeRanges);
        provider.executor.subscribeInBackground(task);
    }

}
