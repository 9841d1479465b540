/*
 * Manages a device's speaker switch and volume level for a view held by a weak reference.
 * applyQuality reads the switch and, when it is on, calls setQualityName. That method fetches the
 * speaker volume through DeviceModelImpl, shows it as a level from ValueLevelUtils.toLevelFive and
 * caches the level. setAudioEnabled writes the switch, and after a confirmed write it loads the
 * volume if no level is cached yet. Every result handler returns early when the view is inactive.
 * unInit and onNewIntent do nothing.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.helper.ValueLevelUtils;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.VideoQualityContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.lang.ref.WeakReference;

/**
 * 支持语音对讲开关
 */
public class SpeakerSwitchPresenter implements VideoQualityContract.VideoQualityPresenter {
    private DeviceModelImpl manager;
    WeakReference<VideoQualityContract.VideoQualityView> viewRef;
    private DHDevice device;

    public SpeakerSwitchPresenter(VideoQualityContract.VideoQualityView view, DHDevice device) {
        this.viewRef = new WeakReference<>(view);
        this.device = device;
        manager = new DeviceModelImpl();
    }

    /**
     * Stays -1 until a volume has been mapped. getQualityIndex returns it, and setAudioEnabled
     * treats a negative value as not loaded yet.
     */
    private int speakerLevel = -1;

    /**
     * Stores the converted level before returning it, so getQualityIndex reports the last level
     * shown.
     */
    private int mapVolumeLevel(int volume){
        this.speakerLevel = ValueLevelUtils.toLevelFive(volume);
        return this.speakerLevel;
    }

    @Override
    public int getQualityIndex() {
        return speakerLevel;
    }

    private MessageHandler speakerInfoCallback;

    /**
     * 获取扬声器音量并显示对应等级
     *
     * @param deviceId
     */
    @Override
    public void setQualityName(String deviceId) {
        speakerInfoCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    // A non-negative volume is mapped, shown, and the method returns. A negative
                    // volume falls through to the speakerLoadFailed message. Example: a volume of
                    // -1 shows speakerLoadFailed with no toast.
                    int speakerLevel = (int) msg.obj;
                    if (speakerLevel >= 0) {
                        viewRef.get().showQualityIndex(mapVolumeLevel(speakerLevel));
                        return;
                    }
                } else {
                    // On failure the error is toasted, and execution still reaches the
                    // speakerLoadFailed message below.
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
                viewRef.get().showFrameRate(R.string.speakerLoadFailed);
            }

            @Override
            protected void onRequestFinish() {
                viewRef.get().hideQualityDialog();
            }

            @Override
            public void onRequestStart() {
                viewRef.get().showQualityDialog();
            }
        };
        // The second argument is null and the ability is the speaker enum name, and the reply is
        // expected to carry an int volume.
        manager.getDeviceCount(deviceId, null, DHDevice.AbilitysSwitch.speaker.name(), speakerInfoCallback);
    }

    private MessageHandler openCallback;
    @Override
    public void setAudioEnabled(final boolean enabled) {
        openCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    // A false result leaves the switch as shown. A failure reverts it to the
                    // opposite state and toasts switchSetFailed.
                    if ((Boolean) msg.obj) {
                        viewRef.get().setQualityEnabled(enabled);
                        // The volume is loaded only once per presenter; later toggles reuse the
                        // cached level.
                        if (speakerLevel < 0) {
                            setQualityName(device.getDeviceId());
                        }
                    }
                } else {
                    viewRef.get().setQualityEnabled(!enabled);
                    viewRef.get().showToastInfo(R.string.switchSetFailed);
                }
            }

            @Override
            protected void onRequestFinish() {
                viewRef.get().setAudioVisible(false);
            }

            @Override
            public void onRequestStart() {
                viewRef.get().setAudioVisible(true);
            }
        };
        // device.getDeviceId() is dereferenced here, so the device passed to the constructor must
        // not be null.
        ServiceProviders.getDeviceProvider().setAbilitySwitch(device.getDeviceId(), DHDevice.AbilitysSwitch.speaker.name(), enabled, openCallback);
    }

    private MessageHandler statusCallback;
    @Override
    public void applyQuality() {
        statusCallback = new MessageCallback(viewRef) {
            @Override
            protected void handleResult(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    boolean status = (boolean) msg.obj;
                    viewRef.get().setQualityEnabled(status);
                    // The volume is fetched only when the speaker is on, so an off switch leaves
                    // speakerLevel unchanged.
                    if (status) {
                        setQualityName(device.getDeviceId());
                    }
                } else {
                    // A failed read reports speakerLoadFailed through showBitrate, and the switch
                    // state is left untouched.
                    viewRef.get().showBitrate(R.string.speakerLoadFailed);
                }
            }

            @Override
            protected void onRequestFinish() {
                viewRef.get().setAudioVisible(false);
            }

            @Override
            public void onRequestStart() {
                viewRef.get().setAudioVisible(true);
            }
        };
        ServiceProviders.getDeviceProvider().getAbilitySwitch(device.getDeviceId(), DHDevice.AbilitysSwitch.speaker.name(), statusCallback);
    }

    @Override
    public void unInit() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
