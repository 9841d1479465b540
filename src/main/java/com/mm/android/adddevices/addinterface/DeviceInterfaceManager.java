/*
 * Gives callers one facade for device settings on either platform. The constructor picks
 * DeviceSettingsModel for the platform-2/PAAS case and DeviceSettingsRepository otherwise. Each
 * method forwards to one backend call and subscribes the given subscriber. Apart from
 * getDeviceConfig and setDeviceAlarmRange, which go through RxSchedulerUtils.subscribeWithExecutor
 * and return the Subscription, the forwarding methods return void. Their names often differ from
 * the backend call they make, for example setDeviceConfig calls queryChannelDetail, so check the
 * forwarded call rather than the name.
 */
package com.mm.android.adddevices.addinterface;

import android.util.SparseArray;

import com.mm.android.common.baseclass.BaseSubscriber;
import com.mm.android.devicemodule.devicemanager.model.DeviceRxApi;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingsModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceSettingsRepository;
import com.mm.android.devicemodule.state.CheckState;
import com.mm.android.devicemodule.state.CheckedMapState;
import com.mm.android.devicemodule.state.DeviceState;
import com.mm.android.devicemodule.state.MotionState;
import com.mm.android.devicemodule.state.SparseCheckState;
import com.mm.android.devicemodule.state.TextCheckState;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.DeviceUtils;
import com.mm.android.mobilecommon.task.RxSubscriptionManager;
import com.mm.android.mobilecommon.utils.RxSchedulerUtils;

import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Chooses the DeviceRxApi backend by device platform. Every call runs on
 * RxSubscriptionManager.executor and delivers to the subscriber on the Android main thread.
 */
public class DeviceInterfaceManager {

    /**
     * Fixed at construction; every forwarding method goes through this one backend.
     */
    private final DeviceRxApi deviceModel;

    /**
     * Defaults to SDK_TYPE and is set to PAAS_TYPE only by the Device and SN constructors when
     * their platform check succeeds.
     */
    private DeviceType deviceType = DeviceType.SDK_TYPE;

    /**
     * Passed to the first constructor, PAAS_TYPE selects DeviceSettingsModel; SDK_TYPE, or null,
     * selects DeviceSettingsRepository.
     */
    public enum DeviceType {
        SDK_TYPE, PAAS_TYPE
    }

    public DeviceInterfaceManager(DeviceType deviceType) {
        if (deviceType == DeviceType.PAAS_TYPE) {
            deviceModel = new DeviceSettingsModel();
        } else {
            deviceModel = new DeviceSettingsRepository();
        }
    }

    /**
     * The platform is decided by DeviceUtils.isPlatform2Device on the given Device.
     */
    public DeviceInterfaceManager(Device device) {
        if (DeviceUtils.isPlatform2Device(device)) {
            deviceModel = new DeviceSettingsModel();
            deviceType = DeviceType.PAAS_TYPE;
        } else {
            deviceModel = new DeviceSettingsRepository();
        }
    }

    /**
     * Makes the same choice from the serial number alone, for callers without a Device object.
     */
    public DeviceInterfaceManager(String deviceSN) {
        if (DeviceUtils.isPlatform2DeviceBySn(deviceSN)) {
            deviceModel = new DeviceSettingsModel();
            deviceType = DeviceType.PAAS_TYPE;
        } else {
            deviceModel = new DeviceSettingsRepository();
        }
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * Passes the channel id to queryDeviceState as a decimal string, so 3 becomes "3". It returns
     * the Subscription so the caller can cancel.
     */
    public Subscription getDeviceConfig(Device device, int channelID, Subscriber subscriber) {
        return RxSchedulerUtils.subscribeWithExecutor(subscriber, deviceModel.queryDeviceState(device, String.valueOf(channelID)));
    }

    public void queryDeviceBySn(String sn, Subscriber<DeviceState> subscriber) {
        // The work runs on a scheduler built from RxSubscriptionManager.executor and results
        // arrive on the main thread. Nothing is returned, so cancelling means unsubscribing the
        // subscriber itself.
        deviceModel.getDeviceConfig(sn).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void bindDevice(String deviceSN, String password, Subscriber<Integer> subscriber) {
        deviceModel.bindDevice(deviceSN, password).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void setDeviceConfig(Device device, int channelID, String method, Subscriber<TextCheckState> subscriber) {
        // Forwards to the backend's queryChannelDetail with the method string, not to a setter.
        deviceModel.queryChannelDetail(device, channelID, method).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void updateDeviceField(Device device, String option, String name, Subscriber<Integer> subscriber) {
        // Forwards option and name to the backend's renameDevice.
        deviceModel.renameDevice(device, option, name).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void checkDeviceLogin(String deviceId, String password, Subscriber<TextCheckState> subscriber) {
        // Forwards the id and password to getDeviceStatus; the outcome arrives as a
        // TextCheckState.
        deviceModel.getDeviceStatus(deviceId, password).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void getDeviceAbility(Device device, Subscriber<TextCheckState> subscriber) {
        deviceModel.getDeviceDetail(device).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void fetchChannelStatus(String deviceSn, List<String> options, int channelId, Subscriber<CheckState> subscriber) {
        deviceModel.queryChannelList(deviceSn, options, channelId).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void uploadSettings(String deviceUuid, HashMap<Integer, String> options, Subscriber<CheckedMapState> subscriber) {
        // Forwards to queryDeviceFeatures, with options keyed by integer ids.
        deviceModel.queryDeviceFeatures(deviceUuid, options).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void getDeviceInfoList(Device device, List<String> options, BaseSubscriber<TextCheckState> subscriber) {
        deviceModel.queryDeviceChannels(device, options).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void setDeviceOption(Device device, String option, boolean value, BaseSubscriber<Integer> subscriber) {
        deviceModel.setDeviceEnabled(device, option, value).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void setChannelEnable(Device device, int chId, HashMap<String, Boolean> options, Subscriber<Integer> subscriber) {
        // Maps to the backend's setChannelStates, while this class's own setChannelStates maps to
        // updateChannelOptions, so the two names are crossed.
        deviceModel.setChannelStates(device, chId, options).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void setChannelStates(Device device, int chId, SparseArray<Boolean> options, int extra, Subscriber<Integer> subscriber) {
        deviceModel.updateChannelOptions(device, chId, options, extra).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public void loadDeviceStatus(Device device, int channelID, Subscriber<SparseCheckState> cb) {
        deviceModel.getChannelInfo(device, channelID).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(cb);
    }

    public Subscription setDeviceAlarmRange(Device device, int chId, MotionState motionState, Subscriber<MotionState> subscriber) {
        // Like getDeviceConfig, returns a Subscription; the MotionState goes to the backend's
        // setMotionState.
        return RxSchedulerUtils.subscribeWithExecutor(subscriber, deviceModel.setMotionState(device, chId, motionState));
    }

    public void setSwitches(String deviceUuid, int channelID, HashMap<String, Boolean> options, Subscriber<Integer> subscriber) {
        // Keyed by a device UUID string instead of a Device, and forwards to updateChannelStates.
        deviceModel.updateChannelStates(deviceUuid, channelID, options).subscribeOn(Schedulers.from(RxSubscriptionManager.executor)).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

}
