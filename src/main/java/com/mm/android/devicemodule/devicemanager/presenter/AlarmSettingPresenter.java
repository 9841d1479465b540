/*
 * Drives the light-alarm settings screen. It reads and toggles the "las" ability switch through
 * the device provider and, while that switch is on, loads and writes the alarm sound level and
 * alarm duration through DeviceModelImpl. Each request builds a MessageCallback and keeps it in a
 * field so that unInit can cancel it, and every callback updates the view through viewRef.
 * Successful loads cache their raw values in duration and soundType, which setLightAlarmEnabled
 * checks before fetching again. Sound type names map to levels 1–3, and duration picker indices
 * 0–5 map to seconds.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.ChannelNameContract;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlarmSettingPresenter implements ChannelNameContract.Presenter {
    /**
     * These are positions in the alarm_duration_options string array and in the view's duration
     * picker; formatDuration and durationIndexToSeconds both rely on index 0..5 meaning 10, 30,
     * 60, 120, 300 and 600 seconds in that order.
     */
    private static final int DURATION_10_SECONDS_INDEX = 0;
    private static final int DURATION_30_SECONDS_INDEX = 1;
    private static final int DURATION_60_SECONDS_INDEX = 2;
    private static final int DURATION_120_SECONDS_INDEX = 3;
    private static final int DURATION_300_SECONDS_INDEX = 4;
    private static final int DURATION_600_SECONDS_INDEX = 5;
    private DeviceModelImpl alarmModel;
    /**
     * Held weakly so the presenter does not keep the view reachable; every MessageCallback is
     * given this same reference.
     */
    WeakReference<ChannelNameContract.View2> viewRef;
    private DHDevice device;

    /**
     * Raw seconds string from the last successful loadAlarmDuration, null until then.
     * setLightAlarmEnabled reloads it while it is empty, and setAlarmDuration does not update it.
     */
    private String duration;
    /**
     * Sound type name from the last successful loadSoundType. An empty value makes
     * setLightAlarmEnabled fetch it, and setAlarmSoundType leaves it unchanged.
     */
    private String soundType;

    /**
     * One handler per request kind, replaced on every new request, so unInit can cancel only the
     * most recent of each.
     */
    private MessageHandler durationQueryCallback;
    private MessageHandler durationSetCallback;
    private MessageHandler soundTypeQueryCallback;
    private MessageHandler soundTypeSetCallback;

    private MessageHandler lightAlarmSetCallback;
    private MessageHandler lightAlarmQueryCallback;

    public AlarmSettingPresenter(ChannelNameContract.View2 view, DHDevice device) {
        this.viewRef = new WeakReference<>(view);
        this.device = device;
        this.alarmModel = new DeviceModelImpl();
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Maps a sound type name to the level the view shows, ignoring case: alert is 3, notice is 2,
     * mute is 1. Any other string, null included, also yields 1, so "ALERT" gives 3 and "loud"
     * gives 1.
     */
    private int soundTypeToLevel(String type) {
        if (InterfaceConstant.AlarmSoundType.alert.name().equalsIgnoreCase(type)) {
            return 3;
        } else if (InterfaceConstant.AlarmSoundType.notice.name().equalsIgnoreCase(type)) {
            return 2;
        } else if (InterfaceConstant.AlarmSoundType.mute.name().equalsIgnoreCase(type)) {
            return 1;
        }
        return 1;
    }

    /**
     * Inverse of soundTypeToLevel. Any level outside 1..3 keeps the initial alert, so level 0 or 4
     * sends "alert".
     */
    private String levelToSoundType(int level) {
        InterfaceConstant.AlarmSoundType type = InterfaceConstant.AlarmSoundType.alert;
        switch (level) {
            case 1:
                type = InterfaceConstant.AlarmSoundType.mute;
                break;
            case 2:
                type = InterfaceConstant.AlarmSoundType.notice;
                break;
            case 3:
                type = InterfaceConstant.AlarmSoundType.alert;
                break;

            default:
                break;
        }
        return type.name();
    }

    /**
     * Turns seconds into display text and, as a side effect, moves the view's duration picker.
     * Only the six supported values pick a label from alarm_duration_options, which must hold at
     * least six entries. Any other value, e.g. 45, returns "45 S" and leaves the picker where it
     * was.
     */
    private String formatDuration(int second) {

        List<String> durationDefaultList = new ArrayList<String>(Arrays.asList(viewRef.get().getContextInfo().getResources().getStringArray(R.array.alarm_duration_options)));
        switch (second) {
            case 10:
                viewRef.get().setDurationIndex(DURATION_10_SECONDS_INDEX);
                return durationDefaultList.get(DURATION_10_SECONDS_INDEX);
            case 30:
                viewRef.get().setDurationIndex(DURATION_30_SECONDS_INDEX);
                return durationDefaultList.get(DURATION_30_SECONDS_INDEX);
            case 60:
                viewRef.get().setDurationIndex(DURATION_60_SECONDS_INDEX);
                return durationDefaultList.get(DURATION_60_SECONDS_INDEX);
            case 120:
                viewRef.get().setDurationIndex(DURATION_120_SECONDS_INDEX);
                return durationDefaultList.get(DURATION_120_SECONDS_INDEX);
            case 300:
                viewRef.get().setDurationIndex(DURATION_300_SECONDS_INDEX);
                return durationDefaultList.get(DURATION_300_SECONDS_INDEX);
            case 600:
                viewRef.get().setDurationIndex(DURATION_600_SECONDS_INDEX);
                return durationDefaultList.get(DURATION_600_SECONDS_INDEX);
            default:

                break;
        }


        return second + " S";
    }

    /**
     * Reverse of the index mapping in formatDuration; an index outside 0..5 yields 0, which
     * setAlarmDuration then sends as "0".
     */
    private int durationIndexToSeconds(int index) {
        int duration = 0;
        switch (index) {
            case DURATION_10_SECONDS_INDEX:
                duration = 10;
                break;
            case DURATION_30_SECONDS_INDEX:
                duration = 30;
                break;
            case DURATION_60_SECONDS_INDEX:
                duration = 60;
                break;
            case DURATION_120_SECONDS_INDEX:
                duration = 120;
                break;
            case DURATION_300_SECONDS_INDEX:
                duration = 300;
                break;
            case DURATION_600_SECONDS_INDEX:
                duration = 600;
                break;
            default:
                break;
        }
        return duration;
    }

    /**
     * Writes the "las" ability switch through the device provider. A reply with what == 1 and a
     * true result sets the switch to the requested state and fetches any sound type or duration
     * not yet cached. A false result changes nothing. Any other reply flips the switch back and
     * shows a failure toast. Replies that arrive after the view is inactive are dropped.
     */
    @Override
    public void setLightAlarmEnabled(boolean enabled) {

        lightAlarmSetCallback = new MessageCallback<ChannelNameContract.View2>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }

                if (msg.what == 1) {
                    boolean success = (boolean) msg.obj;
                    if (success) {
                        viewRef.get().setLightAlarmChecked(enabled);

                        if (TextUtils.isEmpty(duration)) {
                            loadAlarmDuration(device.getDeviceId());

                        }
                        if (TextUtils.isEmpty(soundType)) {
                            loadSoundType(device.getDeviceId());
                        }
                    }
                } else {
                    viewRef.get().setLightAlarmChecked(!enabled);
                    viewRef.get().showToastInfo(R.string.setting_failed);
                }
            }

            @Override
            public void onRequestStart() {
                viewRef.get().showSwitchLoading(true);
            }

            @Override
            protected void onRequestEnd() {
                viewRef.get().showSwitchLoading(false);
            }
        };

        ServiceProviders.getDeviceProvider().setAbilitySwitch(device.getDeviceId(), DHDevice.AbilitysSwitch.las.name(), enabled, lightAlarmSetCallback);

    }

    /**
     * Fetches the sound type via getDeviceUuid. The callback treats msg.obj as the type name,
     * caches it in soundType and shows its level, e.g. "notice" shows level 2.
     */
    @Override
    public void loadSoundType(String deviceId) {
        soundTypeQueryCallback = new MessageCallback<ChannelNameContract.View2>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    soundType = (String) msg.obj;
                    viewRef.get().showSoundLevel(soundTypeToLevel(soundType));
                } else {
                    viewRef.get().showToastInfo(R.string.operation_failed);
                }
            }

            @Override
            public void onRequestStart() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onRequestEnd() {
                viewRef.get().cancelProgressDialog();
            }
        };
        alarmModel.getDeviceUuid(deviceId, soundTypeQueryCallback);
    }

    /**
     * Converts the level to its type name before sending, e.g. level 1 sends "mute". On success
     * the view gets back the level it asked for; on failure it is told to restore its previous
     * choice.
     */
    @Override
    public void setAlarmSoundType(String deviceId, int level) {
        soundTypeSetCallback = new MessageCallback<ChannelNameContract.View2>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    viewRef.get().onSoundTypeSet(level);
                } else {
                    viewRef.get().showToastInfo(R.string.operation_failed);
                    viewRef.get().onSoundTypeSetFailed();
                }
            }

            @Override
            public void onRequestStart() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onRequestEnd() {
                viewRef.get().cancelProgressDialog();
            }
        };
        alarmModel.isDeviceBound(deviceId, levelToSoundType(level), soundTypeSetCallback);
    }

    /**
     * Sends the duration as a decimal seconds string, e.g. index 2 sends "60". The local duration
     * shadows the cached field, which keeps the loaded value. On success the view receives the
     * original index.
     */
    @Override
    public void setAlarmDuration(String deviceId, int index) {
        int duration = durationIndexToSeconds(index);
        durationSetCallback = new MessageCallback<ChannelNameContract.View2>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    viewRef.get().onDurationSet(index);
                } else {
                    viewRef.get().showToastInfo(R.string.operation_failed);
                }
            }

            @Override
            public void onRequestStart() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onRequestEnd() {
                viewRef.get().cancelProgressDialog();
            }
        };
        alarmModel.checkDeviceOn(deviceId, String.valueOf(duration), durationSetCallback);
    }

    /**
     * Both request hooks below are empty, so this load shows neither a progress dialog nor the
     * switch spinner.
     */
    @Override
    public void loadAlarmDuration(String deviceId) {

        durationQueryCallback = new MessageCallback<ChannelNameContract.View2>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    // The reply must be a decimal integer string for Integer.valueOf. For example,
                    // "30" is cached and shown as the second option label, with the picker set to
                    // index 1.
                    duration = (String) msg.obj;
                    viewRef.get().showDuration(formatDuration(Integer.valueOf(duration)));
                } else {
                    // A failed reply carries a BusinessException; its description is shown before
                    // the view is told the load failed.
                    BusinessException exception = (BusinessException) msg.obj;
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorDescription(exception));
                    viewRef.get().onDurationLoadFailed(R.string.operation_failed);
                }
            }

            @Override
            public void onRequestStart() {

            }

            @Override
            protected void onRequestEnd() {

            }
        };
        alarmModel.getDeviceSetValue(deviceId, durationQueryCallback);
    }


    /**
     * Cancels and drops each outstanding request handler, skipping any that were never created. A
     * second call finds every field null and does nothing.
     */
    @Override
    public void unInit() {
        if (durationQueryCallback != null) {
            durationQueryCallback.cancel();
            durationQueryCallback = null;
        }
        if (durationSetCallback != null) {
            durationSetCallback.cancel();
            durationSetCallback = null;
        }

        if (soundTypeQueryCallback != null) {
            soundTypeQueryCallback.cancel();
            soundTypeQueryCallback = null;
        }

        if (soundTypeSetCallback != null) {
            soundTypeSetCallback.cancel();
            soundTypeSetCallback = null;
        }

        if (lightAlarmSetCallback != null) {
            lightAlarmSetCallback.cancel();
            lightAlarmSetCallback = null;
        }

        if (lightAlarmQueryCallback != null) {
            lightAlarmQueryCallback.cancel();
            lightAlarmQueryCallback = null;
        }
    }

    /**
     * Reads the "las" switch and shows its state. Sound type and duration are loaded only when it
     * is on, so a disabled alarm leaves both caches empty until setLightAlarmEnabled(true)
     * succeeds.
     */
    @Override
    public void queryLightAlarm() {
        lightAlarmQueryCallback = new MessageCallback<ChannelNameContract.View2>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }

                if (msg.what == 1) {
                    boolean enable = (boolean) msg.obj;
                    viewRef.get().setLightAlarmChecked(enable);
                    if (enable) {
                        loadSoundType(device.getDeviceId());
                        loadAlarmDuration(device.getDeviceId());
                    }
                } else {
                    // On failure the switch is left untouched and the view only receives the
                    // operation_failed message.
                    viewRef.get().onLightAlarmQueryFailed(R.string.operation_failed);
                }
            }

            @Override
            public void onRequestStart() {
                viewRef.get().showSwitchLoading(true);
            }

            @Override
            protected void onRequestEnd() {
                viewRef.get().showSwitchLoading(false);
            }
        };
        ServiceProviders.getDeviceProvider().getAbilitySwitch(device.getDeviceId(), DHDevice.AbilitysSwitch.las.name(), lightAlarmQueryCallback);
    }
}
