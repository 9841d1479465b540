/*
 * Reads and changes AI function states for one device channel through the SaaS provider and
 * reports the results to a ModifyResultView. Each network call is wrapped in an Observable. The
 * Observable runs the blocking provider call on the RxSubscriptionManager executor and delivers
 * the reply on the main thread. queryAiFunction fetches one function's state and hands it to
 * setModifyVisible. saveAiConfig writes a value, optionally after switching two other functions
 * off in sequence, and hands the returned boolean to setModifySuccess. Both public entry points
 * call onModifyDone before the request and hideProDialog when a result or error arrives.
 */
package com.mm.android.ralbera.devices.setting.presenter;

import com.mm.android.ralbera.devices.setting.view.contract.ModifyResultView;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.ralbera.dhcommonlib.base.BaseResponse;
import app.api.config.ServiceProviders;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AiFunctionPresenter {
    /**
     * Timeout passed with every provider call; its unit is whatever setAiFunctionState and
     * getAiFunctionState expect.
     */
    private static final int REQUEST_TIMEOUT = 10000;
    private static final String AI_HUMAN = "aiHuman";
    private static final String AI_CAR = "aiCar";
    /**
     * Function key that enableFaceCompare queries.
     */
    public static final String RT_FACE_COMPA = "rtFaceCompa";

    private ModifyResultView view;
    private Device device;
    /**
     * Sent as its decimal string in every request, e.g. channel 3 goes out as "3".
     */
    private int channelId;

    public AiFunctionPresenter(Device device, int channelId, ModifyResultView view) {
        this.view = view;
        this.device = device;
        this.channelId = channelId;
    }

    /**
     * Builds a cold Observable that, on each subscription, sets function ai to "off" for this
     * device and channel; nothing is sent until something subscribes. On success it emits one
     * response with result 1 and the provider's boolean as data; on a BusinessException it signals
     * onError with that exception. Only onNext or onError is signalled, so the chain in
     * saveAiConfig moves on from onNext.
     */
    final Observable<BaseResponse<Boolean>> disableAiFunction(String ai) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse<Boolean>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<Boolean>> subscriber) {
                BaseResponse<Boolean> response = new BaseResponse<>();
                try {
                    response.setData(
                            ServiceProviders.getSaasProvider().setAiFunctionState(device.getSN(), String.valueOf(channelId), ai, "off",
                                    REQUEST_TIMEOUT));
                    response.setResult(1);
                    subscriber.onNext(response);
                } catch (BusinessException e) {
                    e.printStackTrace();
                    response.setResult(e.errorCode);
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Same shape as disableAiFunction but sends the caller's value instead of "off".
     */
    final Observable<BaseResponse<Boolean>> setAiFunction(String ai, String value) {
        return Observable.create(new Observable.OnSubscribe<BaseResponse<Boolean>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<Boolean>> subscriber) {
                BaseResponse<Boolean> response = new BaseResponse<>();
                try {
                    response.setData(
                            ServiceProviders.getSaasProvider().setAiFunctionState(device.getSN(), String.valueOf(channelId), ai, value,
                                    REQUEST_TIMEOUT));
                    response.setResult(1);
                    subscriber.onNext(response);
                } catch (BusinessException e) {
                    e.printStackTrace();
                    response.setResult(e.errorCode);
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Only reads the current state of the rtFaceCompa function through queryAiFunction; it writes
     * nothing.
     */
    public void enableFaceCompare() {
        queryAiFunction(RT_FACE_COMPA);
    }

    /**
     * Fetches the state of one function and passes the boolean to setModifyVisible on the main
     * thread. Null data is reported through showModifyError with a null-pointer BusinessException.
     * An error that is not a BusinessException only hides the dialog.
     */
    public void queryAiFunction(String function) {
        // Runs on the caller's thread before the request is even built.
        view.onModifyDone();
        // The provider call blocks, so subscribeOn moves it to the shared executor, and observeOn
        // brings the callbacks back to the main thread, where the view methods are called.
        Observable.create(new Observable.OnSubscribe<BaseResponse<Boolean>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<Boolean>> subscriber) {
                BaseResponse<Boolean> response = new BaseResponse<>();
                try {
                    response.setData(
                            ServiceProviders.getSaasProvider().getAiFunctionState(device.getSN(), String.valueOf(channelId),
                                    function,
                                    REQUEST_TIMEOUT));
                    response.setResult(1);
                    subscriber.onNext(response);
                } catch (BusinessException e) {
                    e.printStackTrace();
                    response.setResult(e.errorCode);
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
                    public void onError(Throwable e) {
                        view.hideProDialog();
                        if (e instanceof BusinessException) {
                            view.showModifyError((BusinessException) e);
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<Boolean> response) {
                        view.hideProDialog();
                        if (response.getData() != null) {
                            view.setModifyVisible(response.getData());
                        } else {
                            view.showModifyError(BusinessException.withNullPoint());
                        }
                    }
                });
    }

    /**
     * Writes value to function ai. With needDisable true, each step starts only after the previous
     * one emits. Any failure stops the chain and goes to onError. So if the aiCar call fails,
     * aiHuman has already been switched off and the requested value is never written. Only the
     * final setAiFunction response reaches onNext.
     */
    public void saveAiConfig(String ai, String value, boolean needDisable) {
        view.onModifyDone();
        // Wildcard type, because the chained branch emits Object while the direct branch emits
        // BaseResponse.
        Observable<?> observable;
        // Raw type, so that either branch's subscriber can be passed to the single subscribe call
        // at the end.
        Subscriber subscriber;
        if (needDisable) {
            // Turn off human and vehicle detection first, then apply the requested setting
            observable = disableAiFunction(AI_HUMAN)
                    .flatMap(new Func1<BaseResponse<Boolean>, Observable<?>>() {
                        @Override
                        public Observable<?> call(BaseResponse<Boolean> response) {
                            return disableAiFunction(AI_CAR).flatMap(new Func1<BaseResponse<Boolean>, Observable<?>>() {
                                @Override
                                public Observable<?> call(BaseResponse<Boolean> response) {
                                    return setAiFunction(ai, value);
                                }
                            });
                        }
                    })
                    .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                    .observeOn(AndroidSchedulers.mainThread());
            subscriber = new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    view.hideProDialog();
                    if (e instanceof BusinessException) {
                        view.showModifyError((BusinessException) e);
                    }
                }

                @Override
                public void onNext(Object response) {
                    view.hideProDialog();
                    // The emitted Object is the BaseResponse from setAiFunction, cast back from
                    // the flatMap's wildcard type; the instanceof Boolean test guards the cast of
                    // its data.
                    if (((BaseResponse<Boolean>) response).getData() != null
                            && (((BaseResponse<Boolean>) response).getData() instanceof Boolean)) {
                        view.setModifySuccess((Boolean) ((BaseResponse<Boolean>) response).getData());
                    } else {
                        // Null data goes to showBusinessError here, while queryAiFunction reports
                        // the same case through showModifyError.
                        view.showBusinessError(BusinessException.withNullPoint());
                    }
                }
            };
        } else {
            observable = setAiFunction(ai, value)
                    .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                    .observeOn(AndroidSchedulers.mainThread());
            subscriber = new Subscriber<BaseResponse<Boolean>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Like the chained path, a failure here hides the dialog and shows the error.
                    view.hideProDialog();
                    if (e instanceof BusinessException) {
                        view.showModifyError((BusinessException) e);
                    }
                }

                @Override
                public void onNext(BaseResponse<Boolean> response) {
                    view.hideProDialog();
                    if (response.getData() != null
                            && (response.getData() instanceof Boolean)) {
                        view.setModifySuccess(response.getData());
                    } else {
                        view.showBusinessError(BusinessException.withNullPoint());
                    }
                }
            };
        }
        // Subscribing is what starts the work; no request is sent before this line.
        observable.subscribe(subscriber);
    }
}
