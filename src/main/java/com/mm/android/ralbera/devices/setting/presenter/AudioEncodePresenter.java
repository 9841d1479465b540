/*
 * Reads and writes one channel's AI function state through the SaaS provider and reports the
 * results to a ResultView. Each provider call runs on RxSubscriptionManager's executor, and its
 * result is observed on the Android main thread. The device serial, channel number and timeout
 * value are fixed at construction and shared by both requests. A failed read goes to onError. A
 * failed write is turned into an ordinary response by buildSetObservable, so the setter's onError
 * handler only hides the dialog.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import com.mm.android.ralbera.devices.setting.view.contract.ResultView;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.ralbera.dhcommonlib.base.BaseResponse;

import app.api.config.ServiceProviders;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AudioEncodePresenter {

    /**
     * Capacity name that refreshAudioEncodeControl passes to getAudioEncodeControl.
     */
    public static final String AUDIO_ENCODE_CONTROL = "audioEncodeControl";

    private Device device;

    private ResultView view;

    private int channelNum = 0;

    /**
     * Passed unchanged as the timeout argument of both provider calls.
     */
    private static final int MAX_TIMEOUT = 10000;

    public AudioEncodePresenter(Device device, int channelNum, ResultView view) {
        this.view = view;
        this.device = device;
        this.channelNum = channelNum;
    }

    public void getAudioEncodeControl(final String capacity) {
        // onFinished runs before the request is created, and hideProDialog runs in both onNext and
        // onError.
        view.onFinished();

        Observable.create(new Observable.OnSubscribe<BaseResponse<Boolean>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<Boolean>> subscriber) {
                BaseResponse<Boolean> response = new BaseResponse<Boolean>();
                try {
                    // The returned Boolean may be null; onNext then shows a null-point error
                    // instead of passing null to setRetryEnabled.
                    Boolean isControl = ServiceProviders.getSaasProvider().getAiFunctionState(device.getSN(),
                            String.valueOf(channelNum), capacity, MAX_TIMEOUT);
                    response.setData(isControl);
                    response.setResult(1);
                    subscriber.onNext(response);
                } catch (BusinessException e) {
                    e.printStackTrace();
                    // The BusinessException goes to onError, which shows it as a system error.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<Boolean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.hideProDialog();
                        // Only BusinessException instances are shown; any other Throwable just
                        // hides the dialog.
                        if (throwable instanceof BusinessException) {
                            BusinessException be = (BusinessException) throwable;
                            view.showSystemError(be);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<Boolean> response) {
                        view.hideProDialog();
                        if (response.getData() != null) {
                            view.setRetryEnabled(response.getData());
                        } else {
                            view.showSystemError(BusinessException.withNullPoint());
                        }
                    }

                });
    }

    public void refreshAudioEncodeControl() {
        getAudioEncodeControl(AUDIO_ENCODE_CONTROL);
    }

    /**
     * Unlike the read path, a BusinessException here is emitted through onNext. The response then
     * has only its result set to errorCode and no data set, so the subscriber's onError is not the
     * failure path for provider errors.
     */
    private Observable<BaseResponse<Boolean>> buildSetObservable(final String capacity, final String state) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse<Boolean>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<Boolean>> subscriber) {
                BaseResponse<Boolean> response = new BaseResponse<Boolean>();
                try {
                    Boolean isSuccess = ServiceProviders.getSaasProvider().setAiFunctionState(device.getSN(), String.valueOf(channelNum),
                            capacity, state, MAX_TIMEOUT);
                    response.setData(isSuccess);
                    response.setResult(1);
                    subscriber.onNext(response);
                } catch (BusinessException e) {
                    e.printStackTrace();
                    // The error code is stored in the response, but setAudioEncodeControl's
                    // subscriber does not read it.
                    response.setResult(e.errorCode);
                    subscriber.onNext(response);
                }
            }
        });
    }

    public void setAudioEncodeControl(String capacity, String state) {
        view.onFinished();
        buildSetObservable(capacity, state)
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<Boolean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.hideProDialog();
                    }

                    @Override
                    public void onNext(BaseResponse<Boolean> response) {
                        view.hideProDialog();
                        // Any response whose data is null is reported as BusinessException(9),
                        // whatever result code it carries.
                        if (response.getData() != null && response.getData() instanceof Boolean) {
                            view.setSuccess(response.getData());
                        } else {
                            view.showBusinessError(new BusinessException(9));
                        }
                    }

                });
    }
}
