/*
 * Implements DeviceRxApi by wrapping device calls in RxJava Observables built with
 * Observable.create, so no work starts until something subscribes. Some methods call
 * RalbeRaComponentApi synchronously and turn its JSON reply into a result code with
 * JsonResponseParser. Others hand a listener to DeviceTaskLauncher or MotionConfigManager and emit
 * from that listener's callback. Results travel either as a bare Integer or as a state object
 * (TextCheckState, MotionState, DeviceState, SparseCheckState) whose position field carries the
 * result code. Operations with no implementation return emptyObservable.
 */
package com.mm.android.devicemodule.devicemanager.model;

import android.util.SparseArray;

import app.channelname.ChannelTitleTask;
import app.device.config.DeviceTaskLauncher;
import app.device.config.InfraredDetectTask;
import app.device.config.ChangePasswordTask;
import app.device.config.RecordScheduleTask;
import app.device.config.InfraredDetectTask2;
import app.device.config.RecordConfigTask;
import app.client.android.device.service.motion.MotionConfigManager;
import app.client.android.device.service.motion.MotionSetTask;
import app.client.android.device.service.motion.MotionStateLoader;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.devicemodule.state.CheckState;
import com.mm.android.devicemodule.state.CheckedMapState;
import com.mm.android.devicemodule.state.DeviceState;
import com.mm.android.devicemodule.state.MotionState;
import com.mm.android.devicemodule.state.SparseCheckState;
import com.mm.android.devicemodule.state.TextCheckState;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds no fields, so each method depends only on its arguments and on the singletons it calls.
 */
public class DeviceSettingsRepository implements DeviceRxApi {

    @Override
    public Observable bindDevice(String userName, String password) {
        // Subscribers to this Observable receive no value.
        return emptyObservable();
    }

    @Override
    public Observable<TextCheckState> getDeviceStatus(final String deviceId, final String deviceInfo) {
        // Created once per call, outside OnSubscribe, so every subscription to the returned
        // Observable overwrites and re-emits this same instance.
        final TextCheckState state = new TextCheckState();
        return Observable.create(new Observable.OnSubscribe<TextCheckState>() {
            @Override
            public void call(Subscriber<? super TextCheckState> subscriber) {
                // Runs synchronously on the subscribing thread; the JSON reply is reduced to its
                // result code, which becomes the state's position.
                String result = RalbeRaComponentApi.instance().ModifyDeviceInfo(deviceId, deviceInfo);
                int iCode = JsonResponseParser.parseResultCode(result);
                state.setPosition(iCode);
                subscriber.onNext(state);
            }
        });
    }

    @Override
    public Observable<Integer> setDeviceEnabled(final Device device, final String username, final boolean enable) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                DeviceTaskLauncher.getInstance().setRecordConfig(device, new RecordConfigTask.ConfigListener() {
                    @Override
                    public void onConfigResult(int result, boolean success) {
                        // A listener result of 0 is rewritten to 20000, the code getDeviceConfig
                        // checks before parsing content; any other code is emitted unchanged.
                        if (result == 0) {
                            result = 20000;
                        }
                        subscriber.onNext(result);
                    }
                }, enable);
            }
        });
    }

    @Override
    public Observable<Integer> updateChannelStates(String deviceId, int channel, HashMap<String, Boolean> states) {
        return emptyObservable();
    }

    @Override
    public Observable<Integer> updateChannelOptions(final Device device, final int channel, final SparseArray<Boolean> param, final int module) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                // Emits the int the listener reports; unlike setDeviceEnabled, a 0 here is not
                // rewritten to 20000.
                DeviceTaskLauncher.getInstance().setInfraredDetect(device, new InfraredDetectTask2.ResultCallback2() {
                    @Override
                    public void onResult(int result) {
                        subscriber.onNext(result);
                    }
                }, param, module);
            }
        });
    }

    @Override
    public Observable<CheckState> queryChannelList(String deviceId, List<String> channels, int type) {
        return emptyObservable();
    }

    @Override
    public Observable<String> queryToken(String uuid, String userName) {
        return emptyObservable();
    }

    /**
     * Same synchronous pattern as getDeviceStatus, but the parsed code is emitted as a bare
     * Integer rather than inside a state object.
     */
    public Observable<Integer> setDeviceTime(final String deviceId, final String timeInfo) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                String result = RalbeRaComponentApi.instance().SetDeviceTimeInfo(deviceId, timeInfo);
                subscriber.onNext(JsonResponseParser.parseResultCode(result));
            }
        });
    }

    @Override
    public Observable<TextCheckState> getDeviceDetail(Device device) {
        return emptyObservable();
    }

    @Override
    public Observable fetchDeviceName(String deviceUuid, String username) {
        return emptyObservable();
    }

    @Override
    public Observable queryDeviceState(final Device device, final String channel) {
        // Shared by every subscription to the returned Observable, as in getDeviceStatus.
        final MotionState state = new MotionState();
        return Observable.create(new Observable.OnSubscribe<MotionState>() {
            @Override
            public void call(final Subscriber<? super MotionState> subscriber) {
                // channel must be a decimal integer string, otherwise Integer.parseInt throws
                // NumberFormatException. Only code and motionInfo are stored; setMotionState reads
                // motion info back from a MotionState, so a state emitted here can be passed to
                // it.
                MotionConfigManager.getInstance().loadMotionState(device, Integer.parseInt(channel), new MotionStateLoader.MotionStateListener() {
                    @Override
                    public void onMotionStateLoaded(int code, LoginResult result, int event, CFG_MOTION_INFO motionInfo) {
                        state.setPosition(code);
                        state.setMotionInfo(motionInfo);
                        subscriber.onNext(state);
                    }
                });
            }
        });
    }

    @Override
    public Observable<CheckedMapState> queryDeviceFeatures(String deviceId, HashMap<Integer, String> features) {
        return emptyObservable();
    }

    @Override
    public Observable<DeviceState> getDeviceConfig(final String deviceId) {
        return Observable.create(new Observable.OnSubscribe<DeviceState>() {
            @Override
            public void call(Subscriber<? super DeviceState> subscriber) {
                // Reads the device's time info synchronously; a fresh DeviceState is built for
                // each subscription.
                String result = RalbeRaComponentApi.instance().GetDeviceTimeInfo(deviceId);
                int code = JsonResponseParser.parseResultCode(result);
                DeviceState state = new DeviceState();
                state.setPosition(code);
                // Content is parsed only when the code is 20000; for any other code the state
                // carries just the code.
                if (code == 20000) {
                    state.setDevice(JsonResponseParser.parseDeviceTimeContent(result));
                }
                subscriber.onNext(state);
            }
        });
    }

    @Override
    public Observable<TextCheckState> queryDeviceChannels(final Device device, List<String> channels) {
        return Observable.create(new Observable.OnSubscribe<TextCheckState>() {
            @Override
            public void call(final Subscriber<? super TextCheckState> subscriber) {
                DeviceTaskLauncher.getInstance().checkRecordSchedule(device, new RecordScheduleTask.RecordScheduleListener() {
                    @Override
                    public void onRecordScheduleChecked(int result, boolean open) {
                        TextCheckState state = new TextCheckState();
                        // Same 0-to-20000 mapping as setDeviceEnabled; open is copied into
                        // selected whatever the code is.
                        if (result == 0) {
                            result = 20000;
                        }
                        state.setPosition(result);
                        state.setSelected(open);
                        subscriber.onNext(state);
                    }
                });
            }
        });
    }

    @Override
    public Observable checkDeviceVersion(String module, String deviceType) {
        return emptyObservable();
    }

    @Override
    public Observable<SparseCheckState> getChannelInfo(final Device device, int channel) {
        return Observable.create(new Observable.OnSubscribe<SparseCheckState>() {
            @Override
            public void call(final Subscriber<? super SparseCheckState> subscriber) {
                DeviceTaskLauncher.getInstance().getInfraredDetect(device, new InfraredDetectTask.InfraredDetectListener() {
                    @Override
                    public void onInfraredDetectLoaded(int result, SparseArray<Boolean> checkedStates, int positionDefault) {
                        // result fills position and positionDefault fills position2, with the
                        // listener's checked states attached.
                        SparseCheckState sparseCheckState = new SparseCheckState();
                        sparseCheckState.setPosition(result);
                        sparseCheckState.setPosition2(positionDefault);
                        sparseCheckState.setCheckedStates(checkedStates);
                        subscriber.onNext(sparseCheckState);
                    }
                });
            }
        });
    }

    @Override
    public Observable<Integer> setChannelStates(Device device, int channel, HashMap<String, Boolean> states) {
        return emptyObservable();
    }

    @Override
    public Observable<Integer> renameDevice(final Device device, final String name, final String where) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                // name and where are passed straight to changePassword, and its result code is
                // emitted unchanged.
                DeviceTaskLauncher.getInstance().changePassword(device, name, where, new ChangePasswordTask.PasswordChangeListener() {
                    @Override
                    public void onPasswordChanged(int result) {
                        subscriber.onNext(result);
                    }
                });
            }
        });
    }

    @Override
    public Observable getDeviceParam(String param, final int id, String key) {
        return emptyObservable();
    }

    @Override
    public Observable<TextCheckState> queryChannelDetail(final Device device, final int index, final String name) {
        // Shared across subscriptions; the emitted id, index and label come from the callback, not
        // from this method's arguments.
        final TextCheckState state = new TextCheckState();
        return Observable.create(new Observable.OnSubscribe<TextCheckState>() {
            @Override
            public void call(final Subscriber<? super TextCheckState> subscriber) {
                DeviceTaskLauncher.getInstance().setChannelTitle(new ChannelTitleTask.ChannelTitleListener() {
                    @Override
                    public void onTitleSet(int id, int index, String name) {
                        state.setPosition(id);
                        state.setIndex(index);
                        state.setLabel(name);
                        subscriber.onNext(state);
                    }
                }, device, index, name);
            }
        });
    }

    @Override
    public Observable<MotionState> setMotionState(final Device device, final int channel, final MotionState motionState) {
        // A new MotionState separate from the motionState argument: only the result code is set on
        // it, and no motion info is copied over.
        final MotionState ret = new MotionState();
        return Observable.create(new Observable.OnSubscribe<MotionState>() {
            @Override
            public void call(final Subscriber<? super MotionState> subscriber) {
                // motionState must be non-null and hold the motion info to write, such as one
                // emitted by queryDeviceState.
                MotionConfigManager.getInstance().setMotionState(device, channel, motionState.getMotionInfo(), new MotionSetTask.SetMotionListener() {
                    @Override
                    public void onSetMotionResult(int result) {
                        ret.setPosition(result);
                        subscriber.onNext(ret);
                    }
                });
            }
        });
    }

    // Observable that never emits, used by the unsupported operations
    private Observable emptyObservable() {
        // Subscribers get no onNext, onError or onCompleted, so a chain built on these methods
        // stays pending until unsubscribed.
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
            }
        });
    }

}
