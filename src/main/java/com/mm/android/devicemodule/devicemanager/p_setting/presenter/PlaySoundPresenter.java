/*
 * Presents a switch for the device-level playSound ability. Support comes from DeviceAbilityUtils.
 * In senior mode, the channel needs seniorConfigure permission; otherwise shared channels are
 * disabled. loadData reads the ability status by device id alone. onToggle first runs the base
 * onToggle, which invokes any plugged-in action, then sends the opposite of the checked state and
 * flips checked only on confirmed success. onDestroy releases the model and cancels both
 * callbacks.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;
import android.view.View;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.helper.DeviceHelper;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

public class PlaySoundPresenter<T extends ProgressContract.View2, F extends DeviceManageModel> extends BaseSettingPresenter<T> {
    protected DHChannel channel;
    protected F model;
    /**
     * statusCallback serves loadData and soundCallback serves toggles; each is replaced on every
     * call.
     */
    protected MessageCallback statusCallback, soundCallback;

    public PlaySoundPresenter(T view, DHChannel channel) {
        super(view);
        this.channel = channel;
        if (channel == null) {
            return;
        }
        boolean enable = DeviceAbilityUtils.isPlaySoundChannel(channel);
        viewModel.setSupported(enable);
        if (!enable) {
            return;
        }
        viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.play_sound_title));
        model = (F) new DeviceModelImpl();
        // The initial true is always overwritten by one of the two branches below.
        boolean isNotEnable = true;
        if (DeviceAbilityUtils.isSeniorMode()) {
            isNotEnable = !DeviceHelper.isChannelFunctionAllowed(channel, DHDevice.Function.seniorConfigure.name());
        } else {
            // Outside senior mode, owners can toggle and shared users cannot, whatever their
            // function permissions.
            isNotEnable = channel.isShared() ? true : false;
        }
        viewModel.setEnabled(!isNotEnable);
    }

    private void toggleSound() {
        soundCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void onStart() {
                PlaySoundPresenter.this.showLoading();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) return;
                if (msg.what==1){
                    // obj is a Boolean only when what is 1; otherwise it is a BusinessException
                    // shown as a toast.
                    boolean toggle = (boolean) msg.obj;
                    if (toggle) {
                        // Flips because the request asked for the opposite state: checked true
                        // sends false, and success makes checked false.
                        viewModel.setChecked(!viewModel.isChecked());
                    } else {
                        viewRef.get().showToastInfo(R.string.play_sound_switch_failed);
                    }
                }else{
                    viewRef.get().showToastInfo(ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            public void onFinish() {
                PlaySoundPresenter.this.hideLoading();
            }
        };
        // A device-level call with no channel id, so the setting applies to the whole device.
        ServiceProviders.getDhDeviceNetProvider().setDeviceAbilityStatus(channel.getDeviceId(),DHDevice.AbilitysSwitch.playSound.name(),!viewModel.isChecked(),soundCallback);
    }

    @Override
    public void onToggle(View v) {
        // Runs any plugged-in toggle action first; the device request is then sent regardless.
        super.onToggle(v);
        toggleSound();
    }

    @Override
    public void loadData() {
        statusCallback = new MessageCallback<T>(viewRef) {

            @Override
            protected void onStart() {
                PlaySoundPresenter.this.showLoading();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) return;
                if (msg.what == 1) {
                    boolean isOpen = (boolean) msg.obj;
                    viewModel.setChecked(isOpen);
                } else {
                    viewModel.setDescription(viewRef.get().getContextInfo().getString(R.string.setting_load_failed));
                    viewModel.setEnabled(false);
                }
            }

            @Override
            public void onFinish() {
                PlaySoundPresenter.this.hideLoading();
            }
        };
        // Reads the status by device id only, matching the device-level set call in toggleSound.
        ServiceProviders.getDhDeviceNetProvider().getDeviceAbilityStatus(channel.getDeviceId(), DHDevice.AbilitysSwitch.playSound.name(), statusCallback);
    }

    @Override
    public void onDestroy() {
        // The model exists only when the channel was supported, hence the null check.
        if (model != null) {
            model.unInit();
            model = null;
        }
        if (statusCallback != null) {
            statusCallback.cancel();
            statusCallback.removeCallbacksAndMessages(null);
            statusCallback = null;
        }
        if (soundCallback != null) {
            soundCallback.cancel();
            soundCallback.removeCallbacksAndMessages(null);
            soundCallback = null;
        }
    }
}
