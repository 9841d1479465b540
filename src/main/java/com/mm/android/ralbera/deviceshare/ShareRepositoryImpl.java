/*
 * Wraps two blocking SaaS provider calls on a device's "bright" item in RxJava Observables. Each
 * does its work on subscription and emits a single value. getDeviceStatusRaw reads the item's
 * status into a BaseResponse. checkChannelStatus passes channelId to setDeviceStringValue for that
 * item and emits whether the call succeeded.
 */
package com.mm.android.ralbera.deviceshare;

import app.api.config.ServiceProviders;
import com.mm.android.mobilecommon.entity.DeviceFeature;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.ralbera.dhcommonlib.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class ShareRepositoryImpl implements DeviceStatusApi {


    @Override
    public Observable<BaseResponse<Integer>> getDeviceStatusRaw(final String deviceId) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse<Integer>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<Integer>> subscriber) {

                // Only the "bright" item is requested, with an empty string argument and a 15000
                // timeout.
                List<String> deviceStatusItems = new ArrayList<>();
                deviceStatusItems.add("bright");

                BaseResponse response = new BaseResponse<>();

                List<DeviceFeature> featureList = null;

                try {
                    featureList = ServiceProviders.getSaasProvider().getDeviceItemsStatus(deviceId,
                            deviceStatusItems, "", 15000);
                } catch (BusinessException e) {
                    e.printStackTrace();
                    response.setResult(e.errorCode);
                }

                // A null or empty list gives -1, including after a BusinessException, whose
                // errorCode set just above is then replaced. Otherwise the result is 20000, with
                // the first feature's value as data.
                if (featureList == null || featureList.isEmpty()) {
                    response.setResult(-1);
                } else {
                    response.setResult(20000);
                    response.setData(featureList.get(0).getValue());
                }

                ((Observer) subscriber).onNext(response);
            }
        });
    }

    @Override
    public Observable<Boolean> checkChannelStatus(final String deviceId, final int channelId) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {

                BaseResponse<Integer> response = new BaseResponse<>();

                boolean succeeded = false;

                try {
                    succeeded = ServiceProviders.getSaasProvider().setDeviceStringValue(deviceId, "",
                            "bright",
                            channelId,
                            15000);
                } catch (BusinessException e) {
                    e.printStackTrace();
                    response.setResult(e.errorCode);
                }

                // Emits false when the provider call throws a BusinessException.
                subscriber.onNext(succeeded);
            }
        });
    }
}
