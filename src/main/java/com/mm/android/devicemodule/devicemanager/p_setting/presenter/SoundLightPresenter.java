/*
 * Drives a settings switch for a device's sound-light feature, shown only when the device has
 * alarm-bell ability. loadData reads the state and onToggle writes its opposite, both through the
 * model with an empty channel id and the name "sound-light". Each request runs through a
 * MessageCallback held in queryRequest or setRequest. onDestroy cancels both and releases the
 * model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;
import android.view.View;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHDevice;

public class SoundLightPresenter<T extends ProgressContract.View2> extends BaseSettingPresenter<T> {
    protected DeviceManageModel model;
    protected DHDevice device;
    protected MessageHandler setRequest;
    protected MessageHandler queryRequest;

    public SoundLightPresenter(T view, DHDevice device) {
        super(view);
        // Stored even when null; the null checks in onToggle and loadData guard against that case.
        this.device = device;
        if (device == null) {
            return;
        }
        // Created before the ability check, so the model exists whenever device is non-null, even
        // for a hidden row.
        this.model = new DeviceModelImpl();

        boolean hasAbility = DeviceAbilityUtils.hasAlarmBellAp(device);

        viewModel.setVisible(hasAbility);

        if (!hasAbility) {
            return;
        }
        viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.sound_light));
    }

    /**
     * Sends the opposite of the shown state after cancelling any pending write. The switch flips
     * only after a reported success; both a false result and a failed request show operate_failed.
     */
    @Override
    public void onToggle(View view) {
        if (device == null) {
            return;
        }

        if (setRequest != null) {
            setRequest.cancel();
            setRequest = null;
        }
        setRequest = new MessageCallback<T>(viewRef) {
            @Override
            public void onStart() {
                SoundLightPresenter.this.showLoading();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    boolean result = (boolean) msg.obj;
                    if (result) {
                        viewModel.setOn(!viewModel.isOn());
                    } else {
                        viewRef.get().showToastInfo(R.string.operate_failed);
                    }
                } else {
                    viewRef.get().showToastInfo(R.string.operate_failed);
                }
            }

            @Override
            protected void onEnd() {
                SoundLightPresenter.this.hideLoading();
            }
        };
        model.setApEnable(device.getDeviceId(), "", "sound-light",
                !viewModel.isOn(), setRequest);
    }

    /**
     * A pending read is cancelled first. A read failure shows load_failed but leaves the row's
     * enabled state unchanged.
     */
    @Override
    public void loadData() {
        if (device == null) {
            return;
        }
        if (queryRequest != null) {
            queryRequest.cancel();
            queryRequest = null;
        }
        queryRequest = new MessageCallback<T>(viewRef) {
            @Override
            public void onStart() {
                SoundLightPresenter.this.showLoading();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    boolean result = (Boolean) msg.obj;
                    viewModel.setOn(result);
                } else {
                    viewModel.setValue(viewRef.get().getContextInfo().getString(R.string.load_failed));
                }
            }

            @Override
            protected void onEnd() {
                SoundLightPresenter.this.hideLoading();
            }
        };
        // Despite its name, setDeviceAbilityStatus reads the enable state (GetApEnable) that
        // onToggle sets.
        model.setDeviceAbilityStatus(device.getDeviceId(), "", "sound-light",
                queryRequest);
    }

    /**
     * Cancels both callbacks and drops their queued messages before releasing the model.
     */
    @Override
    public void onDestroy() {
        if (queryRequest != null) {
            queryRequest.cancel();
            queryRequest.removeCallbacksAndMessages(null);
            queryRequest = null;
        }
        if (setRequest != null) {
            setRequest.cancel();
            setRequest.removeCallbacksAndMessages(null);
            setRequest = null;
        }
        if (model != null) {
            model.unInit();
            model = null;
        }
    }
}
