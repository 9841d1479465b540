/*
 * Runs scene mode calls on the SaaS provider in the background and posts each result to the
 * caller's Handler as a message with what set to 1. Each fetch wraps one provider call in a
 * BusinessOnSubscribe bound to the handler and subscribes it through a single
 * RxSubscriptionManager. The constructor creates that manager and unInit clears it. All three
 * calls pass the same timeout.
 */
package com.mm.android.devicemodule.talk;

import android.os.Handler;

import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.BusinessOnSubscribe;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;

import java.util.List;

import app.api.config.ServiceProviders;

public class AsyncDeviceService implements AsyncDeviceApi {
    /**
     * Timeout in milliseconds given to every provider call, so 15000 is 15 seconds.
     */
    private final static int TIMEOUT_MILLIS = 15000;
    private RxSubscriptionManager service;

    @Override
    public void fetchString(final String deviceId, final String open, final Handler handler) {
        BusinessOnSubscribe onSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                String ret = ServiceProviders.getSaasProvider().setDefenceSceneMode(deviceId, open, TIMEOUT_MILLIS);
                // Reads the handler held by BusinessOnSubscribe. When that is null, the result is
                // dropped and no message is sent.
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, ret).sendToTarget();
                }
            }
        };

        // The return value is ignored, so results arrive only through the handler.
        service.subscribeInBackgroundAndGet(onSubscribe);
    }

    @Override
    public void fetchFlags(String deviceId, String keyName, List<String> flags, Handler handler) {
        BusinessOnSubscribe onSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // The result is a primitive boolean, so the message obj is a boxed Boolean.
                boolean ret = ServiceProviders.getSaasProvider().setDefenceSceneModeInfo(deviceId, keyName, flags, TIMEOUT_MILLIS);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, ret).sendToTarget();
                }
            }
        };

        service.subscribeInBackgroundAndGet(onSubscribe);
    }

    @Override
    public void fetchList(String deviceId, String keyName, Handler handler) {
        BusinessOnSubscribe onSubscribe = new BusinessOnSubscribe(handler) {
            @Override
            public void execute() throws BusinessException {
                // Here the message obj is the List of strings returned by the provider.
                List<String> ret = ServiceProviders.getSaasProvider().getDefenceSceneModeInfo(deviceId, keyName, TIMEOUT_MILLIS);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, ret).sendToTarget();
                }
            }
        };

        service.subscribeInBackgroundAndGet(onSubscribe);

    }

    @Override
    public void unInit() {
        service.clear();
    }

    /**
     * Every fetch and unInit uses the manager without a null check, so it has to be built here.
     */
    public AsyncDeviceService() {
        service = new RxSubscriptionManager();
    }
}
