/*
 * Chooses one DeviceApi backend when constructed and forwards each device request to it, handing
 * results back through the caller's Subscriber. Most methods subscribe the backend's observable on
 * a thread from RxSubscriptionManager.executor and observe it on the Android main thread, so the
 * backend call runs on the executor while notifications reach the subscriber on the main thread.
 * Those methods return nothing, so cancelling is up to the subscriber; the two motion methods go
 * through RxSchedulerUtils.subscribeWithExecutor and return the Subscription. No method reassigns
 * api after construction.
 */
package com.mm.android.ralbera.devicemanager;

import android.util.SparseArray;

import com.mm.android.common.baseclass.BaseSubscriber;
import com.mm.android.ralbera.devicemanager.model.CheckedState;
import com.mm.android.ralbera.devicemanager.model.DeviceState;
import com.mm.android.ralbera.devicemanager.model.LabeledState;
import com.mm.android.ralbera.devicemanager.model.MapState;
import com.mm.android.ralbera.devicemanager.model.MotionConfigState;
import com.mm.android.ralbera.devicemanager.model.SparseCheckState;
import com.mm.android.ralbera.devicemanager.remote.DeviceApi;
import com.mm.android.ralbera.devicemanager.remote.RalbeRaDeviceApi;
import com.mm.android.ralbera.devicemanager.remote.SdkDeviceApi;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.utils.RxSchedulerUtils;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Dispatches calls to the device API and delivers the resulting model objects to subscribers.
 */
public class DeviceInterfaceManager {
    /**
     * Backend that every forwarding method calls; it is assigned only in a constructor, so all
     * requests from one manager go to the same implementation.
     */
    private DeviceApi api;

    public enum DeviceType {
        SDK_TYPE,
        PAAS_TYPE
    }

    /**
     * Starts as SDK_TYPE; the Device and serial constructors overwrite it together with api.
     */
    private DeviceType deviceType = DeviceType.SDK_TYPE;

    /**
     * CommonHelper.isDevPlatform2 picks the backend: true gives RalbeRaDeviceApi and PAAS_TYPE, false gives
     * SdkDeviceApi and SDK_TYPE. deviceType always matches the api chosen here.
     */
    public DeviceInterfaceManager(Device device) {
        if(CommonHelper.isDevPlatform2(device)) {
            api = new RalbeRaDeviceApi();
            deviceType = DeviceType.PAAS_TYPE;
        } else {
            api = new SdkDeviceApi();
            deviceType = DeviceType.SDK_TYPE;
        }
    }

    /**
     * Same choice as the Device constructor, but CommonHelper.isDevPlatform2BySn decides from the serial string
     * alone.
     */
    public DeviceInterfaceManager(String serial) {
        if(CommonHelper.isDevPlatform2BySn(serial)) {
            api = new RalbeRaDeviceApi();
            deviceType = DeviceType.PAAS_TYPE;
        } else {
            api = new SdkDeviceApi();
            deviceType = DeviceType.SDK_TYPE;
        }
    }

    /**
     * Chooses the backend from the enum alone: PAAS_TYPE gives RalbeRaDeviceApi, and SDK_TYPE or
     * null gives SdkDeviceApi, because only an exact PAAS_TYPE match takes the first branch.
     */
    public DeviceInterfaceManager(DeviceType type) {
        api = (type == DeviceType.PAAS_TYPE) ? new RalbeRaDeviceApi() : new SdkDeviceApi();
    }

    public void loginDevice(Device device, String userName, String password, Subscriber<Integer> subscriber) {
        // subscribeOn moves the subscribe-time work, here the backend call, onto an executor
        // thread, and observeOn delivers onNext, onError and onCompleted on the main thread; every
        // void method below uses the same pair. With SdkDeviceApi the Integer is the error code
        // from DeviceTaskLauncher.changePassword.
        api.loginDevice(device, userName, password).subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void setDeviceTime(String serial, String time, Subscriber<Integer> subscriber) {
        api.setDeviceTime(serial, time).subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * With SdkDeviceApi this request gets an observable that never emits, as do setChannelEnabled,
     * setDeviceConfig, getProperties and getBatchResult, so the subscriber gets no onNext, onError
     * or onCompleted.
     */
    public void queryDeviceInfo(Device device, Subscriber<LabeledState> subscriber) {
        api.queryDeviceInfo(device).subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * With SdkDeviceApi the type string goes to setChannelTitle, and the LabeledState carries the
     * task's index as its level and its title as its label.
     */
    public void getDeviceStatus(Device device, int channel, String type, Subscriber<LabeledState> subscriber) {
        api.getDeviceStatus(device, channel, type).subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * With SdkDeviceApi the LabeledState's expanded flag holds the record-schedule check result,
     * and a task error code of 0 arrives as 20000.
     */
    public void updateDevices(Device device, List<String> channels, BaseSubscriber<LabeledState> subscriber) {
        api.updateDevices(device, channels).subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * serial fills the api's enabledString parameter; with SdkDeviceApi a task result of 0 arrives
     * as 20000 and other codes pass through unchanged.
     */
    public void setAlarmEnabled(Device device, String serial, boolean alarmState, BaseSubscriber<Integer> subscriber) {
        api.setAlarmEnabled(device, serial, alarmState).subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void setChannelEnabled(Device device, int channel, HashMap<String, Boolean> map, Subscriber<Integer> subscriber) {
        api.setChannelEnabled(device, channel, map)
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * With SdkDeviceApi chlArray and configIndex go to setInfraredDetect, and its result arrives
     * without the 0-to-20000 mapping that setAlarmEnabled applies.
     */
    public void setChannelConfig(Device device, int channel, SparseArray<Boolean> chlArray, int configIndex, Subscriber<Integer> subscriber) {
        api.setChannelConfig(device, channel, chlArray, configIndex).subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void setDeviceConfig(String serial, int channel, HashMap<String, Boolean> map, Subscriber<Integer> subscriber) {
        api.setDeviceConfig(serial, channel, map).subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getProperties(String serial, HashMap<Integer, String> queryMap, Subscriber<MapState> subscriber) {
        api.getProperties(serial, queryMap).subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getBatchResult(String serial, List<String> propertyList, int channel,  Subscriber<CheckedState> subscriber) {
        api.getBatchResult(serial, propertyList, channel).subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public Subscription subscribeMotionInfo(final Device device, int channel, Subscriber subscriber) {
        // "" + channel turns the int into its decimal string, so 4 becomes "4", which SdkDeviceApi
        // parses back with Integer.parseInt; the observable and subscriber are raw because
        // DeviceApi.getMotionInfo declares no element type.
        Observable observable = api.getMotionInfo(device, "" + channel);

        return RxSchedulerUtils.subscribeWithExecutor(subscriber, observable);
    }

    public Subscription setMotionInfo(final Device device, int channel, final MotionConfigState state,
                                      Subscriber<MotionConfigState> subscriber) {
        // With SdkDeviceApi, state is read only once the observable is subscribed, and the emitted
        // MotionConfigState is a new object that holds just the result code.
        Observable<MotionConfigState> observable = api.setMotionInfo(device, channel, state);

        return RxSchedulerUtils.subscribeWithExecutor(subscriber, observable);
    }

    public void modifyDeviceInfo(String serial, String name, Subscriber<LabeledState> subscriber) {
        api.modifyDeviceInfo(serial, name)
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getDeviceTimeInfo(String serial, final Subscriber<DeviceState> subscriber) {
        // With SdkDeviceApi the DeviceState holds a parsed Device only when the response code is
        // 20000.
        api.getDeviceTimeInfo(serial)
                .subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getChannelState(Device device, int channel, Subscriber<SparseCheckState> subscriber) {
        // With SdkDeviceApi the SparseCheckState holds the SparseArray<Boolean> and selected index
        // from getInfraredDetect, the same types that setChannelConfig sends.
        api.getChannelState(device, channel).subscribeOn(Schedulers.from(RxSubscriptionManager.executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }
}
