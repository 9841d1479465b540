/*
 * Implements ChannelRxApi with SaaS provider calls that run on subscription, each with a 15000 ms
 * timeout and "0" as the second argument. getChannelTitle reads through getColorMode and
 * checkChannelFlag writes through setColorMode; each emits one value and completes.
 */
package com.mm.android.ralbera.deviceshare;

import com.mm.android.mobilecommon.exception.BusinessException;

import app.api.config.ServiceProviders;
import rx.Observable;
import rx.Subscriber;

public class ChannelRxApiImpl implements ChannelRxApi {
    @Override
    public Observable<String> getChannelTitle(final String deviceId) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String result = "";
                // A BusinessException is only logged, so the subscriber gets an empty string
                // rather than onError; other exceptions are not caught here.
                try {
                    result = ServiceProviders.getSaasProvider().getColorMode(deviceId, "0", 15000);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Boolean> checkChannelFlag(final String deviceId, final String channelId) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean result = false;
                try {
                    // A BusinessException leaves result false, the same value the provider returns
                    // for a refused call.
                    result = ServiceProviders.getSaasProvider().setColorMode(deviceId, "0", channelId, 15000);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }
}
