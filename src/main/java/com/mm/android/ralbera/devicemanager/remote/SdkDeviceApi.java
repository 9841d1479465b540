/*
 * Implements DeviceApi over the native SDK. Each supported method wraps either one blocking
 * RalbeRaComponentApi call or one asynchronous DeviceTaskLauncher or MotionConfigManager task in
 * Observable.create, and emits through onNext when the result arrives. Nothing runs until the
 * observable is subscribed, which DeviceInterfaceManager does on its executor. Codes from JSON
 * responses come from JsonResponseParser.parseResultCode, and the setAlarmEnabled and
 * updateDevices callbacks map 0 to 20000 to match the success code that getDeviceTimeInfo checks.
 * None of the observables calls onCompleted or onError itself.
 */
package com.mm.android.ralbera.devicemanager.remote;

import android.util.SparseArray;

import app.channelname.ChannelTitleTask;
import app.device.config.ChangePasswordTask;
import app.device.config.DeviceTaskLauncher;
import app.device.config.InfraredDetectTask;
import app.device.config.InfraredDetectTask2;
import app.device.config.RecordConfigTask;
import app.device.config.RecordScheduleTask;
import app.client.android.device.service.motion.MotionConfigManager;
import app.client.android.device.service.motion.MotionSetTask;
import app.client.android.device.service.motion.MotionStateLoader;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.ralbera.devicemanager.model.CheckedState;
import com.mm.android.ralbera.devicemanager.model.DeviceState;
import com.mm.android.ralbera.devicemanager.model.LabeledState;
import com.mm.android.ralbera.devicemanager.model.MapState;
import com.mm.android.ralbera.devicemanager.model.MotionConfigState;
import com.mm.android.ralbera.devicemanager.model.SparseCheckState;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.JsonResponseParser;
import com.mm.ralbeRaApi.RalbeRaComponentApi;
import com.mm.ralbera.dhcommonlib.p2plogin.LoginResult;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * SdkDeviceApi get the data of device via SDK interface.
 *
 */
public class SdkDeviceApi implements DeviceApi {

    // Never emits; used for operations the SDK path does not support.
    private Observable createEmptyObservable() {
        // Returned as a raw Observable, so this one helper can be returned, through an unchecked
        // conversion, from methods declared with any element type.
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
            }
        });
    }

    @Override
    public Observable queryDeviceString(String deviceId, String propertyName) {
        return createEmptyObservable();
    }

    @Override
    public Observable<LabeledState> modifyDeviceInfo(final String deviceId, final String modifyInfo) {
        // Created once per returned Observable, so every subscription to the same observable
        // reuses and overwrites this one LabeledState.
        final LabeledState state = new LabeledState();

        return Observable.create(new Observable.OnSubscribe<LabeledState>() {
            @Override
            public void call(Subscriber<? super LabeledState> subscriber) {
                // A synchronous call that runs on the subscribing thread, which under
                // DeviceInterfaceManager is an executor thread.
                String response = RalbeRaComponentApi.instance().ModifyDeviceInfo(deviceId, modifyInfo);

                // Only the parsed result code goes into the state; nothing else from the response
                // is read.
                int resultCode = JsonResponseParser.parseResultCode(response);
                state.setResultCode(resultCode);

                subscriber.onNext(state);
            }
        });
    }

    @Override
    public Observable<Integer> setAlarmEnabled(final Device device, String enabledString, final boolean enabled) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                DeviceTaskLauncher launcher = DeviceTaskLauncher.getInstance();

                launcher.setRecordConfig(device, new RecordConfigTask.ConfigListener() {
                    @Override
                    public void onConfigResult(int errorCode, boolean enabled) {
                        // A launcher success of 0 becomes 20000, the success code that the
                        // JSON-backed methods such as getDeviceTimeInfo use; any other code passes
                        // through, so 5 stays 5.
                        if(errorCode == 0) {
                            errorCode = 20000;
                        }
                        subscriber.onNext(errorCode);
                    }
                }, enabled);
            }
        });
    }

    @Override
    public Observable<Integer> setDeviceConfig(String deviceId, int channel, HashMap<String, Boolean> map) {
        return createEmptyObservable();
    }

    @Override
    public Observable<Integer> setChannelConfig(final Device device, final int channel, final SparseArray<Boolean> chlArray, final int configIndex) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                DeviceTaskLauncher launcher = DeviceTaskLauncher.getInstance();

                // The callback result is forwarded as is, with no 0-to-20000 mapping, so success
                // here is whatever InfraredDetectTask2 reports.
                launcher.setInfraredDetect(device, new InfraredDetectTask2.ResultCallback2() {
                    @Override
                    public void onResult(int result) {
                        subscriber.onNext(result);
                    }
                }, chlArray, configIndex);
            }
        });
    }

    @Override
    public Observable<CheckedState> getBatchResult(String serial, List<String> query, int channel) {
        return createEmptyObservable();
    }

    @Override
    public Observable<Integer> setDeviceTime(final String deviceId, final String timeConfig) {
        Observable<Integer> observable = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // A blocking call on the subscribing thread; the emitted Integer is the parsed
                // result code, the same scheme that modifyDeviceInfo uses.
                String response = RalbeRaComponentApi.instance().SetDeviceTimeInfo(deviceId, timeConfig);
                int resultCode = JsonResponseParser.parseResultCode(response);

                subscriber.onNext(resultCode);
            }
        });

        return observable;
    }

    @Override
    public Observable<LabeledState> queryDeviceInfo(Device device) {
        return createEmptyObservable();
    }

    @Override
    public Observable queryDeviceInfoString(String deviceId, String propertyName) {
        return createEmptyObservable();
    }

    @Override
    public Observable getMotionInfo(final Device device, final String channel) {
        // One MotionConfigState per returned Observable, shared and overwritten by every
        // subscription to it.
        final MotionConfigState state = new MotionConfigState();

        return Observable.create(new Observable.OnSubscribe<MotionConfigState>() {
            @Override
            public void call(final Subscriber<? super MotionConfigState> subscriber) {
                MotionConfigManager manager = MotionConfigManager.getInstance();

                // channel must be a decimal string: DeviceInterfaceManager builds it with "" +
                // channel, so 3 becomes "3" and parses back to 3, while a non-numeric string makes
                // parseInt throw NumberFormatException.
                manager.loadMotionState(device, Integer.parseInt(channel), new MotionStateLoader.MotionStateListener() {
                    @Override
                    public void onMotionStateLoaded(int errorCode, LoginResult loginResult, int channel,
                                                    CFG_MOTION_INFO cfgMotionInfo) {
                        state.setResultCode(errorCode);
                        // The loaded CFG_MOTION_INFO is stored whatever errorCode reports, so
                        // callers should check the result code before using it.
                        state.setMotionInfo(cfgMotionInfo);

                        subscriber.onNext(state);
                    }
                });
            }
        });
    }

    @Override
    public Observable<MotionConfigState> setMotionInfo(final Device device, final int channel, final MotionConfigState config) {
        // A fresh state, not config, is emitted, so the subscriber receives only the result code
        // and not the motion info it sent.
        final MotionConfigState state = new MotionConfigState();

        return Observable.create(new Observable.OnSubscribe<MotionConfigState>() {
            @Override
            public void call(final Subscriber<? super MotionConfigState> subscriber) {
                MotionConfigManager manager = MotionConfigManager.getInstance();

                // config must be non-null when the observable is subscribed, since its motion info
                // is read only at that point.
                manager.setMotionState(device, channel, config.getMotionInfo(), new MotionSetTask.SetMotionListener() {
                    @Override
                    public void onSetMotionResult(int errorCode) {
                        state.setResultCode(errorCode);

                        subscriber.onNext(state);
                    }
                });
            }
        });
    }

    @Override
    public Observable<MapState> getProperties(String serial, HashMap<Integer, String> queryMap) {
        return createEmptyObservable();
    }

    @Override
    public Observable<DeviceState> getDeviceTimeInfo(final String deviceId) {
        return Observable.create(new Observable.OnSubscribe<DeviceState>() {
            @Override
            public void call(Subscriber<? super DeviceState> subscriber) {
                String response = RalbeRaComponentApi.instance().GetDeviceTimeInfo(deviceId);
                int resultCode = JsonResponseParser.parseResultCode(response);

                // Each subscription builds its own DeviceState, so separate subscribers do not
                // share results.
                DeviceState state = new DeviceState();
                state.setResultCode(resultCode);

                // The device time is parsed from the same response only when the code is exactly
                // 20000; on any other code the state carries the code alone.
                if(resultCode == 20000) {
                    Device deviceWithTime = JsonResponseParser.parseDeviceTimeContent(response);
                    state.setDevice(deviceWithTime);
                }

                subscriber.onNext(state);
            }
        });
    }

    @Override
    public Observable<LabeledState> updateDevices(final Device device, List<String> channels) {
        return Observable.create(new Observable.OnSubscribe<LabeledState>() {
            @Override
            public void call(final Subscriber<? super LabeledState> subscriber) {
                DeviceTaskLauncher launcher = DeviceTaskLauncher.getInstance();

                launcher.checkRecordSchedule(device, new RecordScheduleTask.RecordScheduleListener() {
                    @Override
                    public void onRecordScheduleChecked(int errorCode, boolean enabled) {
                        // Built inside the callback, so each result gets its own LabeledState,
                        // unlike modifyDeviceInfo's shared instance.
                        LabeledState state = new LabeledState();

                        if(errorCode == 0) {
                            errorCode = 20000;
                        }

                        state.setResultCode(errorCode);
                        // The schedule's enabled flag reaches the caller through the expanded
                        // property.
                        state.setExpanded(enabled);

                        subscriber.onNext(state);
                    }
                });
            }
        });
    }

    @Override
    public Observable queryConfigString(String deviceId, String configName) {
        return createEmptyObservable();
    }

    @Override
    public Observable<SparseCheckState> getChannelState(final Device device, final int channel) {
        return Observable.create(new Observable.OnSubscribe<SparseCheckState>() {
            @Override
            public void call(final Subscriber<? super SparseCheckState> subscriber) {
                DeviceTaskLauncher launcher = DeviceTaskLauncher.getInstance();

                launcher.getInfraredDetect(device, new InfraredDetectTask.InfraredDetectListener() {
                            @Override
                            public void onInfraredDetectLoaded(int errorCode, SparseArray<Boolean> infraredState, int selectedIndex) {
                                SparseCheckState state = new SparseCheckState();
                                // errorCode is stored without the 0-to-20000 mapping, and the
                                // selected index and SparseArray are stored exactly as the task
                                // delivers them.
                                state.setResultCode(errorCode);
                                state.setSelectedIndex(selectedIndex);
                                state.setSelectionArray(infraredState);

                                subscriber.onNext(state);
                            }
                        }
                );
            }
        });
    }

    @Override
    public Observable<Integer> setChannelEnabled(Device device, int channel, HashMap<String, Boolean> map) {
        return createEmptyObservable();
    }

    @Override
    public Observable<Integer> loginDevice(final Device device, final String userName, final String password) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                DeviceTaskLauncher launcher = DeviceTaskLauncher.getInstance();

                launcher.changePassword(device, userName, password, new ChangePasswordTask.PasswordChangeListener() {
                    @Override
                    public void onPasswordChanged(final int errorCode) {
                        // Emits the raw error code from changePassword; userName and password are
                        // passed to it unchanged.
                        subscriber.onNext(errorCode);
                    }
                });
            }
        });
    }

    @Override
    public Observable queryConfigValue(String deviceId, int channel, String configName) {
        return createEmptyObservable();
    }

    @Override
    public Observable<LabeledState> getDeviceStatus(final Device device, final int channel, final String checkId) {
        // One LabeledState per returned Observable, shared and overwritten by every subscription
        // to it.
        final LabeledState statusState = new LabeledState();

        return Observable.create(new Observable.OnSubscribe<LabeledState>() {
            @Override
            public void call(final Subscriber<? super LabeledState> subscriber) {
                DeviceTaskLauncher launcher = DeviceTaskLauncher.getInstance();

                // checkId is the last argument to setChannelTitle, after the listener, device and
                // channel; the callback's index becomes the level and its title the label.
                launcher.setChannelTitle(new ChannelTitleTask.ChannelTitleListener() {
                    @Override
                    public void onTitleSet(int resultCode, int index, String title) {
                        statusState.setResultCode(resultCode);
                        statusState.setLevel(index);
                        statusState.setLabel(title);

                        subscriber.onNext(statusState);
                    }
                }, device, channel, checkId);
            }
        });
    }
}
