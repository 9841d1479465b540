/*
 * Declares the operations a device backend provides, each returning an rx Observable whose work
 * starts when it is subscribed, not when the method is called. DeviceInterfaceManager picks
 * SdkDeviceApi or RalbeRaDeviceApi and applies its own schedulers to these observables. In
 * SdkDeviceApi the Integer results are result or error codes, and the model types pair a result
 * code with data.
 */
package com.mm.android.ralbera.devicemanager.remote;

import android.util.SparseArray;

import com.mm.android.ralbera.devicemanager.model.CheckedState;
import com.mm.android.ralbera.devicemanager.model.DeviceState;
import com.mm.android.ralbera.devicemanager.model.LabeledState;
import com.mm.android.ralbera.devicemanager.model.MapState;
import com.mm.android.ralbera.devicemanager.model.MotionConfigState;
import com.mm.android.ralbera.devicemanager.model.SparseCheckState;
import com.mm.android.logic.db.Device;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 *
 * The basic API to get device related information.
 *
 */

public interface DeviceApi {
    Observable<LabeledState> getDeviceStatus(Device device, int channel, String resType);

    Observable<LabeledState> queryDeviceInfo(Device device);

    Observable<String> queryDeviceString(String deviceId, String propertyName);

    Observable<LabeledState> modifyDeviceInfo(String deviceId, String modifyInfo);

    Observable<String> queryDeviceInfoString(String deviceId, String propertyName);

    Observable<String> queryConfigValue(String deviceId, int channel, String configName);

    Observable<String> queryConfigString(String deviceId, String configName);

    Observable<Integer> setDeviceConfig(String deviceId, int channel, HashMap<String, Boolean> map);

    Observable<DeviceState> getDeviceTimeInfo(String deviceId);

    Observable<Integer> setDeviceTime(String deviceId, String timeConfig);

    /**
     * Declared without an element type; SdkDeviceApi emits a MotionConfigState here, and
     * DeviceInterfaceManager.subscribeMotionInfo passes it on untyped.
     */
    Observable getMotionInfo(Device device, String channel);

    /**
     * DeviceInterfaceManager.setAlarmEnabled fills enabledString with a device serial.
     */
    Observable<Integer> setAlarmEnabled(Device device, String enabledString, boolean enabled);

    Observable<CheckedState> getBatchResult(String serial, List<String> query, int channel);

    Observable<MapState> getProperties(String serial, HashMap<Integer, String> queryMap);

    Observable<MotionConfigState> setMotionInfo(Device device, int channel, MotionConfigState config);

    Observable<Integer> setChannelConfig(Device device, int channel, SparseArray<Boolean> channelArray, int selectedConfig);

    Observable<Integer> setChannelEnabled(Device device, int channel, HashMap<String, Boolean> map);

    Observable<Integer> loginDevice(Device device, String userName, String password);

    Observable<LabeledState> updateDevices(Device device, List<String> channels);

    Observable<SparseCheckState> getChannelState(Device device, int channel);
}
