/*
 * Receives the app's application id and version id from the app provider. It adds this phone's
 * device id and the time-zone offset, then runs a SaasUpdateTask through the provider's background
 * executor. The task reads the provider, handler and target device id back from this callback.
 */
package app.push.config;

import android.os.Handler;

import app.api.config.ServiceProviders;

import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.unifiedapimodule.commonApi.IApp;

class AppInfoCallback implements IApp.ResultCallback2 {

    final PushConfigProvider provider;

    final Handler handler;

    final String deviceId;

    AppInfoCallback(PushConfigProvider provider, Handler handler, String deviceId) {
        this.provider = provider;

        this.handler = handler;

        this.deviceId = deviceId;
    }

    @Override
    public void onResult(String[] parms) {
        // parms must hold at least two entries: the application id, then the version id.
        final String applicationId = parms[0];
        final String appVersionId = parms[1];

        final String localDeviceId = ServiceProviders.getAppProvider().getDeviceId();
        final int timezone = DateUtils.getTimeZoneOffset();

        SaasUpdateTask task = new SaasUpdateTask(this, handler, applicationId, appVersionId, localDeviceId, timezone);
        provider.executor.subscribeInBackground(task);
    }

}
