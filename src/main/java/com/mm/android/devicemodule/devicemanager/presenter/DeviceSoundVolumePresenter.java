/*
 * Lets a view read and set a device's sound volume in decibels and keep track of which volume
 * level is selected. onNewIntent must run first, because it takes the device id and channel id
 * from the intent extras and looks the device up in the cache. getVolume and setVolume each send
 * one request through the model with a MessageCallback, which shows a progress dialog while the
 * request runs and then reports back to the view. A device with one channel is addressed with an
 * empty channel id. volumeIndex holds the list position of the level last loaded or restored, and
 * isVolumeChanged compares against it.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.PasswordContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class DeviceSoundVolumePresenter<T extends PasswordContract.View2, F extends DeviceManageModel> extends BasePresenter<T> implements PasswordContract.Presenter {

    protected F model;
    protected String deviceId;
    protected String channelId;
    /**
     * List position of the level last read from the device or restored from state. It stays -1
     * until then, so isVolumeChanged reports any real index as a change.
     */
    private int volumeIndex = -1;
    /**
     * Each handler holds the one outstanding request of its kind. A new call cancels and replaces
     * it, and unInit clears both.
     */
    MessageHandler setVolumeHandler;
    MessageHandler getVolumeHandler;
    /**
     * Stays null until onNewIntent supplies a device id that has a cached device. While it is
     * null, requests are sent with channelId.
     */
    DHDevice device;

    public DeviceSoundVolumePresenter(T view) {
        super(view);
        // The model is always a DeviceModelImpl, whatever F is, and the cast to F is unchecked.
        model = (F) new DeviceModelImpl();
    }

    // Maps a decibel value to the text of the matching volume level
    private String getVolumeText(int volume) {
        // The buckets are 1–50, 51–60, 61–70, 71–80 and 81–100, and values below 0 or above 100
        // also get the 100 text. For example, 65 fails the first three tests and lands in the
        // 61–70 branch, giving sound_volume_70. The returned text is what indexOfVolume looks up
        // in the view's list.
        String text;
        if (volume < 0 || volume > 100) {
            text = viewRef.get().getContextInfo().getString(R.string.sound_volume_100);
        } else if (volume > 0 && volume <= 50) {
            text = viewRef.get().getContextInfo().getString(R.string.sound_volume_50);
        } else if (volume > 50 && volume <= 60) {
            text = viewRef.get().getContextInfo().getString(R.string.sound_volume_60);
        } else if (volume > 60 && volume <= 70) {
            text = viewRef.get().getContextInfo().getString(R.string.sound_volume_70);
        } else if (volume > 70 && volume <= 80) {
            text = viewRef.get().getContextInfo().getString(R.string.sound_volume_80);
        } else {
            text = viewRef.get().getContextInfo().getString(R.string.sound_volume_100);
        }
        return text;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle.containsKey("device_id")) {
                deviceId = bundle.getString("device_id");
                device = ServiceProviders.getDeviceCacheManager().getDevice(deviceId);
            }

            if (bundle.containsKey("channel_id")) {
                channelId = bundle.getString("channel_id");
            }
        }
    }

    @Override
    public void setVolume(String volume) {
        if (setVolumeHandler != null) {
            setVolumeHandler.cancel();
            setVolumeHandler = null;
        }
        // Success is shown only when the reply has what 1 and a true result. A what of 1 with
        // false shows nothing, and any other what shows the failure toast.
        setVolumeHandler = new MessageCallback(viewRef) {
            @Override
            protected void handleResult(Message msg) {
                switch (msg.what) {
                    case 1:
                        if ((boolean) msg.obj) {
                            viewRef.get().showToastInfo(R.string.sound_volume_set_success);
                            viewRef.get().onVolumeSet(volume);
                        }
                        break;
                    default:
                        viewRef.get().showToastInfo(R.string.request_failed);
                        break;
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }
        };
        // Integer.parseInt throws NumberFormatException if volume is not a decimal integer, and
        // that happens before the model is called.
        if (device != null && device.getChannelNum() == 1) {
            model.setSoundVolume(deviceId, "", DHDevice.SoundVolumeType.decible, Integer.parseInt(volume), setVolumeHandler);
        } else {
            model.setSoundVolume(deviceId, channelId, DHDevice.SoundVolumeType.decible, Integer.parseInt(volume), setVolumeHandler);
        }
    }

    @Override
    public boolean isVolumeChanged(int volumeIndexPre) {
        return volumeIndex != volumeIndexPre;
    }

    @Override
    public void getVolume() {
        if (getVolumeHandler != null) {
            getVolumeHandler.cancel();
            getVolumeHandler = null;
        }
        getVolumeHandler = new MessageCallback(viewRef) {
            @Override
            protected void handleResult(Message msg) {
                switch (msg.what) {
                    case 1:
                        // The reply carries the decibel value. It is turned into level text and
                        // then into the position at which the view lists that text.
                        final int volume = (int) msg.obj;
                        volumeIndex = viewRef.get().indexOfVolume(getVolumeText(volume));
                        viewRef.get().onVolumeSelected(volumeIndex);
                        break;
                    default:
                        viewRef.get().showToastInfo(R.string.request_failed);
                        break;
                }
            }

            @Override
            protected void onFinish() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }
        };
        if (device != null && device.getChannelNum() == 1) {
            model.getSoundVolume(deviceId, "", DHDevice.SoundVolumeType.decible, getVolumeHandler);
        } else {
            model.getSoundVolume(deviceId, channelId, DHDevice.SoundVolumeType.decible, getVolumeHandler);
        }
    }

    @Override
    public void unInit() {
        // Both handlers are cancelled and emptied of queued messages, so no late reply reaches the
        // view. The model is then released and set to null, so setVolume and getVolume must not
        // run after this.
        if (getVolumeHandler != null) {
            getVolumeHandler.cancel();
            getVolumeHandler.removeCallbacksAndMessages(null);
            getVolumeHandler = null;
        }

        if (setVolumeHandler != null) {
            setVolumeHandler.cancel();
            setVolumeHandler.removeCallbacksAndMessages(null);
            setVolumeHandler = null;
        }

        if (model != null) {
            model.unInit();
            model = null;
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // savedInstanceState must not be null. With no SOUND_VOLUME key nothing changes, and
        // volumeIndex keeps its value.
        if (savedInstanceState.containsKey("SOUND_VOLUME")) {
            String volume = savedInstanceState.getString("SOUND_VOLUME");
            int position = viewRef.get().indexOfVolume(volume);
            // Unknown volume text: query the device instead
            if (position == -1) {
                getVolume();
            } else {
                volumeIndex = position;
                viewRef.get().onVolumeSelected(volumeIndex);
            }
        }
    }


}
