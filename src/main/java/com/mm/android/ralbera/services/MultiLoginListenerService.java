/*
 * Registers itself as the SDK status listener when the service is created. It forwards status
 * 40004 or 40005 to AppEventUtils as an authentication error, but only while a user is logged in
 * and the app context is available.
 */
package com.mm.android.ralbera.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.mobilecommon.utils.AppEventUtils;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbeRaApi.ISdkListener;

public class MultiLoginListenerService extends Service implements ISdkListener {

    static class LocalBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new, empty LocalBinder that exposes no methods. Binding only keeps the
        // service, and so the listener registration, alive.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The registration happens on every creation of the service, and this instance is handed
        // to the SDK's single listener setter.
        RalbeRaComponentApi.instance().SetListener(this);
    }

    @Override
    public void onStatus(int status) {
        if (CommonHelper.isLoggedIn(MultiLoginListenerService.this)) {
            // Any other status is ignored, and so is any status while logged out.
            if (status == 40004 || status == 40005) {
                if (ServiceProviders.getAppProvider().getAppContext() != null) {
                    AppEventUtils.notifyAuthError(ServiceProviders.getAppProvider().getAppContext(), status);
                }
            }
        }
    }

}
