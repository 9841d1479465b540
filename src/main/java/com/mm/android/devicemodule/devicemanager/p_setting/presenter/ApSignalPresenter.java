/*
 * Shows a signal-strength row for one access point (AP). The constructor decides whether the row
 * is shown and records the device and AP ids. loadData then asks a DeviceModelImpl for the AP's
 * signal strength, and the callback turns the first reading into a weak, medium, strong or unknown
 * label. onDestroy cancels that callback and uninitialises the model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.SignalStrengthInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;

import java.util.List;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.helper.DeviceHelper;

public class ApSignalPresenter<T extends ProgressContract.View2> extends BaseSettingPresenter<T> {

    protected MessageHandler callback;

    protected String apId;

    protected String deviceId;

    protected DeviceManageModel model;

    public ApSignalPresenter(final T view, DHAp dhAp) {
        super(view);
        // The row is shown only for an AP that is online and has the "SigInfo" ability. In senior
        // mode a shared AP is hidden as well.
        boolean visible = !DeviceHelper.isApOffline(dhAp) && hasSignalInfoAbility(dhAp);
        if (DeviceAbilityUtils.isSeniorMode() && dhAp.isShared()) {
            visible = false;
        }
        viewModel.setVisible(visible);
        if (!visible) {
            // A hidden row returns early, so its title, enabled flag and the deviceId and apId
            // fields stay unset.
            return;
        }

        viewModel.setTitle(viewRef.get().getContextInfo().getString(R.string.apSignalTitle));
        viewModel.setEnabled(false);

        deviceId = dhAp.getDeviceId();
        apId = dhAp.getApId();
    }

    /**
     * A DHChannel never has the ability. A DHAp has it only when it reports "SigInfo", and any
     * other DataInfo gets false.
     */
    private boolean hasSignalInfoAbility(DataInfo dataInfo) {
        if (dataInfo instanceof DHChannel) {
            return false;
        } else if (dataInfo instanceof DHAp) {
            DHAp dhAp = (DHAp) dataInfo;
            return dhAp.hasAbility("SigInfo");
        }

        return false;
    }

    @Override
    public void loadData() {
        // Each call builds a new model and callback, and only the newest ones are kept in the
        // fields that onDestroy releases.
        model = new DeviceModelImpl();
        callback = new MessageCallback<T>(viewRef) {

            @Override
            public void handleMessage(Message msg) {
                // A reply that arrives after the view is no longer active is dropped without
                // touching the view model.
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                String value = null;
                if (msg.what == 1) {
                    List<SignalStrengthInfo> signalStrengthInfos = (List<SignalStrengthInfo>) msg.obj;
                    // An empty success list returns without calling setValue, so the row keeps
                    // whatever value it already had.
                    if (signalStrengthInfos.size() <= 0) {
                        return;
                    }

                    // Only the first entry's intensity is used. 0–1 maps to weak, 2–3 to medium
                    // and 4–5 to strong; for example, 3 shows medium, while 7 or -1 shows unknown.
                    switch (signalStrengthInfos.get(0).getIntensity()) {
                        case 0:
                        case 1:
                            value = viewRef.get().getContextInfo().getString(R.string.signalWeak);
                            break;
                        case 2:
                        case 3:
                            value = viewRef.get().getContextInfo().getString(R.string.signalMedium);
                            break;
                        case 4:
                        case 5:
                            value = viewRef.get().getContextInfo().getString(R.string.signalStrong);
                            break;
                        default:
                            value = viewRef.get().getContextInfo().getString(R.string.valueUnknown);
                            break;
                    }
                } else {
                    // Any message whose what is not 1 shows unknown.
                    value = viewRef.get().getContextInfo().getString(R.string.valueUnknown);
                }
                viewModel.setValue(value);
            }

            @Override
            protected void onStart() {
                ApSignalPresenter.this.showLoading();
            }

            @Override
            public void onFinish() {
                ApSignalPresenter.this.hideLoading();
            }
        };
        model.getSignalStrength(deviceId, apId, callback);
    }

    @Override
    public void onDestroy() {
        // The callback is cancelled and its queued messages removed before the model is
        // uninitialised, so no late reply reaches the view.
        if (this.callback != null) {
            this.callback.cancel();
            this.callback.removeCallbacksAndMessages(null);
            this.callback = null;
        }

        if (this.model != null) {
            this.model.unInit();
            this.model = null;
        }
    }

}
