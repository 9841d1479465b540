/*
 * Drives the instant-disarm switch row for a whole device. The constructor decides whether the row
 * is shown and whether it can be edited; loadData reads the current switch state from the device
 * network provider, and onToggle writes the opposite state. Turning the feature on first asks the
 * user to confirm in a dialog, while turning it off is sent at once. Each request has its own
 * MessageCallback, which shows loading around the call and ignores replies once the view is
 * inactive; the callback is cancelled and cleared before a new request and in onDestroy.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;
import android.view.View;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.m.ErrorMessageUtils;

import app.api.config.ServiceProviders;

public class InstantDisAlarmPresenter<T extends ProgressContract.View2, F extends DeviceManageModel> extends BaseSettingPresenter<T> {

    protected DHDevice device;

    /**
     * Created in the constructor only for a shown row and released in onDestroy; the query and
     * toggle requests go through ServiceProviders, not through this model.
     */
    protected F model;

    protected MessageCallback queryCallback;

    protected MessageCallback toggleCallback;

    public InstantDisAlarmPresenter(T viewRef, DHDevice device) {
        super(viewRef);

        this.device = device;
        // With a null device the row keeps the view-model defaults (shown and enabled), and
        // nothing else is set up.
        if (device == null) {
            return;
        }
        boolean shown = DeviceAbilityUtils.isInstantDisAlarmDevice(device);
        viewModel.setShown(shown);
        if(!shown)return;

        viewModel.setLabel(
                this.viewRef.get().getContextInfo().getString(R.string.instant_dis_alarm_title));
        model = (F) new DeviceModelImpl();

        // 共享设备不能修改该功能
        boolean isShareDevice = device.isShare();
        viewModel.setEnabled(!isShareDevice);
    }

    private void toggleInstantDisAlarm() {
        // Any toggle request still pending is cancelled and its queued messages dropped, so only
        // the newest request can update the row.
        if (toggleCallback != null) {
            toggleCallback.cancel();
            toggleCallback.removeCallbacksAndMessages(null);
            toggleCallback = null;
        }

        // The target state is the opposite of what the switch shows now. It is captured before the
        // request, so the reply sets exactly that value; for example a checked switch gives
        // enable=false and, on success, an unchecked switch.
        final boolean enable = !viewModel.isChecked();
        toggleCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                // A what of 1 carries a Boolean result: true applies the captured state and false
                // shows a generic failure toast. Any other what carries a BusinessException, whose
                // message is shown.
                if (msg.what == 1) {
                    if ((Boolean) msg.obj) {
                        viewModel.setChecked(enable);
                    } else {
                        viewRef.get().showToastInfo(R.string.setting_failed);
                    }
                } else {
                    viewRef.get().showToastInfo(
                            ErrorMessageUtils.getErrorMessage((BusinessException) msg.obj));
                }
            }

            @Override
            protected void onStart() {
                InstantDisAlarmPresenter.this.showLoading();
            }

            @Override
            public void onFinish() {
                InstantDisAlarmPresenter.this.hideLoading();
            }
        };

        // Enabling is sent only after the user presses the dialog button; disabling needs no
        // confirmation.
        if (enable) {
            showAlertDialogWithButton(viewRef.get().getContextInfo()
                            .getString(R.string.instant_dis_alarm_alert_title),
                    viewRef.get().getContextInfo().getString(
                            R.string.instant_dis_alarm_alert_content),
                    viewRef.get().getContextInfo().getString(
                            R.string.instant_dis_alarm_alert_confirm),
                    new LCAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(LCAlertDialog dialog,
                                                  int which,
                                                  boolean checked) {
                            // Reads the toggleCallback field when the button is clicked, which is
                            // the callback built for this toggle unless a later toggle has
                            // replaced it.
                            ServiceProviders.getDhDeviceNetProvider()
                                    .setDeviceAbilityStatus(device.getDeviceId(),
                                            DHDevice.AbilitysSwitch.instantDisAlarm.name(),
                                            true,
                                            toggleCallback);
                        }
                    });
        } else {
            ServiceProviders.getDhDeviceNetProvider()
                    .setDeviceAbilityStatus(device.getDeviceId(),
                            DHDevice.AbilitysSwitch.instantDisAlarm.name(),
                            false,
                            toggleCallback);
        }
    }

    @Override
    public void onToggle(View view) {
        // The base handling runs first; the request is then built from the switch's current
        // checked state.
        super.onToggle(view);
        toggleInstantDisAlarm();
    }

    @Override
    public void loadData() {
        // Reloading cancels any earlier query so that two replies cannot race to set the switch.
        if (queryCallback != null) {
            queryCallback.cancel();
            queryCallback.removeCallbacksAndMessages(null);
            queryCallback = null;
        }
        queryCallback = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                // On success the Boolean reply sets the switch, and setChecked also clears the
                // sub-text. On failure the row shows the load-failed text.
                if (msg.what == 1) {
                    boolean enable = (Boolean) msg.obj;
                    viewModel.setChecked(enable);
                } else {
                    viewModel.setSubText(viewRef.get().getContextInfo()
                            .getString(R.string.load_failed));

                    // 查询失败，设置不可用
                    viewModel.setEnabled(false);
                }
            }

            @Override
            protected void onStart() {
                InstantDisAlarmPresenter.this.showLoading();
            }

            @Override
            public void onFinish() {
                InstantDisAlarmPresenter.this.hideLoading();
            }
        };
        ServiceProviders.getDhDeviceNetProvider()
                .getDeviceAbilityStatus(device.getDeviceId(),
                        DHDevice.AbilitysSwitch.instantDisAlarm.name(),
                        queryCallback);
    }

    @Override
    public void onDestroy() {
        // Releases the model and both callbacks. Each is null-checked because the model exists
        // only for a shown row and the callbacks exist only after a load or a toggle.
        if (model != null) {
            model.unInit();
            model = null;
        }

        if (queryCallback != null) {
            queryCallback.cancel();
            queryCallback.removeCallbacksAndMessages(null);
            queryCallback = null;
        }
        if (toggleCallback != null) {
            toggleCallback.cancel();
            toggleCallback.removeCallbacksAndMessages(null);
            toggleCallback = null;
        }
    }
}
