/*
 * Detail section for gateway devices. Each capability is answered straight from the presenter's
 * device: its model name and its ability strings SceneMode, SLAlarm, Siren and AudioTalk. Extra
 * controls are never offered. Only supportsSnapshot checks for a missing device; the other ability
 * checks call hasAbility on the device directly.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.gateway;

import android.os.Bundle;

import com.mm.android.devicemodule.contract.DeviceMainPageContract;
import com.mm.android.devicemodule.devicemainpage.p_detail.base.BaseDetailMidFragment;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * Gateway detail section. hideProgress and setCameraSwitchEnabled do nothing, so button state never
 * changes here.
 */
@Deprecated
public class GatewayDetailFragment<T extends DeviceMainPageContract.Presenter> extends BaseDetailMidFragment<T> {

    /**
     * Stores the device under "DEVICE_INFO", the same argument key the other detail sections use.
     */
    public static GatewayDetailFragment newGatewayInstance(DHDevice device) {
        GatewayDetailFragment fragment = new GatewayDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DEVICE_INFO", device);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public boolean supportsGatewayMode() {
        return presenter.getDevice().hasAbility("SceneMode");
    }

    /**
     * Same order as the common fragment's SLAlarm check but without the cloud and H8xx steps: no
     * device gives false, a model name containing "G1" gives true, and otherwise the SLAlarm
     * ability decides.
     */
    @Override
    public boolean supportsSnapshot() {
        if (presenter.getDevice() == null) {
            return false;
        }
        if (presenter.getDevice().getDeviceModelName() != null && presenter.getDevice().getDeviceModelName().contains("G1")) {
            return true;
        }
        if (presenter.getDevice().hasAbility("SLAlarm")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean supportsExtraControls() {
        return false;
    }

    /**
     * Mode change is tied to the Siren ability rather than to a mode-related ability.
     */
    @Override
    public boolean supportsModeChange() {
        return presenter.getDevice().hasAbility("Siren");
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public boolean supportsTalk() {
        return presenter.getDevice().hasAbility("AudioTalk");
    }

    @Override
    public void setCameraSwitchEnabled(boolean enabled, boolean hasCameraOff) {

    }
}
