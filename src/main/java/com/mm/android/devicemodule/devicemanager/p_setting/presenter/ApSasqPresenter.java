/*
 * Builds the SASQ setting row for one accessory and fills its sub-text with the current on/off
 * state. The constructor decides whether the row is shown and stores the device and accessory ids.
 * loadData must run afterwards, because it creates the model and the callback and sends the query
 * with those ids. The callback turns the reply into an on/off string or a load-failure string, and
 * onDestroy cancels the callback and releases the model.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.os.Message;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.ability.util.DeviceAbilityUtils;
import com.mm.android.devicemodule.contract2.ProgressContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.helper.DeviceHelper;

public class ApSasqPresenter<T extends ProgressContract.View2> extends BaseSettingPresenter<T> {

    /**
     * Created in loadData, not in the constructor, so it stays null until the query starts;
     * onDestroy checks for that.
     */
    protected DeviceManageModel model;

    protected MessageHandler queryHandler;

    protected String deviceId;

    protected String apId;

    public ApSasqPresenter(T viewRef, DHAp ap) {
        super(viewRef);

        // The row shows only for an online accessory that reports the SASQ ability, and it is
        // hidden when senior mode is on and the accessory is shared; if any of these fails, the
        // row is hidden and the rest of setup is skipped.
        boolean shown = !DeviceHelper.isApOffline(ap)
                && (supportsSasqAbility(ap) && !(DeviceAbilityUtils.isSeniorMode() && ap.isShared()));
        viewModel.setShown(shown);
        if (!shown) {
            return;
        }

        viewModel.setLabel(this.viewRef.get().getContextInfo().getString(R.string.sasq_title));

        // 默认不可用
        viewModel.setEnabled(false);

        // The ids are stored only when the row is shown; for a hidden row they stay null.
        deviceId = ap.getDeviceId();
        apId = ap.getApId();
    }

    /**
     * Takes a general DataInfo: a DHChannel, or anything that is not a DHAp, yields false;
     * otherwise the result is whether the accessory lists the "SASQ" ability.
     */
    private boolean supportsSasqAbility(DataInfo dataInfo){
        if(dataInfo instanceof DHChannel) return false;
        if (!(dataInfo instanceof DHAp)) {
            return false;
        }
        DHAp dhAp = (DHAp) dataInfo;
        return dhAp.hasAbility("SASQ");
    }

    @Override
    public void loadData() {
        model = new DeviceModelImpl();
        queryHandler = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                // Replies that arrive after the view has gone inactive are dropped.
                if (!viewRef.get().isViewActive()) {
                    return;
                }

                // Starts from the failure text, so an error reply still shows "load failed", and
                // so does a success value other than "on" or "off"; for example a reply of "auto"
                // keeps this text.
                String subText = viewRef.get().getContextInfo().getString(
                        R.string.load_failed);

                if (msg.what == 1) {
                    String value = (String) msg.obj;

                    if ("on".equals(value)) {
                        subText = viewRef.get().getContextInfo().getString(
                                R.string.state_on);
                    } else if ("off".equals(value)) {
                        subText = viewRef.get().getContextInfo().getString(
                                R.string.state_off);
                    }
                }

                viewModel.setSubText(subText);
            }

            @Override
            protected void onStart() {
                ApSasqPresenter.this.showLoading();
            }

            @Override
            public void onFinish() {
                ApSasqPresenter.this.hideLoading();
            }
        };
        model.getDeviceSetting(deviceId, apId, queryHandler);
    }

    @Override
    public void onDestroy() {
        if (queryHandler != null) {
            queryHandler.cancel();
            // Queued messages are cleared as well as the callback cancelled, so a reply already
            // posted to the handler cannot reach the view after teardown.
            queryHandler.removeCallbacksAndMessages(null);
            queryHandler = null;
        }

        if (model != null) {
            model.unInit();
            model = null;
        }
    }
}
