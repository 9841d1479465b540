/*
 * Drives a clickable settings row that shows and changes a device's infrared light, at device
 * level even though the row is built from a channel. loadData fetches the state and shows it as
 * the on or off label. onClick reads that label back to preselect a two-item picker, and
 * confirming the picker sends the choice through setInfraredLight. The label strings from
 * getStateLabel and isEnableLabel are the only link between the shown value and the picker, so
 * both must use the same resources.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.helper.DeviceHelper;

import java.util.ArrayList;

import app.api.config.ServiceProviders;

public class InfraredLightPresenter<T extends ProgressContract.View2> extends BaseSettingPresenter<T> {
    protected String deviceId;
    /**
     * Kept so that a successful write can dismiss the picker; a failed write leaves it open for
     * another try.
     */
    protected SingleWheelPickerDialog pickerDialog;
    protected MessageHandler setRequest;
    protected MessageHandler queryRequest;

    public InfraredLightPresenter(T view, DHChannel device) {
        super(view);
        if (device == null || device.getDhDevice() == null) {
            return;
        }
        // Visibility depends only on the device's infrared ability; the channel matters only for
        // enablement in initFromChannel.
        boolean hasAbility = DeviceAbilityUtils.isInfraredLightDevice(device.getDhDevice());
        viewModel.setVisible(hasAbility);
        if (!hasAbility) {
            return;
        }
        initFromChannel(device);
    }

    /**
     * Index 0 is on and index 1 is off, matching the list order below, e.g. isEnabled true
     * preselects the on item.
     */
    private void showEnableSelectDialog(boolean isEnabled) {
        ArrayList<String> list = new ArrayList<>();
        list.add(viewRef.get().getContextInfo().getResources().getString(R.string.common_on));
        list.add(viewRef.get().getContextInfo().getResources().getString(R.string.common_off));
        pickerDialog = SingleWheelPickerDialog.newInstance(viewRef.get().getContextInfo().getResources().getString(R.string.infrared_light), "", list, isEnabled ? 0 : 1);
        pickerDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = pickerDialog.getSelectedIndex();
                InfraredLightPresenter.this.setInfraredLight(index == 0);
            }
        });
        Context context = viewRef.get().getContextInfo();
        FragmentActivity activity = null;
        // The picker is a fragment dialog and needs a FragmentActivity's fragment manager; with
        // any other context nothing is shown.
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
            pickerDialog.show(activity.getSupportFragmentManager(), "InfraredLightEnableSelectDialog");
        }
    }

    /**
     * In senior mode, editing needs the seniorConfigure function on the channel; otherwise only
     * channels that are not shared are editable.
     */
    protected void initFromChannel(DHChannel device) {
        boolean enabled;
        if (DeviceAbilityUtils.isSeniorMode()) {
            enabled = DeviceHelper.isChannelFunctionAllowed(device, DHDevice.Function.seniorConfigure.name());
        } else {
            enabled = !device.isShared();
        }
        viewModel.setEnabled(enabled);
        deviceId = device.getDeviceId();
        viewModel.setSubtitle(viewRef.get().getContextInfo().getString(R.string.infrared_light));
        viewModel.setClickable(true);
    }

    /**
     * Unlike loadData, the write shows a blocking progress dialog. A pending write is cancelled
     * first, and on success the shown label changes to the chosen state.
     */
    public void setInfraredLight(final boolean enable) {
        if (setRequest != null) {
            setRequest.cancel();
            setRequest = null;
        }
        setRequest = new MessageCallback<T>(viewRef) {
            @Override
            public void onStart() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    boolean result = (boolean) msg.obj;
                    if (result) {
                        viewModel.setValue(getStateLabel(enable));
                        viewRef.get().showToastInfo(R.string.setting_success);
                        if (pickerDialog != null) {
                            pickerDialog.dismiss();
                        }
                    } else {
                        viewRef.get().showToastInfo(R.string.setting_failed);
                    }
                } else {
                    // Error code 3065 in arg1 gets its own message; any other failure shows
                    // setting_failed.
                    if (msg.arg1 == 3065) {
                        viewRef.get().showToastInfo(R.string.setting_error_code_3065);
                    } else {
                        viewRef.get().showToastInfo(R.string.setting_failed);
                    }
                }
            }

            @Override
            protected void onEnd() {
                viewRef.get().cancelProgressDialog();
            }
        };
        ServiceProviders.getDhDeviceNetProvider().setDeviceAbilityStatus(deviceId, DHDevice.AbilitysSwitch.infraredLight.name(),
                enable, setRequest);
    }

    /**
     * When the row shows load_failed, or any text other than the on label, the picker starts on
     * off.
     */
    @Override
    public void onClick(View view) {
        boolean isLabelMatches = isEnableLabel(viewModel.getValue());
        showEnableSelectDialog(isLabelMatches);
    }


    /**
     * On failure the label is replaced with load_failed and the row is disabled.
     */
    @Override
    public void loadData() {
        if (queryRequest != null) {
            queryRequest.cancel();
            queryRequest = null;
        }
        queryRequest = new MessageCallback<T>(viewRef) {
            @Override
            public void onStart() {
                InfraredLightPresenter.this.showLoading();
            }

            @Override
            protected void handleBusiness(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    boolean result = (Boolean) msg.obj;
                    viewModel.setValue(getStateLabel(result));
                } else {
                    viewModel.setValue(viewRef.get().getContextInfo().getString(R.string.load_failed));
                    viewModel.setEnabled(false);
                }
            }

            @Override
            protected void onEnd() {
                InfraredLightPresenter.this.hideLoading();
            }
        };
        ServiceProviders.getDhDeviceNetProvider().getDeviceAbilityStatus(deviceId, DHDevice.AbilitysSwitch.infraredLight.name(),
                queryRequest);
    }


    @Override
    public void onDestroy() {
        if (setRequest != null) {
            setRequest.cancel();
            setRequest.removeCallbacksAndMessages(null);
            setRequest = null;
        }
        if (queryRequest != null) {
            queryRequest.cancel();
            queryRequest.removeCallbacksAndMessages(null);
            queryRequest = null;
        }
    }

    /**
     * Maps a boolean to the label that isEnableLabel later compares against, so the two stay
     * consistent.
     */
    public String getStateLabel(boolean isEnabled) {
        return viewRef.get().getContextInfo().getResources().getString(isEnabled ? R.string.common_on : R.string.common_off);
    }

    public boolean isEnableLabel(String label) {
        return TextUtils.equals(label, viewRef.get().getContextInfo().getResources().getString(R.string.common_on));
    }
}
