/*
 * Drives a device settings screen. It resolves a device and channel from the launching intent,
 * decides which rows the view shows or locks (touch open door, wide dynamic, be-opened door, play
 * and talk volume), fetches their current states, and writes switch and volume changes back. Each
 * network call takes a MessageCallback that turns the row's loading indicator on in onStart and
 * off in onFinish. In handleBusiness, msg.what == 1 is success and any other value is failure.
 * Volumes travel as 0–100 values and are shown as levels 0–5, with the last known levels cached
 * for getVolumeLevel. onNewIntent must resolve device and channel before loadAbilities or any
 * setter dereferences them, and unInit cancels the callbacks still held.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.mvp.contract.alarmswitch.AlarmSwitchPresenter;
import com.mm.android.devicemodule.mvp.contract.alarmswitch.AlarmSwitchView;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Implements AlarmSwitchPresenter for view T. Volume reads and talk volume writes go through the
 * model, while door and wide-dynamic switches go through the device net provider from
 * ServiceProviders.
 */
public class DeviceAbilityPresenter<T extends AlarmSwitchView, F extends DeviceManageModel> extends BasePresenter<T> implements AlarmSwitchPresenter {

    /**
     * Carries every volume read and write; assigned in the constructor.
     */
    protected F model;

    /**
     * Device id from the launching intent; keys the model volume calls and the device-level switch
     * writes.
     */
    protected String deviceId;

    /**
     * Target of the channel-level queries and writes; resolved in onNewIntent, falling back to the
     * device's first channel.
     */
    protected DHChannel channel;

    /**
     * Cached device whose abilities decide which rows loadAbilities shows; null until onNewIntent
     * finds it in the cache.
     */
    protected DHDevice device;

    /**
     * Key the view passes to getVolumeLevel and setVolumeLevel for the talk volume row.
     */
    public static final String TALK_SOUND_KEY = "talksound";

    /**
     * Key the view passes to getVolumeLevel and setVolumeLevel for the play volume row.
     */
    public static final String PLAY_SOUND_KEY = "playsound";

    /**
     * Each MessageHandler field holds the callback of the latest request of its kind so unInit can
     * cancel it; starting the same request again replaces the field, leaving only the newest one
     * cancellable.
     */
    private MessageHandler faceDoorSwitchListener;

    private MessageHandler touchDoorSwitchListener;

    private MessageHandler beOpenedDoorSwitchListener;

    private MessageHandler wideDynamicSwitchListener;

    private MessageHandler abilityStatusListener;

    private MessageHandler talkVolumeQueryListener;

    /**
     * Last talk volume level, 0 to 5, set on each successful query or write; stays 0 until then,
     * and is reset to 0 when the device reports a volume outside 0–100.
     */
    private int talkVolumeLevel = 0;

    private MessageHandler talkVolumeSetListener;

    private MessageHandler playVolumeQueryListener;

    /**
     * Last play volume level, 0 to 5, kept the same way as talkVolumeLevel.
     */
    private int playVolumeLevel = 0;

    private MessageHandler playVolumeSetListener;

    private MessageHandler doorAbilityListener;

    public DeviceAbilityPresenter(T view) {
        super(view);
        // The model is always a DeviceModelImpl, cast unchecked to F, so subclasses declaring a
        // narrower F receive this same instance.
        model = (F) new DeviceModelImpl();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The base class handles the intent first; the extras below are read only when the intent
        // and its bundle are present, otherwise all four fields keep their earlier values.
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            // device_id is read from the extras bundle and channel_id through getStringExtra; both
            // come from the same extras.
            deviceId = intent.getExtras().getString("device_id");
            String channelId = intent.getStringExtra("channel_id");
            device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
            // The raw channel id goes to the cache as is, and may be null when the intent carries
            // none.
            channel = ServiceProviders.getDeviceCacheManager().getChannel(deviceId, channelId);
            if (device != null && channel == null) {
                // No channel id, or one the cache does not know: the device's first channel stands in.
                channel = device.getChannels().isEmpty() ? null : device.getChannels().get(0);
            }
        }
    }


    @Override
    public void loadAbilities() {
        List<String> namesList = new ArrayList<>();
        List<String> ability = new ArrayList<>();

        // The face open door row is hidden for every device here; only touch opening is offered.
        viewRef.get().setFaceOpenDoorVisible(false);
        // Touch opening is a device-level switch, so its name goes into namesList for the
        // device-level status query rather than the channel one.
        if (device.hasAbility("OpenDoorByTouch")) {
            viewRef.get().setTouchOpenDoorVisible(true);
            namesList.add(DHDevice.AbilitysSwitch.openDoorByTouch.name());
            boolean isMainUser = DeviceAbilityUtils.isSeniorMode();
            // Outside senior mode, touch opening is locked whenever any channel of the device is
            // shared, not only the current one.
            if (!isMainUser && DeviceHelper.hasSharedChannel(device)) {
                viewRef.get().disableTouchOpenDoor();
            }
        } else {
            viewRef.get().setTouchOpenDoorVisible(false);
        }
        if (device.hasAbility("WideDynamic")) {
            viewRef.get().setWideDynamicVisible(true);
            // Wide dynamic is a channel-level switch, so it joins the channel status query list.
            ability.add(DHDevice.AbilitysSwitch.wideDynamic.name());
            boolean isMainUser = DeviceAbilityUtils.isSeniorMode();
            // Locked only when all three hold: not in senior mode, the channel is shared, and the
            // share lacks seniorConfigure permission.
            if (!isMainUser && channel.isShared() && !DeviceHelper.isChannelFunctionAllowed(channel, DHDevice.Function.seniorConfigure.name())) {
                viewRef.get().disableWideDynamic();
            }
        } else {
            viewRef.get().setWideDynamicVisible(false);
        }
        // beOpenedDoor is added for every device with no ability check, so the channel status
        // query below runs on every load.
        ability.add(DHDevice.AbilitysSwitch.beOpenedDoor.name());
        // This isMainUser stays in scope and also decides whether the volume rows are locked
        // further down.
        boolean isMainUser = DeviceAbilityUtils.isSeniorMode();
        if (!isMainUser && channel.isShared() && !DeviceHelper.isChannelFunctionAllowed(channel, DHDevice.Function.seniorConfigure.name())) {
            viewRef.get().disableBeOpenedDoor();
        }
        // The device-level query runs only when touch opening was found above.
        if (namesList.size() > 0) {
            subscribeDoorLockStatus(namesList);
        }
        if (ability.size() > 0) {
            subscribeDoorAndDynamicStatus(ability);
        }
        if (device.hasAbility("PlaySoundModify")) {
            viewRef.get().setPlayVolumeVisible(true);
            // queryPlayVolume starts the loading indicator and sends the request; the lock check
            // after it does not wait for the reply.
            queryPlayVolume();
            // Same rule as touch opening: any shared channel on the device locks the row outside
            // senior mode.
            if (!isMainUser && DeviceHelper.hasSharedChannel(device)) {
                viewRef.get().disablePlayVolume();
            }
        } else {
            viewRef.get().setPlayVolumeVisible(false);
        }

        if (device.hasAbility("TalkSoundModify")) {
            viewRef.get().setTalkVolumeVisible(true);
            queryTalkVolume();
            // Same rule as wide dynamic: locked only for a shared channel without seniorConfigure
            // permission outside senior mode.
            if (!isMainUser && channel.isShared() && !DeviceHelper.isChannelFunctionAllowed(channel, DHDevice.Function.seniorConfigure.name())) {
                viewRef.get().disableTalkVolume();
            }
        } else {
            viewRef.get().setTalkVolumeVisible(false);
        }
    }


    /**
     * Queries the channel-level states of the given names in one request and maps each returned
     * key onto the be-opened door or wide dynamic switch.
     */
    private void subscribeDoorAndDynamicStatus(List<String> names) {
        abilityStatusListener = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // Replies that arrive after the view is no longer active are dropped, leaving its
                // switches as they were.
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    AbilityStatusInfo abilityStatusInfo = (AbilityStatusInfo) msg.obj;
                    // A success with no info or no map ends here without touching a switch and
                    // without a failure call.
                    if (abilityStatusInfo == null || abilityStatusInfo.getDeviceMap() == null) {
                        return;
                    }
                    HashMap<String, String> deviceMap = abilityStatusInfo.getDeviceMap();
                    Set<String> keys = deviceMap.keySet();
                    // Keys match case-insensitively; a value of on in any case sets the switch,
                    // any other value or null clears it. Example: a map entry WideDynamic=ON turns
                    // the wide dynamic switch on.
                    for (String key : keys) {
                        if (DHDevice.AbilitysSwitch.beOpenedDoor.name().equalsIgnoreCase(key))
                            viewRef.get().setBeOpenedDoorSwitch("on".equalsIgnoreCase((String) deviceMap.get(key)));
                        if (DHDevice.AbilitysSwitch.wideDynamic.name().equalsIgnoreCase(key))
                            viewRef.get().setWideDynamicSwitch("on".equalsIgnoreCase((String) deviceMap.get(key)));
                    }

                } else {
                    // One failure callback covers both rows, since they share this request.
                    viewRef.get().onAbilityStatusQueryFailed();
                }
            }

            @Override
            protected void onFinish() {
                // Both rows share one request, so both loading indicators start and stop together.
                viewRef.get().setBeOpenedDoorLoading(false);
                viewRef.get().setWideDynamicLoading(false);
            }

            @Override
            public void onStart() {
                viewRef.get().setBeOpenedDoorLoading(true);
                viewRef.get().setWideDynamicLoading(true);
            }
        };
        // Uses the channel's own device id and channel id rather than the deviceId field.
        ServiceProviders.getDhDeviceNetProvider().queryChannelAbilityStatus(channel.getDeviceId(), channel.getChannelId(), names, abilityStatusListener);
    }

    /**
     * Device-level counterpart: queries switch states by device id alone and maps returned keys
     * onto the face or touch open door switches.
     */
    private void subscribeDoorLockStatus(List<String> names) {
        doorAbilityListener = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    AbilityStatusInfo abilityStatusInfo = (AbilityStatusInfo) msg.obj;
                    if (abilityStatusInfo == null || abilityStatusInfo.getDeviceMap() == null) {
                        return;
                    }
                    HashMap<String, String> deviceMap = abilityStatusInfo.getDeviceMap();
                    Set<String> keys = deviceMap.keySet();
                    for (String key : keys) {
                        // A face key is still applied if the reply contains one, even though
                        // loadAbilities puts only the touch name in the request.
                        if (DHDevice.AbilitysSwitch.openDoorByFace.name().equalsIgnoreCase(key))
                            viewRef.get().setFaceOpenDoorSwitch("on".equalsIgnoreCase((String) deviceMap.get(key)));
                        if (DHDevice.AbilitysSwitch.openDoorByTouch.name().equalsIgnoreCase(key))
                            viewRef.get().setTouchOpenDoorSwitch("on".equalsIgnoreCase((String) deviceMap.get(key)));
                    }

                } else {
                    viewRef.get().onAbilityStatusQueryFailed();
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().setFaceOpenDoorLoading(false);
                viewRef.get().setTouchOpenDoorLoading(false);
            }

            @Override
            public void onStart() {
                viewRef.get().setFaceOpenDoorLoading(true);
                viewRef.get().setTouchOpenDoorLoading(true);
            }
        };
        // Only the channel's device id is sent; no channel id is part of this query.
        ServiceProviders.getDhDeviceNetProvider().queryDeviceAbilityStatus(channel.getDeviceId(), names, doorAbilityListener);
    }


    @Override
    public int getVolumeLevel(String key) {
        if (TALK_SOUND_KEY.equals(key)) {
            return talkVolumeLevel;
        } else if (PLAY_SOUND_KEY.equals(key)) {
            return playVolumeLevel;
        }
        return 0;
    }

    @Override
    public void setVolumeLevel(String key, int level) {
        if (TALK_SOUND_KEY.equals(key)) {
            // The view works in levels and the device in volume. Example: level 3 becomes 60
            // before setTalkVolume. A key matching neither constant does nothing.
            int volume = levelToVolume(level);
            setTalkVolume(volume);
        } else if (PLAY_SOUND_KEY.equals(key)) {
            int volume = levelToVolume(level);
            setPlayVolume(volume);
        }
    }

    /**
     * Reads the talk volume through getDeviceState; on success msg.obj is unboxed as an int, so
     * the model must post an Integer there.
     */
    private void queryTalkVolume() {
        talkVolumeQueryListener = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    int volume = (int) msg.obj;
                    // Example: a reported 45 gives {3, volume_level_3}, so the level is cached and
                    // the label shown. A reported 120 gives {0, -1}, so level 0 is cached and the
                    // row shows failure.
                    int[] levelInfo = volumeToLevel(volume);
                    talkVolumeLevel = levelInfo[0];
                    if (levelInfo[1] != -1) {
                        viewRef.get().showTalkVolume(levelInfo[1]);
                    } else {
                        viewRef.get().onTalkVolumeFailed();
                    }
                } else {
                    viewRef.get().onTalkVolumeFailed();
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().setTalkVolumeLoading(false);
            }

            @Override
            public void onStart() {
                viewRef.get().setTalkVolumeLoading(true);
            }
        };
        model.getDeviceState(deviceId, talkVolumeQueryListener);
    }

    /**
     * Sends a 0–100 volume and, on success, derives the level from the value sent rather than
     * reading the device back.
     */
    private void setTalkVolume(int volume) {
        talkVolumeSetListener = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) return;
                if (msg.what == 1) {
                    // volume is the captured parameter; a value from levelToVolume always lands
                    // back on its own level, e.g. 80 gives level 4.
                    int[] levelInfo = volumeToLevel(volume);
                    talkVolumeLevel = levelInfo[0];
                    if (levelInfo[1] != -1) {
                        viewRef.get().showTalkVolume(levelInfo[1]);
                    } else {
                        viewRef.get().onTalkVolumeFailed();
                    }
                } else {
                    // A failed write shows both the row failure state and a generic toast, while a
                    // failed query shows only the row failure.
                    viewRef.get().onTalkVolumeFailed();
                    viewRef.get().showToastInfo(R.string.operate_failed);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().setTalkVolumeLoading(false);
            }

            @Override
            public void onStart() {
                viewRef.get().setTalkVolumeLoading(true);
            }
        };

        // Talk volume is written through setDeviceDetectMode and read through getDeviceState. Both
        // are keyed by device id only, with no channel.
        model.setDeviceDetectMode(deviceId, volume, talkVolumeSetListener);
    }


    /**
     * Reads the play volume through getSoundVolume and updates playVolumeLevel and the row the
     * same way the talk query does.
     */
    private void queryPlayVolume() {
        playVolumeQueryListener = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) return;
                if (msg.what == 1) {
                    int volume = (int) msg.obj;
                    int[] levelInfo = volumeToLevel(volume);
                    playVolumeLevel = levelInfo[0];
                    if (levelInfo[1] != -1) {
                        viewRef.get().showPlayVolume(levelInfo[1]);
                    } else {
                        viewRef.get().onPlayVolumeFailed();
                    }
                } else {
                    viewRef.get().onPlayVolumeFailed();
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().setPlayVolumeLoading(false);
            }

            @Override
            public void onStart() {
                viewRef.get().setPlayVolumeLoading(true);
            }
        };
        // Groups as (device known and single-channel) or no channel: those cases read the decible
        // type with an empty channel id, otherwise the channel's playsound volume is read by its
        // channel id.
        if (device != null && device.getChannelNum() == 1 || channel == null) {
            model.getSoundVolume(deviceId, "", DHDevice.SoundVolumeType.decible, playVolumeQueryListener);
        } else {
            model.getSoundVolume(deviceId, channel.getChannelId(), DHDevice.SoundVolumeType.playsound, playVolumeQueryListener);
        }
    }

    /**
     * Writes a 0–100 play volume and, on success, caches the level derived from the value sent.
     */
    private void setPlayVolume(int volume) {
        playVolumeSetListener = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) return;
                if (msg.what == 1) {
                    int[] levelInfo = volumeToLevel(volume);
                    playVolumeLevel = levelInfo[0];
                    if (levelInfo[1] != -1) {
                        viewRef.get().showPlayVolume(levelInfo[1]);
                    } else {
                        viewRef.get().onPlayVolumeFailed();
                    }
                } else {
                    viewRef.get().onPlayVolumeFailed();
                    viewRef.get().showToastInfo(R.string.operate_failed);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().setPlayVolumeLoading(false);
            }

            @Override
            public void onStart() {
                viewRef.get().setPlayVolumeLoading(true);
            }
        };
        // Single-channel devices are written with an empty channel id, other devices with the
        // channel's id; both branches write the playsound type, while the single-channel read asks
        // for decible.
        if (device.getChannelNum() == 1) {
            model.setSoundVolume(deviceId, "", DHDevice.SoundVolumeType.playsound, volume, playVolumeSetListener);
        } else {
            model.setSoundVolume(deviceId, channel.getChannelId(), DHDevice.SoundVolumeType.playsound, volume, playVolumeSetListener);
        }
    }

    /**
     * Maps levels 0–5 to 0, 20, 40, 60, 80 or 100; any other level falls through the switch and
     * gives 0. Each result is the top of its band in volumeToLevel, so a round trip returns the
     * same level.
     */
    private int levelToVolume(int level) {

        int volume = 0;
        switch (level) {
            case 0:
                volume = 0;
                break;
            case 1:
                volume = 20;
                break;
            case 2:
                volume = 40;
                break;
            case 3:
                volume = 60;
                break;
            case 4:
                volume = 80;
                break;
            case 5:
                volume = 100;
                break;
        }
        return volume;
    }

    /**
     * 音量转换为档位及对应文案：
     * 0-0
     * (0,20]-1
     * (20,40]-2
     * (40,60]-3
     * (60,80]-4
     * (80,100]-5
     * 超出[0,100]时档位为0，文案为-1
     */
    private int[] volumeToLevel(int volume){
        // Starts as the out-of-range answer, level 0 with -1 for the label, which callers treat as
        // failure. Bands are closed at the top: 20 gives level 1 and 21 gives level 2.
        int[] level = {0,-1};
        if (volume < 0 || volume > 100) {
            return level;
        }
        if (volume == 0) {
            level[0] = 0;
            level[1] = R.string.volume_level_0;
        } else if (volume > 0 && volume <= 20) {
            level[0] = 1;
            level[1] = R.string.volume_level_1;
        } else if (volume > 20 && volume <= 40) {
            level[0] = 2;
            level[1] = R.string.volume_level_2;
        } else if (volume > 40 && volume <= 60) {
            level[0] = 3;
            level[1] = R.string.volume_level_3;
        } else if (volume > 60 && volume <= 80) {
            level[0] = 4;
            level[1] = R.string.volume_level_4;
        } else if (volume > 80 && volume <= 100) {
            level[0] = 5;
            level[1] = R.string.volume_level_5;
        } else {
            level[0] = 0;
            level[1] = -1;
        }
        return level ;
    }

    @Override
    public void setFaceOpenDoor(boolean checked) {
        // On success the switch is set to the requested state; on failure it is flipped back, so a
        // toggle the view already moved is corrected. The failure text comes from the
        // BusinessException in msg.obj.
        faceDoorSwitchListener = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) return;
                if (msg.what == 1) {
                    viewRef.get().setFaceOpenDoorSwitch(checked);
                } else {
                    viewRef.get().setFaceOpenDoorSwitch(!checked);
                    BusinessException exception = (BusinessException) msg.obj;
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage(exception));
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().setFaceOpenDoorLoading(false);
            }

            @Override
            public void onStart() {
                viewRef.get().setFaceOpenDoorLoading(true);
            }
        };
        // Face opening is written at device level, by deviceId alone.
        ServiceProviders.getDhDeviceNetProvider().setDeviceAbilityStatus(deviceId, DHDevice.AbilitysSwitch.openDoorByFace.name(), checked, faceDoorSwitchListener);
    }

    @Override
    public void setTouchOpenDoor(boolean checked) {
        // Same flow as face opening, for the touch switch, also written at device level.
        touchDoorSwitchListener = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) return;
                if (msg.what == 1) {
                    viewRef.get().setTouchOpenDoorSwitch(checked);
                } else {
                    viewRef.get().setTouchOpenDoorSwitch(!checked);
                    BusinessException exception = (BusinessException) msg.obj;
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage(exception));
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().setTouchOpenDoorLoading(false);
            }

            @Override
            public void onStart() {
                viewRef.get().setTouchOpenDoorLoading(true);
            }
        };
        ServiceProviders.getDhDeviceNetProvider().setDeviceAbilityStatus(deviceId, DHDevice.AbilitysSwitch.openDoorByTouch.name(), checked, touchDoorSwitchListener);
    }

    @Override
    public void setBeOpenedDoor(boolean checked) {
        // On failure the switch reverts and a generic operate_failed toast is shown instead of an
        // exception message.
        beOpenedDoorSwitchListener = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) return;
                if (msg.what == 1) {
                    viewRef.get().setBeOpenedDoorSwitch(checked);
                } else {
                    viewRef.get().setBeOpenedDoorSwitch(!checked);
                    viewRef.get().showToastInfo(R.string.operate_failed);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().setBeOpenedDoorLoading(false);
            }

            @Override
            public void onStart() {
                viewRef.get().setBeOpenedDoorLoading(true);
            }
        };
        // Channel-level write pairing the deviceId field with the resolved channel's id, so
        // channel must be set.
        ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(deviceId, channel.getChannelId(), DHDevice.AbilitysSwitch.beOpenedDoor.name(), checked, beOpenedDoorSwitchListener);
    }

    @Override
    public void setWideDynamic(boolean checked) {
        // Same flow as the be-opened door switch, for wide dynamic, also written per channel.
        wideDynamicSwitchListener = new MessageCallback(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) return;
                if (msg.what == 1) {
                    viewRef.get().setWideDynamicSwitch(checked);
                } else {
                    viewRef.get().setWideDynamicSwitch(!checked);
                    viewRef.get().showToastInfo(R.string.operate_failed);
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().setWideDynamicLoading(false);
            }

            @Override
            public void onStart() {
                viewRef.get().setWideDynamicLoading(true);
            }
        };
        ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(deviceId, channel.getChannelId(), DHDevice.AbilitysSwitch.wideDynamic.name(), checked, wideDynamicSwitchListener);
    }

    @Override
    public void unInit() {
        if (doorAbilityListener != null)  {
            doorAbilityListener.cancel();
            doorAbilityListener = null;
        }
        if (abilityStatusListener != null)  {
            abilityStatusListener.cancel();
            abilityStatusListener = null;
        }
        if (faceDoorSwitchListener != null)  {
            faceDoorSwitchListener.cancel();
            faceDoorSwitchListener = null;
        }
        if (touchDoorSwitchListener != null)  {
            touchDoorSwitchListener.cancel();
            touchDoorSwitchListener = null;
        }
        if (beOpenedDoorSwitchListener != null)  {
            beOpenedDoorSwitchListener.cancel();
            beOpenedDoorSwitchListener = null;
        }
        if (wideDynamicSwitchListener != null)  {
            wideDynamicSwitchListener.cancel();
            wideDynamicSwitchListener = null;
        }
        if (talkVolumeQueryListener != null) {
            talkVolumeQueryListener.cancel();
            talkVolumeQueryListener = null;
        }
        if (talkVolumeSetListener != null) {
            talkVolumeSetListener.cancel();
            talkVolumeSetListener = null;
        }
        if (playVolumeQueryListener != null) {
            playVolumeQueryListener.cancel();
            playVolumeQueryListener = null;
        }
        if (playVolumeSetListener != null) {
            playVolumeSetListener.cancel();
            playVolumeSetListener = null;
        }
    }


}
