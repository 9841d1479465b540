/*
 * Wraps four blocking SaaS provider calls for a channel's motion settings in RxJava Observables,
 * each run on subscription with a 15000 ms timeout. The two region reads turn the result into a
 * BaseResponse: 20000 with the data on success, or -1 without data. The two Boolean reads emit
 * false on failure. A BusinessException is only logged, so subscribers see one onNext value
 * instead of onError.
 */
package com.mm.android.ralbera.deviceshare;

import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.ralbera.dhcommonlib.base.BaseResponse;

import app.api.config.ServiceProviders;
import rx.Observable;
import rx.Subscriber;

public class MotionRegionApi {
    public Observable<BaseResponse<MotionRegionInfo>> getMotionRegion(final String deviceId, final String channelId) {

        return Observable.create(new Observable.OnSubscribe<BaseResponse<MotionRegionInfo>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<MotionRegionInfo>> subscriber) {

                // Stays null when the provider throws, which is what selects the -1 branch below.
                MotionRegionInfo info = null;
                try {
                    info = ServiceProviders.getSaasProvider().getMotionRegion(deviceId, channelId, 15000);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }

                BaseResponse<MotionRegionInfo> response = new BaseResponse<>();
                // A null result from the provider is treated like a thrown BusinessException; both
                // give result -1 and no data.
                if (info != null) {
                    response.setResult(20000);
                    response.setData(info);
                } else {
                    response.setResult(-1);
                }

                subscriber.onNext(response);
            }
        });

    }

    public Observable<BaseResponse<MotionRegionInfo>> getMotionRegionSettings(final String deviceId, final String channelId) {

        return Observable.create(new Observable.OnSubscribe<BaseResponse<MotionRegionInfo>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<MotionRegionInfo>> subscriber) {

                MotionRegionInfo info = null;
                try {
                    // Same shape as getMotionRegion, but reads through the region settings call.
                    info = ServiceProviders.getSaasProvider().getMotionRegionSettings(deviceId, channelId, 15000);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }

                BaseResponse<MotionRegionInfo> response = new BaseResponse<>();
                if (info != null) {
                    response.setResult(20000);
                    response.setData(info);
                } else {
                    response.setResult(-1);
                }

                subscriber.onNext(response);
            }
        });

    }

    public Observable<Boolean> isMotionEnabled(final String deviceId, final String channelId, final int subType) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // false is both the disabled answer and the failure answer, so a subscriber cannot
                // tell them apart.
                boolean enabled = false;
                try {
                    enabled = ServiceProviders.getSaasProvider().isMotionEnabled(deviceId, channelId, subType, 15000);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(enabled);
            }
        });
    }

    public Observable<Boolean> checkMotionState(final String deviceId, final String channelId, final int subType) {

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean motioningState = false;
                try {
                    // subType passes through unchanged, and a BusinessException leaves
                    // motioningState false.
                    motioningState = ServiceProviders.getSaasProvider().checkMotionState(deviceId, channelId, subType, 15000);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(motioningState);
            }
        });
    }
}
