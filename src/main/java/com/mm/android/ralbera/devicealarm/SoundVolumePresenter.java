/*
 * Presenter for a sound-volume picker. onReset reads the device's "decible" status, maps the
 * number to a label bucket and selects the list position the view reports for that label. onInput
 * parses the chosen text as an integer and writes it back to the same parameter. soundVolume holds
 * the position last loaded or restored, and canSelect compares a candidate position with it to set
 * volumeModified, which hasResult reports. restoreState reuses a saved label and falls back to a
 * fresh load when that label is not in the list.
 */
package com.mm.android.ralbera.devicealarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.ralbera.contract.SearchContract;
import com.mm.android.ralbera.deviceshare.DeviceApiImpl;
import com.mm.android.ralbera.deviceshare.DeviceDataApi;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;

public class SoundVolumePresenter<T extends SearchContract.SearchView,F extends DeviceDataApi> extends BasePresenter<T>
        implements SearchContract.SearchPresenter {

    MessageHandler volumeLoadTask;
    MessageHandler wifiSaveTask;
    /**
     * A list position from the view's findPosition, not a raw volume. It stays -1 until a load or
     * restore sets it.
     */
    private int soundVolume = -1;
    /**
     * Set only by canSelect, and read back by hasResult.
     */
    private boolean volumeModified;

    protected String deviceId;
    protected String channelId;
    protected F model;

    public SoundVolumePresenter(T rootView) {
        super(rootView);
        this.model = (F) new DeviceApiImpl();
    }

    // Maps a raw volume value to its display label; out-of-range values and 0 fall back to the 90 label
    private String getVolumeText(int value) {
        // Each bucket includes its upper bound. For example, 50 maps to the 50 label, 55 to 60, 75
        // to 80, and 85 or 100 to 90.
        return (value >= 0 && value <= 100) ? ((value > 0 && value <= 50) ? this.viewRef.get().getContextInfo().getString(R.string.device_manager_sound_volume_50) : (value > 50 && value <= 60) ? this.viewRef.get().getContextInfo().getString(R.string.device_manager_sound_volume_60) : (value > 60 && value <= 70) ? this.viewRef.get().getContextInfo().getString(R.string.device_manager_sound_volume_70): ((value > 70 && value <= 80) ? this.viewRef.get().getContextInfo().getString(R.string.device_manager_sound_volume_80): this.viewRef.get().getContextInfo().getString(R.string.device_manager_sound_volume_90))): (this.viewRef.get().getContextInfo().getString(R.string.device_manager_sound_volume_90));
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            // Only keys that are present are copied. intent must not be null.
            if(extras.containsKey("device_id")) this.deviceId = extras.getString("device_id");
            if(extras.containsKey("channel_id")) this.channelId = extras.getString("channel_id");
        }
    }

    @Override
    public void onInput(final String input) {
        // An earlier save that is still running is cancelled so only this request's handler is
        // kept.
        if (this.wifiSaveTask != null) {
            this.wifiSaveTask.cancel();
            this.wifiSaveTask = null;
        }

        this.wifiSaveTask = new MessageCallback(this.viewRef) {

            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    // A success carries a Boolean. False shows no toast and leaves the title
                    // unchanged.
                    if ((Boolean) msg.obj) {
                        SoundVolumePresenter.this.viewRef.get().showToastInfo(R.string.device_settings_wifi_config_save_succeed);
                        // Shows the raw input text, the same text that was parsed and sent.
                        SoundVolumePresenter.this.viewRef.get().showTitle(input);
                    }
                } else {
                    SoundVolumePresenter.this.viewRef.get().showToastInfo(R.string.device_settings_wifi_config_save_failed);
                }
            }

            @Override
            protected void onFinish() {
                SoundVolumePresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                SoundVolumePresenter.this.viewRef.get().showProgressDialog();
            }
        };
        // input must be a decimal integer string. Otherwise Integer.parseInt throws before the
        // request is sent.
        this.model.updateParam(this.deviceId,this.channelId,"decible",Integer.parseInt(input),this.wifiSaveTask);
    }

    @Override
    public boolean canSelect(int id) {
        // Each call overwrites the flag. For example, with position 2 loaded, canSelect(3) sets it
        // to true and a later canSelect(2) clears it again.
        this.volumeModified = (this.soundVolume != id);
        return this.volumeModified;
    }

    @Override
    public void onReset() {
        if (this.volumeLoadTask != null) {
            this.volumeLoadTask.cancel();
            this.volumeLoadTask = null;
        }

        this.volumeLoadTask =  new MessageCallback(this.viewRef) {

            @Override
            protected void handleBusiness(Message msg) {

                if (msg.what == 1) {
                    // obj is expected to be a boxed Integer, and the cast unboxes it.
                    int value = (int) msg.obj;
                    // Two steps, value to label and label to position. Whatever findPosition
                    // returns is stored and selected.
                    SoundVolumePresenter.this.soundVolume = SoundVolumePresenter.this.viewRef.get().findPosition(SoundVolumePresenter.this.getVolumeText(value));
                    SoundVolumePresenter.this.viewRef.get().selectItem(SoundVolumePresenter.this.soundVolume);
                } else {
                    SoundVolumePresenter.this.viewRef.get().showToastInfo(R.string.device_manager_load_failed);
                }
            }

            @Override
            protected void onFinish() {

                SoundVolumePresenter.this.viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {

                SoundVolumePresenter.this.viewRef.get().showProgressDialog();
            }
        };
        // Reads the same "decible" parameter that onInput writes.
        this.model.getDeviceStatus(this.deviceId,"decible", this.volumeLoadTask);
    }

    @Override
    public boolean hasResult() {
        return this.volumeModified;
    }

    @Override
    public void unInit() {
        // Handlers are cancelled and emptied before the model is released.
        if (this.volumeLoadTask != null) {
            this.volumeLoadTask.cancel();
            this.volumeLoadTask.removeCallbacksAndMessages(null);
            this.volumeLoadTask = null;
        }

        if (this.wifiSaveTask != null) {
            this.wifiSaveTask.cancel();
            this.wifiSaveTask.removeCallbacksAndMessages(null);
            this.wifiSaveTask = null;
        }

        if (this.model != null) {
            this.model.unInit();
            this.model = null;
        }
    }

    @Override
    public void restoreState(Bundle state) {
        // state must not be null. Without the key nothing happens.
        if (state.containsKey("SOUND_VOLUME")) {
            String mTitle = state.getString("SOUND_VOLUME");
            int position = this.viewRef.get().findPosition(mTitle);
            // If the saved label is not in the list, the volume is reloaded from the device
            // instead.
            if (position == -1) {
                onReset();
            } else {
                this.soundVolume = position;
                this.viewRef.get().selectItem(position);
            }
        }
    }
}
