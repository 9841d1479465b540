/*
 * Backs the linkage-siren settings screen, combining an on/off switch with a siren-duration
 * choice. loadSelection and applyChannelIndex plug into AsyncChannelPresenter and call the SaaS
 * provider directly, letting BusinessException propagate to the base class. The switch is read and
 * written via DhDeviceNetProvider using the linkageSiren ability name, with callbacks that turn
 * the view's loading state on at start and off at the end. unInit cancels both switch callbacks
 * and drops any queued messages.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.os.Message;

import app.api.config.ServiceProviders;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.contract2.ChannelSettingExtContract;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.SirenDurationInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;

public class LinkageSirenPresenter<T extends ChannelSettingExtContract.View2, F extends DeviceManageModel> extends AsyncChannelPresenter<T> implements ChannelSettingExtContract.Presenter {

    MessageHandler queryLinkageTask;
    MessageHandler setLinkageTask;

    public LinkageSirenPresenter(T view) {
        super(view);
    }

    @Override
    ChannelSelection loadSelection() throws BusinessException {
        // Passes 15*1000 as the final argument; a null result makes this method return null and no
        // selection is built.
        SirenDurationInfo SirenDurationInfo=ServiceProviders.getSaasProvider().getSirenDuration(deviceId,15*1000);
        if (SirenDurationInfo == null) {
            return null;
        }
        ChannelSelection selection = new ChannelSelection();
        selection.setIndex(SirenDurationInfo.getIndex());
        ArrayList<String> channelIds = new ArrayList<>();
        if (SirenDurationInfo.getSirenDurationMap() != null) {
            // Only the map's values become channel ids, stringified with + "" (a null value
            // becomes "null"), in keySet iteration order; the keys are dropped. A null map gives
            // an empty list.
            for (Integer sirenTime : SirenDurationInfo.getSirenDurationMap().keySet()) {
                channelIds.add(SirenDurationInfo.getSirenDurationMap().get(sirenTime) + "");
            }
        }
        selection.setChannelIds(channelIds);
        return selection;
    }

    @Override
    boolean applyChannelIndex(int index) throws BusinessException {
        // The provider's boolean result is returned to the base class as-is.
        return ServiceProviders.getSaasProvider().setSirenDuration(deviceId, index,15*1000);
    }

    @Override
    public void setLinkageSiren(final boolean enable) {
        setLinkageTask = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    if ((boolean) msg.obj) {
                        viewRef.get().onSwitchStateChanged(enable);
                    } else {
                        // A false result flips the switch back to its previous state and toasts
                        // the failure.
                        viewRef.get().onSwitchStateChanged(!enable);
                        viewRef.get().showToastInfo(R.string.setting_failed);
                    }
                } else {
                    // On an error only the status text changes; the switch is not reverted.
                    viewRef.get().onStatusTextSet(R.string.setting_failed);
                }
            }

            @Override
            protected void handleFinally() {
                viewRef.get().setLoading(false);
            }

            @Override
            public void handleStart() {
                viewRef.get().setLoading(true);
            }
        };
        ServiceProviders.getDhDeviceNetProvider().setChannelAbilityStatus(deviceId, channelId, DHDevice.AbilitysSwitch.linkageSiren.name(), enable, setLinkageTask);
    }

    @Override
    public void queryLinkageSiren() {
        queryLinkageTask = new MessageCallback<T>(viewRef) {
            @Override
            protected void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    boolean val = (boolean) msg.obj;
                    // A successful query sets the switch to the device's reported state; a failure
                    // shows load_failed.
                    viewRef.get().onSwitchStateChanged(val);
                } else {
                    viewRef.get().onStatusTextSet(R.string.load_failed);
                }
            }

            @Override
            protected void handleFinally() {
                viewRef.get().setLoading(false);
            }

            @Override
            public void handleStart() {
                viewRef.get().setLoading(true);
            }
        };
        ServiceProviders.getDhDeviceNetProvider().getChannelAbilityStatus(deviceId, channelId, DHDevice.AbilitysSwitch.linkageSiren.name(), queryLinkageTask);
    }

    @Override
    public void unInit() {
        // The base class is torn down before the two switch callbacks.
        super.unInit();
        if(queryLinkageTask!=null){
            queryLinkageTask.cancel();
            // Passing null removes every pending callback and message on this handler, so no
            // result already queued arrives after teardown.
            queryLinkageTask.removeCallbacksAndMessages(null);
            queryLinkageTask=null;
        }
        if(setLinkageTask!=null){
            setLinkageTask.cancel();
            setLinkageTask.removeCallbacksAndMessages(null);
            setLinkageTask=null;
        }
    }
}
