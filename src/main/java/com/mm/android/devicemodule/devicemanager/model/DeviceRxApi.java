/*
 * Declares device management operations as RxJava Observables: token and status queries, device
 * and channel configuration, binding, renaming, version checks and motion state. Setting,
 * updating, binding and renaming methods emit Integer. Token, name, version and parameter lookups
 * emit String. Channel and feature queries emit state types from the devicemodule state package.
 */
package com.mm.android.devicemodule.devicemanager.model;

import android.util.SparseArray;

import com.mm.android.devicemodule.state.CheckState;
import com.mm.android.devicemodule.state.CheckedMapState;
import com.mm.android.devicemodule.state.DeviceState;
import com.mm.android.devicemodule.state.MotionState;
import com.mm.android.devicemodule.state.SparseCheckState;
import com.mm.android.devicemodule.state.TextCheckState;
import com.mm.android.logic.db.Device;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public interface DeviceRxApi {

    Observable<String> queryToken(final String uuid, final String userName);

    Observable<TextCheckState> getDeviceStatus(final String deviceId, final String channelId);

    Observable<Integer> setDeviceEnabled(final Device device, final String remark, final boolean enabled);

    Observable<Integer> updateChannelStates(final String devId, int channel, HashMap<String, Boolean> states);

    Observable<Integer> updateChannelOptions(final Device device, final int type, final SparseArray<Boolean> array, final int channelCount);

    Observable<CheckState> queryChannelList(final String devId, final List<String> lAbility, int nAccessType);

    Observable<Integer> bindDevice(final String uuid, String deviceId);

    Observable<TextCheckState> getDeviceDetail(final Device device);

    Observable<String> fetchDeviceName(final String productModel, final String detial);

    /**
     * Declared as a raw Observable, so the element type is not checked and subscribers must cast
     * what they receive.
     */
    Observable queryDeviceState(final Device device, final String queryString);

    Observable<CheckedMapState> queryDeviceFeatures(final String devType, final HashMap<Integer, String> supports);

    Observable<DeviceState> getDeviceConfig(final String deviceId);

    Observable<TextCheckState> queryDeviceChannels(final Device device, List<String> features);

    Observable<String> checkDeviceVersion(final String deviceId, final String channel);

    Observable<SparseCheckState> getChannelInfo(final Device device, final int type);

    Observable<Integer> setChannelStates(final Device device, final int channelCount, final HashMap<String, Boolean> states);

    Observable<Integer> renameDevice(final Device device, final String remark, final String userName);

    Observable<String> getDeviceParam(final String deviceId, final int retryTimes, final String config);

    Observable<TextCheckState> queryChannelDetail(final Device device, final int channelCount, final String ability);

    /**
     * Takes the channel's previous MotionState and emits a MotionState, so callers keep the old
     * value until the new one arrives.
     */
    Observable<MotionState> setMotionState(final Device device, final int channelId, final MotionState oldState);
}
