/*
 * Presenter for a device's alarm sound setting. onNewIntent reads the device and channel ids from
 * the intent and looks both up. Each request method then shows a loading state on the view, sends
 * one asynchronous call and handles the reply on a HandlerProvider kept in a field. The decibel
 * read goes through deviceApi, while the alarm sound switch is read and written through the device
 * provider under the decapitalized "AbAlarmSound" key. A new request of a kind first releases that
 * kind's previous handler, and unInit releases deviceApi and every handler, so it belongs at the
 * end of the presenter's life.
 */
package com.mm.android.ralbera.devicealarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.contract.SettingContract;
import com.mm.android.ralbera.deviceshare.DeviceApiImpl;
import com.mm.android.ralbera.deviceshare.DeviceDataApi;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.handler.HandlerProvider;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.StringCryptoUtils;

public class AlarmSoundPresenter<T extends SettingContract.SettingView, F extends DeviceDataApi> extends BasePresenter<T> implements SettingContract.SettingPresenter {
    protected String channelId;
    protected String deviceId;
    /**
     * Each of these three fields holds the handler for the latest request of one kind: switch
     * read, switch write or decibel read. Each is null when no such request has been made, or
     * after unInit.
     */
    HandlerProvider alarmSoundStateHandler;
    HandlerProvider alarmSoundSetHandler;
    HandlerProvider decibelHandler;
    /**
     * Looked up in onNewIntent and null until then, which keeps isSaveEnabled false.
     */
    private Device device;
    private Channel channel;
    /**
     * Created at field initialisation with an unchecked cast to F; unInit sets it to null.
     */
    protected F deviceApi = (F) new DeviceApiImpl();

    public AlarmSoundPresenter(T t) {
        super(t);
    }

    // Maps a decibel level to the matching volume description
    private String getVolumeText(int decibel) {
        int contextInfo;
        // Ranges: 1–50 → _50, 51–60 → _60, 61–70 → _70, 71–80 → _80, 81–100 → _90. Zero falls
        // through to the decibel <= 70 branch and also gets _90. For example, 55 gives _60.
        if (decibel >= 0 && decibel <= 100) {
            if (decibel > 0 && decibel <= 50) {
                contextInfo = R.string.device_manager_sound_volume_50;
                return viewRef.get().getContextInfo().getString(contextInfo);
            } else if (decibel > 50 && decibel <= 60) {
                contextInfo = R.string.device_manager_sound_volume_60;
                return viewRef.get().getContextInfo().getString(contextInfo);
            } else if (decibel > 60 && decibel <= 70) {
                contextInfo = R.string.device_manager_sound_volume_70;
                return viewRef.get().getContextInfo().getString(contextInfo);
            } else if (decibel <= 70 || decibel > 80) {
                contextInfo = R.string.device_manager_sound_volume_90;
                return viewRef.get().getContextInfo().getString(contextInfo);
            } else {
                contextInfo = R.string.device_manager_sound_volume_80;
                return viewRef.get().getContextInfo().getString(contextInfo);
            }
        }
        // Values outside 0–100 land here, so both -5 and 120 get the _90 text.
        contextInfo = R.string.device_manager_sound_volume_90;
        return viewRef.get().getContextInfo().getString(contextInfo);
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isSaveEnabled() {
        // Needs onNewIntent to have found the device, and that device to report the
        // "CheckAbDecible" ability.
        return this.device != null && this.device.hasAbility("CheckAbDecible");
    }

    @Override
    public void loadSettings() {
        // Releases and drops the handler of an earlier decibel read before starting a new one.
        if (this.decibelHandler != null) {
            this.decibelHandler.release();
            this.decibelHandler = null;
        }
        viewRef.get().onCancel();
        HandlerProvider handlerProvider = new HandlerProvider() {
            @Override
            public void handleMessageSafely(Message message) {
                AlarmSoundPresenter.this.viewRef.get().hideVolumeLoading();
                // A what of 1 carries the decibel as an Integer in obj, which getVolumeText turns
                // into volume text; any other code takes the onSave path with no value.
                if (message.what == 1) {
                    int decibel = (Integer) message.obj;
                    AlarmSoundPresenter.this.viewRef.get().showError(AlarmSoundPresenter.this.getVolumeText(decibel));
                } else {
                    AlarmSoundPresenter.this.viewRef.get().onSave();
                }
            }
        };
        this.decibelHandler = handlerProvider;
        // Asks deviceApi for the "decible" status of deviceId, with the reply delivered to this
        // handler.
        this.deviceApi.getDeviceStatus(this.deviceId, "decible", handlerProvider.getHandler());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Device and channel are looked up whenever extras exist, even if neither key is present,
        // using whatever ids the fields already hold.
        if (intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            if (extras.containsKey("device_id")) {
                this.deviceId = extras.getString("device_id");
            }
            if (extras.containsKey("channel_id")) {
                this.channelId = extras.getString("channel_id");
            }
            this.device = this.deviceApi.getDevice(this.deviceId);
            this.channel = this.deviceApi.getChannel(this.deviceId, this.channelId);
        }
    }

    @Override
    public void release() {
        if (this.alarmSoundStateHandler != null) {
            this.alarmSoundStateHandler.release();
            this.alarmSoundStateHandler = null;
        }
        // Shows the switch loading state, then reads the current alarm sound switch. onRefresh
        // runs on every reply, and a what of 1 carries the state as a Boolean in obj.
        viewRef.get().showSwitchLoading();
        HandlerProvider handlerProvider = new HandlerProvider() {
            @Override
            public void handleMessageSafely(Message message) {
                AlarmSoundPresenter.this.viewRef.get().onRefresh();
                if (message.what == 1) {
                    AlarmSoundPresenter.this.viewRef.get().showSwitchState(((Boolean) message.obj).booleanValue(), true);
                } else {
                    AlarmSoundPresenter.this.viewRef.get().hideLoading();
                }
            }
        };
        this.alarmSoundStateHandler = handlerProvider;
        ServiceProviders.getDeviceProvider().getAbilitySwitch(this.deviceId, StringCryptoUtils.decapitalize("AbAlarmSound"), this.alarmSoundStateHandler.getHandler());
    }

    @Override
    public void unInit() {
        // deviceApi is closed and nulled first. Each handler is then released, its queued messages
        // are removed and its field is nulled, so a second unInit finds nothing to do.
        if (this.deviceApi != null) {
            this.deviceApi.unInit();
            this.deviceApi = null;
        }
        if (this.alarmSoundStateHandler != null) {
            this.alarmSoundStateHandler.release();
            this.alarmSoundStateHandler.removeCallbacksAndMessages(null);
            this.alarmSoundStateHandler = null;
        }
        if (this.alarmSoundSetHandler != null) {
            this.alarmSoundSetHandler.release();
            this.alarmSoundSetHandler.removeCallbacksAndMessages(null);
            this.alarmSoundSetHandler = null;
        }
        if (this.decibelHandler != null) {
            this.decibelHandler.release();
            this.decibelHandler.removeCallbacksAndMessages(null);
            this.decibelHandler = null;
        }
    }

    /**
     * Writes the alarm sound switch. Success shows enabled; failure shows a toast and puts the switch
     * back to !enabled.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        // Drops the handler of an earlier write, so the field only tracks the newest request.
        if (this.alarmSoundSetHandler != null) {
            this.alarmSoundSetHandler.release();
            this.alarmSoundSetHandler = null;
        }
        viewRef.get().showSwitchLoading();
        HandlerProvider handlerProvider = new HandlerProvider() {
            @Override
            public void handleMessageSafely(Message message) {
                AlarmSoundPresenter.this.viewRef.get().onRefresh();
                if (message.what == 1) {
                    // The second argument to showSwitchState is true on success and false on the
                    // rollback below.
                    AlarmSoundPresenter.this.viewRef.get().showSwitchState(enabled, true);
                    return;
                }
                AlarmSoundPresenter.this.viewRef.get().showToastInfo(R.string.mobile_common_bec_operate_fail);
                AlarmSoundPresenter.this.viewRef.get().showSwitchState(!enabled, false);
            }
        };
        this.alarmSoundSetHandler = handlerProvider;
        // Writes enabled under the decapitalized "AbAlarmSound" key, the same key the read in
        // release uses.
        ServiceProviders.getDeviceProvider().setAbilitySwitch(this.deviceId, StringCryptoUtils.decapitalize("AbAlarmSound"), enabled, this.alarmSoundSetHandler.getHandler());
    }
}
