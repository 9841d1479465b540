package com.mm.android.ralbera.devices.setting.presenter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.mm.android.ralbera.devicemanager.DeviceInterfaceManager;
import com.mm.android.ralbera.devicemanager.model.SparseCheckState;
import com.mm.android.ralbera.devices.setting.view.contract.VolumeControlView;
import com.mm.android.ralbera.share.subscription.BaseSubscriptionHandler;
import com.mm.android.logic.db.Device;
import com.mm.android.lorex.R;

import app.device.config.InfraredDetectTask;
import app.device.config.InfraredDetectTask2;

import rx.Subscriber;
import rx.observers.Subscribers;

/**
 * Loads and saves config for channel 0 of one device. The success code depends on device type: 0
 * for SDK devices and 20000 for PaaS devices.
 */
public class ChannelConfigPresenter extends BaseSubscriptionHandler implements SeekBar.OnSeekBarChangeListener, InfraredDetectTask2.ResultCallback2, InfraredDetectTask.InfraredDetectListener {
    private VolumeControlView view;
    private Context context;
    private Device device;
    private DeviceInterfaceManager deviceInterface;
    Subscriber<SparseCheckState> channelListSubscriber = new Subscriber<SparseCheckState>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable throwable) {
            view.hideProgressDialog();
            Toast.makeText(context, context.getResources().getString(R.string.common_msg_get_cfg_failed), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onNext(SparseCheckState checkState) {
            view.hideProgressDialog();
            int resultCode = checkState.getResultCode();

            // A device type other than SDK or PaaS returns without a toast, so only the progress
            // dialog is hidden.
            switch (deviceInterface.getDeviceType()) {
                case SDK_TYPE:
                    if (resultCode == 0) {
                        view.setChannelMute(checkState.getSelectionArray(), checkState.getSelectedIndex());
                        return;
                    }
                    break;
                case PAAS_TYPE:
                    if (resultCode == 20000) {
                        view.setChannelMute(checkState.getSelectionArray(), checkState.getSelectedIndex());
                        return;
                    }
                    break;
                default:
                    return;
            }

            // Reached only for an SDK or PaaS device with a non-success code. The code is shown
            // with the message.
            view.showToast(R.string.common_msg_get_cfg_failed, resultCode);
        }
    };

    /**
     * Uses the same type-dependent success codes as the load. Success shows a saved message and
     * closes the screen.
     */
    Subscriber<Integer> saveSubscriber = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable throwable) {
            view.hideProgressDialog();
            Toast.makeText(context, context.getResources().getString(R.string.common_msg_save_cfg_failed), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onNext(Integer resultInt) {
            view.hideProgressDialog();

            int resultCode = resultInt;
            switch (deviceInterface.getDeviceType()) {
                case SDK_TYPE:
                    if (resultCode == 0) {
                        view.setVolume(R.string.common_msg_save_cfg_success);
                        view.viewFinish();
                        return;
                    }
                    break;
                case PAAS_TYPE:
                    if (resultCode == 20000) {
                        view.setVolume(R.string.common_msg_save_cfg_success);
                        view.viewFinish();
                        return;
                    }
                    break;
                default:
                    return;
            }

            view.showToast(R.string.common_msg_save_cfg_failed, resultCode);
        }
    };

    public ChannelConfigPresenter(Context context, VolumeControlView view, Device device) {
        this.context = context;
        this.view = view;
        this.device = device;
        deviceInterface = new DeviceInterfaceManager(device);
    }
    /**
     * Always queries channel 0. The reply arrives in channelListSubscriber.
     */
    public void loadSensitivity() {
        view.showProgressDialog();
        deviceInterface.getChannelState(device, 0, channelListSubscriber);
    }

    /**
     * Sends the mute states with the prior selection for channel 0. The reply arrives in
     * saveSubscriber.
     */
    public void saveSensitivity(SparseArray<Boolean> muteStateArray, int previousSelection) {
        view.showProgressDialog();
        deviceInterface.setChannelConfig(device, 0, muteStateArray, previousSelection, Subscribers.from(saveSubscriber));
    }

    /**
     * The task callbacks treat 0 as success regardless of device type.
     */
    @Override
    public void onInfraredDetectLoaded(int result, SparseArray<Boolean> muteStateArray, int previousSelection) {
        view.hideProgressDialog();
        if (result == 0) {
            view.setChannelMute(muteStateArray, previousSelection);
        } else {
            view.showToast(R.string.common_msg_get_cfg_failed, result);
        }
    }

    @Override
    public void onResult(int result) {
        view.hideProgressDialog();
        if (result == 0) {
            Toast.makeText(context, context.getResources().getString(R.string.common_msg_save_cfg_success), Toast.LENGTH_SHORT).show();
            view.viewFinish();
        } else {
            // The failure toast appends the code in parentheses, for example "...(5)".
            Toast.makeText(context, context.getResources().getString(R.string.common_msg_save_cfg_failed) + "(" + result + ")", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                view.viewFinish();
                break;
            case R.id.title_right:
                view.onVolumeChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Notification that the progress level has changed. Clients can use the fromUser parameter
     * to distinguish user-initiated changes from those that occurred programmatically.
     *
     * @param seekBar   The SeekBar whose progress has changed
     * @param progress  The current progress level. This will be in the range
     *                  0..max where max was set by
     *                  {@link ProgressBar#setMax(int)}. (The default value for max is 100.)
     * @param fromUser  True if the progress change was initiated by the user.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        view.onProgressChanged(seekBar,progress,fromUser);
    }

    /**
     * Notification that the user has started a touch gesture. Clients may want to use this
     * to disable advancing the seekbar.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        view.onStartTrackingTouch(seekBar);
    }

    /**
     * Notification that the user has finished a touch gesture. Clients may want to use this
     * to re-enable advancing the seekbar.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        view.onStopTrackingTouch(seekBar);
    }
}
